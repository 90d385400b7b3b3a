/*
 * Shows a full-width dialog anchored to the bottom of the screen. It holds two OTP input fields,
 * one for SMS and one secure, plus a tab control that switches between them: the left tab maps to
 * the secure field and the right tab to the SMS field. The init block inflates the layout and
 * configures the window. It then routes each callback from the fields, tabs, checkboxes and back
 * key into nullable lambdas, which callers install through the set…Listener methods. currentField
 * records the active field, which show and window-focus gains refocus through a Handler-posted,
 * layout-checked request. Text and visibility setters write straight through to the matching field
 * or tab view.
 */
package com.dorridex.core_design.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import com.dorridex.core_design.R
import com.dorridex.core_design.checkbox.CdCheckBox
import com.dorridex.core_design.getNavigationBarHeight
import com.dorridex.core_design.getRemainingScreenHeight
import com.dorridex.core_design.inputfield.otp.CdOtpInputField
import com.dorridex.core_design.inputfield.otp.LoaderState
import com.dorridex.core_design.inputfield.otp.OnTabTextSelectedListener
import com.dorridex.core_design.inputfield.otp.tab.CdOtpTab
import com.dorridex.core_design.inputfield.otp.tab.TabSelection
import com.dorridex.core_design.widget.CdDashedPinField

/**
 * The context must be an Activity, because the windowManager initializer casts it.
 */
class OtpDialog(context: Context) : Dialog(context, R.style.DialogTheme) {
    /**
     * Each listener below starts null and is called with ?.invoke from the wiring in init. An
     * unset listener makes its event a no-op, and setting one again replaces the previous one.
     */
    private var smsOtpCompleteListener: ((String) -> Unit)? = null
    private var secureOtpCompleteListener: ((String) -> Unit)? = null
    private var backKeyListener: (() -> Unit)? = null
    private var smsCancelListener: (() -> Unit)? = null
    private var secureCancelListener: (() -> Unit)? = null
    private var smsReregisterListener: (() -> Unit)? = null
    private var secureReregisterListener: (() -> Unit)? = null
    private var smsToolTipListener: (() -> Unit)? = null
    private var secureToolTipListener: (() -> Unit)? = null
    /**
     * Null until a tab selection or setTabsHidden assigns it. While null, show and
     * onWindowFocusChanged focus nothing, and getActiveField falls back to the SMS field.
     */
    private var currentField: CdOtpInputField? = null
    /**
     * Holds the last value passed to setSecureMode.
     */
    private var secureMode: Boolean = false
    /**
     * Inflated with no parent at construction time. init installs it as the dialog's content.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.cd_otp_dialog, null)
    /**
     * The cast throws ClassCastException for a non-Activity context, such as an application
     * context. The result feeds the layout check in isViewCoveredByKeyboard.
     */
    private val windowManager: WindowManager = (context as Activity).windowManager


    // Dialog configuration
    private fun configureWindow() {
        // Runs from init after setContentView.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // MATCH_PARENT in both directions lets the transparent window span the screen, so the
            // inflated layout alone decides where content sits.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

            // Set gravity to bottom
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
            }

            // ADJUST_RESIZE shrinks the window while the soft keyboard is up, which keeps the
            // bottom-anchored content above it.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // FLAG_NOT_TOUCH_MODAL passes touches outside this window's area to the windows behind
            // it.
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            // Clearing FLAG_DIM_BEHIND leaves whatever is behind the dialog undimmed.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes.windowAnimations = R.style.KeyboardDialogAnimation

            // Set system UI visibility
            decorView?.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE,
            )
        }
    }

    private fun attachTouchListeners() {
        // One listener instance is shared by both OTP fields.
        val listener = View.OnTouchListener { view, event ->
            onFieldTouch(view, event)
        }
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).setOnTouchListener(listener)
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).setOnTouchListener(listener)
    }

    /**
     * Returning true for every event means the field's own touch handling never receives the
     * events. Only ACTION_UP does anything: it schedules a checked refocus of the touched field.
     * currentField is not changed here.
     */
    private fun onFieldTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // The cast holds because this listener is attached only to the two CdOtpInputField
            // views.
            focusFieldDelayed(view as CdOtpInputField)
        }
        return true
    }

    // Utility functions
    private fun isViewCoveredByKeyboard(view: View): Boolean {
        // Example: if getRemainingScreenHeight reports 900, the view is 100 tall and the
        // navigation bar is 48, then 800 > 48 and the method returns true.
        val remainingHeight = view.getRemainingScreenHeight(windowManager) - view.height
        val navigationBarHeight = getNavigationBarHeight(context)
        // refocusField moves focus only when this returns false.
        return remainingHeight > navigationBarHeight
    }

    fun requestSmsFocus() {
        // Requests focus immediately, without the delay or the layout check that focusFieldDelayed
        // applies.
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).getViewForFocus().requestFocus()
    }

    /**
     * true shows only the secure field; false shows only the SMS field. Neither currentField nor
     * the tab selection changes. After 200 ms the helper requests focus unconditionally, then
     * schedules a checked refocus 200 ms later, so focus is requested at about 200 ms and again at
     * about 400 ms.
     */
    fun setSecureMode(value: Boolean) {
        secureMode = value
        if (value) {
            findViewById<CdOtpInputField>(R.id.smsOtpInputField).visibility = View.GONE
            findViewById<CdOtpInputField>(R.id.secureOtpInputField).visibility = View.VISIBLE
            // Handler() binds to the calling thread's Looper. This method, and every other one
            // that creates a Handler here, must therefore run on a thread with a Looper, normally
            // the main thread.
            Handler().postDelayed({
                refocusSecureField(this)
            }, 200)
        } else {
            findViewById<CdOtpInputField>(R.id.secureOtpInputField).visibility = View.GONE
            findViewById<CdOtpInputField>(R.id.smsOtpInputField).visibility = View.VISIBLE
            Handler().postDelayed({
                refocusSmsField(this)
            }, 200)
        }
    }

    /**
     * Both fields get the value, so it stays the same after switching between them.
     */
    fun setRegisterInfinityVisible(value: Boolean) {
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).setRegisterInfinitySecureVisible(value)
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).setRegisterInfinitySecureVisible(value)
    }

    fun setToolTipIconVisible(value: Boolean) {
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).setShowToolTipIcon(value)
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).setShowToolTipIcon(value)
    }

    fun setSmsCancelListener(listener: () -> Unit) {
        smsCancelListener = listener
    }

    fun setSecureCancelText(text: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).cancelText = text
    }

    fun setSecureErrorText(text: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).errorText = text
    }

    fun setSecureFooter(text: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).footer = text
    }

    fun setSecureHeader(text: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).header = text
    }

    fun setSecureNote(text: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).note = text
    }

    fun setSmsReregisterListener(listener: () -> Unit) {
        smsReregisterListener = listener
    }

    fun setSecureReRegisterText(text: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).reRegisterInfinitySecureText = text
    }

    /**
     * The left tab is the one the tab listener maps to the secure field.
     */
    fun setLeftTabTitle(text: CharSequence?) {
        findViewById<CdOtpTab>(R.id.cdOtpInputFieldTab).leftTabTitle = text
    }

    fun setSecureTokenText(value: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).tokenText = value
    }

    fun setSecureTokenText1(value: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).tokenText1 = value
    }

    fun setSmsToolTipListener(listener: () -> Unit) {
        smsToolTipListener = listener
    }

    fun setSmsOtpCompleteListener(listener: (String) -> Unit) {
        smsOtpCompleteListener = listener
    }

    fun setBackKeyListener(listener: () -> Unit) {
        backKeyListener = listener
    }

    fun setSecureOtpCompleteListener(listener: (String) -> Unit) {
        secureOtpCompleteListener = listener
    }

    fun setSecureCancelListener(listener: () -> Unit) {
        secureCancelListener = listener
    }

    fun setSmsCancelText(text: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).cancelText = text
    }

    fun setSmsErrorText(text: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).errorText = text
    }

    fun setSmsFooter(text: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).footer = text
    }

    fun setSmsHeader(text: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).header = text
    }

    fun setSmsNote(text: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).note = text
    }

    fun setSecureReregisterListener(listener: () -> Unit) {
        secureReregisterListener = listener
    }

    fun setSmsReRegisterText(text: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).reRegisterInfinitySecureText = text
    }

    /**
     * The right tab is the one the tab listener maps to the SMS field.
     */
    fun setRightTabTitle2(text: CharSequence?) {
        findViewById<CdOtpTab>(R.id.cdOtpInputFieldTab).rightTabTitle = text
    }

    fun setSmsTokenText(value: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).tokenText = value
    }

    fun setSmsTokenText1(value: CharSequence?) {
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).tokenText1 = value
    }

    fun setSecureToolTipListener(listener: () -> Unit) {
        secureToolTipListener = listener
    }

    fun setSecureTokenResource(value: Int) {
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).setTokenResouces(value)
    }

    /**
     * isSms true selects the SMS field; false selects the secure field.
     */
    private fun selectActiveField(isSms: Boolean) {
        currentField =
            if (isSms) {
                findViewById<CdOtpInputField>(R.id.smsOtpInputField)
            } else {
                findViewById<CdOtpInputField>(R.id.secureOtpInputField)
            }
    }

    fun setSmsTokenResource(value: Int) {
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).setTokenResouces(value)
    }

    /**
     * The focus view is resolved now and captured for the layout check. The callback fetches it
     * again when requesting focus. Posts are never cancelled, so repeated calls queue several
     * attempts.
     */
    fun focusFieldDelayed(field: CdOtpInputField, delay: Long = 200) {
        field.getViewForFocus().let { editText ->
            Handler().postDelayed({
                refocusField(this, editText, field)
            }, delay)
        }
    }

    /**
     * Each time the window regains focus, it reapplies the same system UI flags that
     * configureWindow sets.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window?.apply {
                decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                    )
            }
            // currentField is set by setTabsHidden or a tab selection. Nothing is focused when no
            // active field is set yet.
            currentField?.let { focusFieldDelayed(it) }
        }
    }

    /**
     * Looks up preferenceCheckBox inside the SMS field; the nullable return type covers a failed
     * lookup.
     */
    fun getSmsPreferenceCheckBox(): CdCheckBox? =
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).findViewById<CdCheckBox>(
            R.id.preferenceCheckBox,
        )

    /**
     * Starts as IdleState.
     */
    fun getSecureConfig(): LoaderState {
        return secureConfig
    }

    /**
     * With no active field chosen yet, the SMS field is returned.
     */
    fun getActiveField(): CdOtpInputField? = currentField ?: findViewById<CdOtpInputField>(R.id.smsOtpInputField)

    /**
     * isSecure true selects the LEFT tab and focuses the secure field; false selects RIGHT and
     * focuses the SMS field. This method does not assign currentField itself.
     */
    fun selectTab(isSecure: Boolean) {
        val targetField = if (isSecure) {
            findViewById<CdOtpTab>(R.id.cdOtpInputFieldTab).selectedTab = TabSelection.LEFT
            findViewById<CdOtpInputField>(R.id.secureOtpInputField)
        } else {
            findViewById<CdOtpTab>(R.id.cdOtpInputFieldTab).selectedTab = TabSelection.RIGHT
            findViewById<CdOtpInputField>(R.id.smsOtpInputField)
        }
        focusFieldDelayed(targetField)
    }

    fun getSecurePreferenceCheckBox(): CdCheckBox? =
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).findViewById<CdCheckBox>(
            R.id.preferenceCheckBox,
        )

    /**
     * Uses a 500 ms delay instead of the 200 ms default, and only when an active field is already
     * set.
     */
    override fun show() {
        super.show()
        currentField?.let {
            focusFieldDelayed(it, 500)
        }
    }

    /**
     * With value true, the tabs are hidden and setSecureMode(isLeft) shows only the secure field
     * when isLeft is true. With false, the tabs show, the secure field is focused after 200 ms
     * regardless of isLeft, and both preference checkboxes are hidden. Example:
     * setTabsHidden(true, false) leaves only the SMS field visible and active.
     */
    fun setTabsHidden(value: Boolean, isLeft: Boolean) {
        findViewById<CdOtpTab>(R.id.cdOtpInputFieldTab).hideTabs = value
        if (value) {
            setSecureMode(isLeft)
        } else {
            focusFieldDelayed(findViewById<CdOtpInputField>(R.id.secureOtpInputField))
            findViewById<CdOtpInputField>(R.id.secureOtpInputField).findViewById<CdCheckBox>(
                R.id.preferenceCheckBox,
            ).visibility = View.GONE

            findViewById<CdOtpInputField>(R.id.smsOtpInputField).findViewById<CdCheckBox>(
                R.id.preferenceCheckBox,
            ).visibility = View.GONE
        }
        // isLeft true makes the secure field current, matching the left-tab mapping.
        selectActiveField(!isLeft)
    }

    companion object {
        // Moves focus to the field's focus view unless the layout check on the view fails
        private fun refocusField(dialog: OtpDialog, editText: View, field: CdOtpInputField) {
            // Example: remaining 900, height 100 and nav bar 48 gives a check result of true, so
            // focus is left unchanged.
            if (!dialog.isViewCoveredByKeyboard(editText)) {
                // Clearing first means the requestFocus below acts on an unfocused view instead of
                // leaving an existing focus as it was.
                if (editText.isFocused) {
                    field.getViewForFocus().clearFocus()
                }
                field.getViewForFocus().requestFocus()
            }
        }

        private fun refocusSecureField(dialog: OtpDialog) {
            // The unconditional request comes first; the queued call then repeats it after the
            // layout check.
            dialog.findViewById<CdOtpInputField>(R.id.secureOtpInputField).getViewForFocus().requestFocus()

            dialog.focusFieldDelayed(
                dialog.findViewById<CdOtpInputField>(R.id.secureOtpInputField),
            )
        }

        private fun refocusSmsField(dialog: OtpDialog) {
            dialog.findViewById<CdOtpInputField>(R.id.smsOtpInputField).getViewForFocus().requestFocus()

            dialog.focusFieldDelayed(
                dialog.findViewById<CdOtpInputField>(R.id.smsOtpInputField),
            )
        }

        private fun onLeftTabCheckChanged(
            dialog: OtpDialog,
            buttonView: CompoundButton,
            isChecked: Boolean,
        ) {
            // Runs when the secure field's checkbox changes. If the left (secure) tab is selected,
            // the SMS checkbox is unchecked, whichever way the secure box moved.
            if (dialog.findViewById<CdOtpTab>(R.id.cdOtpInputFieldTab).selectedTab == TabSelection.LEFT) {
                dialog.findViewById<CdOtpInputField>(R.id.smsOtpInputField).findViewById<CdCheckBox>(
                    R.id.preferenceCheckBox,
                ).setItemChecked(false)
            }
        }

        private fun onRightTabCheckChanged(
            dialog: OtpDialog,
            buttonView: CompoundButton,
            isChecked: Boolean,
        ) {
            // Mirror case: a change to the SMS checkbox while the right tab is selected unchecks
            // the secure checkbox.
            if (dialog.findViewById<CdOtpTab>(R.id.cdOtpInputFieldTab).selectedTab == TabSelection.RIGHT) {
                dialog.findViewById<CdOtpInputField>(R.id.secureOtpInputField).findViewById<CdCheckBox>(
                    R.id.preferenceCheckBox,
                ).setItemChecked(false)
            }
        }

        private fun onBackKeyPressed(
            dialog: OtpDialog,
            dialogInterface: DialogInterface,
            keyCode: Int,
            event: KeyEvent,
        ): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dialog.backKeyListener?.invoke()
            }
            // Returning false lets the event continue to default handling. Only the up event
            // runs backKeyListener, so it runs once per press.
            return false
        }
    }

    /**
     * Property initializers and init run in textual order, so both are set before init runs.
     */
    private var secureConfig: LoaderState = LoaderState.IdleState()
    private var smsConfig: LoaderState = LoaderState.IdleState()

    /**
     * Stores the state and applies it to the SMS field at once.
     */
    fun updateSmsConfig(value: LoaderState) {
        smsConfig = value
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).applyLoaderState(value)
    }

    init {
        // Must come first: every findViewById in init and in the setters depends on this content,
        // and before it is set those lookups find nothing.
        setContentView(contentView)

        configureWindow()

        // Not cancelable, so back presses and outside touches never dismiss the dialog on their
        // own. The back key only reaches backKeyListener through the key listener below.
        setCancelable(false)

        findViewById<CdOtpTab>(R.id.cdOtpInputFieldTab).tabListener =
            object : OnTabTextSelectedListener {
                // LEFT selects the secure field and any other value the SMS field. The choice sets
                // currentField, schedules focus after 200 ms and plays the clear animation on the
                // newly active field's pin field.
                override fun onTabTextSelected(tabSelection: TabSelection, text: CharSequence) {
                    val targetField = if (tabSelection == TabSelection.LEFT) {
                        currentField = findViewById<CdOtpInputField>(R.id.secureOtpInputField)
                        findViewById<CdOtpInputField>(R.id.secureOtpInputField)
                    } else {
                        currentField = findViewById<CdOtpInputField>(R.id.smsOtpInputField)
                        findViewById<CdOtpInputField>(R.id.smsOtpInputField)
                    }

                    focusFieldDelayed(targetField)
                    // The safe call skips the animation if the pin field lookup returns null.
                    currentField?.findViewById<CdDashedPinField>(R.id.cdOtpPinField)?.playClearAnimation()
                }
            }

        attachTouchListeners()

        // The handlers are crossed: the secure box uses onLeftTabCheckChanged and the SMS box uses
        // onRightTabCheckChanged.
        findViewById<CdOtpInputField>(R.id.secureOtpInputField).findViewById<CdCheckBox>(
            R.id.preferenceCheckBox,
        ).setOnCheckedChangeListener { buttonView, isChecked ->
            onLeftTabCheckChanged(this, buttonView, isChecked)
        }
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).findViewById<CdCheckBox>(
            R.id.preferenceCheckBox,
        ).setOnCheckedChangeListener { buttonView, isChecked ->
            onRightTabCheckChanged(this, buttonView, isChecked)
        }

        setOnKeyListener { dialogInterface, i, keyEvent ->
            onBackKeyPressed(this, dialogInterface, i, keyEvent)
        }

        // These forwarders read the listener fields when the event fires, so a listener set after
        // construction still takes effect.
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).setOnCancelListener {
            smsCancelListener?.invoke()
        }

        findViewById<CdOtpInputField>(R.id.secureOtpInputField).setOnCancelListener {
            secureCancelListener?.invoke()
        }

        findViewById<CdOtpInputField>(R.id.smsOtpInputField).setOnReregisterClickListener {
            smsReregisterListener?.invoke()
        }

        findViewById<CdOtpInputField>(R.id.secureOtpInputField).setOnReregisterClickListener {
            secureReregisterListener?.invoke()
        }

        findViewById<CdOtpInputField>(R.id.smsOtpInputField).setOnToolTipClickListener {
            smsToolTipListener?.invoke()
        }

        findViewById<CdOtpInputField>(R.id.secureOtpInputField).setOnToolTipClickListener {
            secureToolTipListener?.invoke()
        }

        // The completed OTP string is passed to the caller unchanged.
        findViewById<CdOtpInputField>(R.id.smsOtpInputField).setOtpCompleteListener { otp ->
            smsOtpCompleteListener?.invoke(otp)
        }

        findViewById<CdOtpInputField>(R.id.secureOtpInputField).setOtpCompleteListener { otp ->
            secureOtpCompleteListener?.invoke(otp)
        }
    }
}

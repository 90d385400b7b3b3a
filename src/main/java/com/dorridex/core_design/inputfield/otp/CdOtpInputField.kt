package com.dorridex.core_design.inputfield.otp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorridex.core_design.AnimResources
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.LayoutIds
import com.dorridex.core_design.Styleables
import com.dorridex.core_design.ViewIds
import com.dorridex.core_design.inputfield.CdImageTextView
import com.dorridex.core_design.inputfield.CdSecureEditText
import com.dorridex.core_design.loader.CdLoader
import com.dorridex.core_design.loader.LoaderState as CdLoaderState
import com.dorridex.core_design.loader.LoaderAnimation
import com.dorridex.core_design.setImageBitmapOrHide
import com.dorridex.core_design.setImageDrawableOrHide
import com.dorridex.core_design.widget.CdDashedPinField

/**
 * Card for OTP entry. Header, note and token texts sit above a dashed pin field that is fed by a
 * hidden secure edit text. The loader and error text take turns with the pin field as loaderState
 * changes.
 */
class CdOtpInputField @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var otpCompleteListener: ((String) -> Unit)? = null
    private var onToolTipClickListener: (() -> Unit)? = null
    private var onReregisterClickListener: (() -> Unit)? = null
    private var onCancelListener: (() -> Unit)? = null
    var otpCompletionListener: OtpCompletionListener? = null
    var actionButtonListener: ActionButtonListener? = null

    init {
        // Inflates with attachToRoot true, so the layout's views become children of this layout.
        // Every findViewById below relies on this running first.
        LayoutInflater.from(context).inflate(LayoutIds.cd_otp_input_field, this, true)
        // Passing a null theme resolves the drawable without the current theme.
        background = resources.getDrawable(DrawableResources.cd_otp_curved_bg, null)

        val typedArray = context.obtainStyledAttributes(
            attrs, Styleables.CdOtpInputField, defStyleAttr, defStyleRes
        )

        // Each attribute is applied only when present; otherwise the layout's own text and
        // visibility remain. The setters hide their view when the text is blank.
        typedArray.getString(Styleables.CdOtpInputField_header)?.let { header = it }
        typedArray.getString(Styleables.CdOtpInputField_note)?.let { note = it }
        typedArray.getString(Styleables.CdOtpInputField_tokenText)?.let { tokenText = it }
        typedArray.getString(Styleables.CdOtpInputField_tokenText1)?.let { tokenText1 = it }
        typedArray.getString(Styleables.CdOtpInputField_footerText)?.let { footer = it }
        typedArray.getString(Styleables.CdOtpInputField_cancelText)?.let { cancelText = it }
        typedArray.getString(Styleables.CdOtpInputField_reRegisterInfinitySecureText)
            ?.let { reRegisterInfinitySecureText = it }

        setTokenDrawable(typedArray.getDrawable(Styleables.CdOtpInputField_tokenSrc))

        findViewById<TextView>(ViewIds.tvCancel).setOnClickListener {
            onCancelClick(it)
        }

        findViewById<TextView>(ViewIds.tvReregisterInfinitySecure).setOnClickListener {
            onReregisterClick(it)
        }

        findViewById<ImageView>(ViewIds.ivToolTip).setOnClickListener {
            onToolTipClick(it)
        }

        // Recycled only after every attribute read; typedArray must not be used past this point.
        typedArray.recycle()


        // Called on each entry. pinLength is read at every call, so with pinLength 6 the input
        // "12345" is ignored and "123456" is reported.
        findViewById<CdDashedPinField>(ViewIds.cdOtpPinField).onPinEnteredListener = {

            // Only report the OTP once every digit has been entered
            if (it.count() == findViewById<CdDashedPinField>(ViewIds.cdOtpPinField).pinLength) {
                otpCompleteListener?.invoke(it.toString())
            }
        }


        // LinearLayout defaults to horizontal, so the stacked card needs this.
        orientation = VERTICAL

        findViewById<CdLoader>(ViewIds.cdOtpLoader).loaderType = LoaderAnimation.Otp()
        // The pin field draws digits from this hidden edit text. getViewForFocus returns the same
        // view, so focus lands where keystrokes arrive.
        findViewById<CdDashedPinField>(ViewIds.cdOtpPinField).setInvisibleEditText(
            findViewById<CdSecureEditText>(ViewIds.cdEditText)
        )

    }

    private fun onCancelClick(view: View) {
        onCancelListener?.invoke()
    }

    private fun onReregisterClick(view: View) {
        onReregisterClickListener?.invoke()
    }

    private fun onToolTipClick(view: View) {
        onToolTipClickListener?.invoke()
    }

    private fun startShakeAnimation() {
        findViewById<CdDashedPinField>(ViewIds.cdOtpPinField).startAnimation(
            AnimationUtils.loadAnimation(
                context, AnimResources.shake
            )
        )
    }

    private fun setPinVisibility(visibility: Int) {
        findViewById<CdDashedPinField>(ViewIds.cdOtpPinField).visibility = visibility
    }

    /**
     * The initializer writes the backing field directly and skips the setter. IdleState is
     * therefore not applied at construction; the inflated layout's visibility holds until the
     * first assignment.
     */
    var loaderState: LoaderState = LoaderState.IdleState()
        set(value) {
            field = value
            applyLoaderState(value)
        }

    /**
     * Public and independent of loaderState, so calling it directly leaves loaderState unchanged.
     */
    fun applyLoaderState(state: LoaderState) {


        when (state) {
            is LoaderState.IdleState -> {
                setPinVisibility(View.VISIBLE)
                // INVISIBLE rather than GONE keeps the loader's space, so the card does not resize
                // when switching between pin and loader.
                findViewById<CdLoader>(ViewIds.cdOtpLoader).visibility = View.INVISIBLE
                findViewById<TextView>(ViewIds.tvError).visibility = View.INVISIBLE
                findViewById<CdLoader>(ViewIds.cdOtpLoader).hide()
            }

            is LoaderState.LoadingState -> {
                // The loader state is set before the loader becomes visible.
                findViewById<CdLoader>(ViewIds.cdOtpLoader).loaderState = CdLoaderState.LoadingState()
                setPinVisibility(View.INVISIBLE)
                findViewById<CdLoader>(ViewIds.cdOtpLoader).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tvError).visibility = View.INVISIBLE
            }

            is LoaderState.ErrorState -> {
                // When the loader is showing, it is hidden first, and the pin field, error text
                // and callback are updated inside hide's completion block. Otherwise only the pin
                // field shakes, and tvError and state.callback are left untouched.
                if (findViewById<CdLoader>(ViewIds.cdOtpLoader).visibility == View.VISIBLE) {
                    findViewById<CdLoader>(ViewIds.cdOtpLoader).hide {
                        findViewById<CdDashedPinField>(ViewIds.cdOtpPinField).shake()
                        findViewById<TextView>(ViewIds.tvError).visibility = View.VISIBLE
                        setPinVisibility(View.VISIBLE)
                        findViewById<CdLoader>(ViewIds.cdOtpLoader).visibility = View.INVISIBLE
                        state.callback?.invoke()
                    }
                } else {
                    startShakeAnimation()
                }
            }

            is LoaderState.ProgressState -> {
                findViewById<CdLoader>(ViewIds.cdOtpLoader).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tvError).visibility = View.INVISIBLE
                // Wraps state.callback so that a null callback is still accepted by
                // DismissibleState.
                findViewById<CdLoader>(ViewIds.cdOtpLoader).loaderState =
                    CdLoaderState.DismissibleState(callback = {
                        state.callback?.invoke()
                    })
                setPinVisibility(View.INVISIBLE)
            }
        }
    }

    /**
     * Unlike header, note and footer, this setter never changes visibility.
     */
    var cancelText: CharSequence?
        get() = findViewById<TextView>(ViewIds.tvCancel).text
        set(value) {
            findViewById<TextView>(ViewIds.tvCancel).apply {
                text = value
            }
        }

    var errorText: CharSequence?
        get() = findViewById<TextView>(ViewIds.tvError).text
        set(value) {
            findViewById<TextView>(ViewIds.tvError).apply {
                text = value
            }
        }


    /**
     * Null or blank text sets GONE, freeing the space; later non-blank text shows the view again.
     */
    var footer: CharSequence?
        get() = findViewById<TextView>(ViewIds.footerText).text
        set(value) {

            findViewById<TextView>(ViewIds.footerText).apply {
                text = value
                visibility = if (value.isNullOrBlank()) GONE else VISIBLE
            }
        }

    var header: CharSequence?
        get() = findViewById<TextView>(ViewIds.titleTextView).text
        set(value) {

            findViewById<TextView>(ViewIds.titleTextView).apply {
                text = value
                visibility = if (value.isNullOrBlank()) GONE else VISIBLE
            }
        }

    var note: CharSequence?
        get() = findViewById<TextView>(ViewIds.tvPleaseEnter).text
        set(value) {

            findViewById<TextView>(ViewIds.tvPleaseEnter).apply {
                text = value
                visibility = if (value.isNullOrBlank()) GONE else VISIBLE
            }
        }

    /**
     * Visibility is controlled separately by setRegisterInfinitySecureVisible.
     */
    var reRegisterInfinitySecureText: CharSequence?
        get() = findViewById<TextView>(ViewIds.tvReregisterInfinitySecure).text
        set(value) {

            findViewById<TextView>(ViewIds.tvReregisterInfinitySecure).apply {
                text = value
            }
        }

    var tokenText: CharSequence?
        get() = findViewById<CdImageTextView>(ViewIds.tvPressAndHold).text
        set(value) {

            findViewById<CdImageTextView>(ViewIds.tvPressAndHold).apply {
                text = value
                visibility = if (value.isNullOrBlank()) GONE else VISIBLE
            }
        }

    var tokenText1: CharSequence?
        get() = findViewById<CdImageTextView>(ViewIds.tvEnterThe6).text
        set(value) {

            findViewById<CdImageTextView>(ViewIds.tvEnterThe6).apply {
                text = value
                visibility = if (value.isNullOrBlank()) GONE else VISIBLE
            }
        }

    fun getViewForFocus(): View {
        return findViewById<CdSecureEditText>(ViewIds.cdEditText)
    }

    /**
     * Each listener setter replaces the previous listener; only one is held at a time.
     */
    fun setOnCancelListener(onCancleListener: () -> Unit) {
        onCancelListener = onCancleListener
    }

    fun setOnReregisterClickListener(onReregisterClickListener: () -> Unit) {
        this.onReregisterClickListener = onReregisterClickListener
    }

    fun setOnToolTipClickListener(onToolTipClickListener: () -> Unit) {
        this.onToolTipClickListener = onToolTipClickListener
    }

    /**
     * Receives the pin only once its length equals pinLength.
     */
    fun setOtpCompleteListener(onCompleteListener: (String) -> Unit) {
        otpCompleteListener = onCompleteListener
    }

    fun setRegisterInfinitySecureVisible(isShowRegisterInfinitySecure: Boolean) {
        findViewById<TextView>(ViewIds.tvReregisterInfinitySecure).apply {
            visibility = if (isShowRegisterInfinitySecure) VISIBLE else GONE
        }
    }

    fun setShowToolTipIcon(isShowToolTipIcon: Boolean) {
        findViewById<ImageView>(ViewIds.ivToolTip).apply {
            visibility = if (isShowToolTipIcon) VISIBLE else GONE
        }
    }

    fun setTokenBitmap(image: Bitmap?) {
        findViewById<ImageView>(ViewIds.icToken).apply {
            setImageBitmapOrHide(image)
        }
    }

    fun setTokenDrawable(image: Drawable?) {
        findViewById<ImageView>(ViewIds.icToken).apply {
            setImageDrawableOrHide(image)
        }
    }

    /**
     * Unlike the bitmap and drawable setters, this never changes visibility, so an icon hidden
     * earlier stays hidden.
     */
    fun setTokenResouces(res: Int) {
        findViewById<ImageView>(ViewIds.icToken).apply {
            setImageResource(res)
        }
    }
}

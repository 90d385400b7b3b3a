/*
 * A vertical OTP entry card: it inflates its layout, applies the header, note, token, footer,
 * cancel and re-register texts and the token image from XML attributes, and passes clicks on the
 * cancel, re-register and tooltip views to lambdas stored by the setOn… methods. The dashed pin
 * field reports each text change, and the completion lambda gets the string only when its length
 * equals the field's pinLength. Assigning loaderState runs applyLoaderState, which switches which
 * of the pin field, inner loader and error text are visible. The text properties read and write
 * the child views directly, so the views are the only state they keep.
 */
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
import com.dorridex.core_design.R
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.inputfield.CdImageTextView
import com.dorridex.core_design.inputfield.CdSecureEditText
import com.dorridex.core_design.loader.CdLoader
import com.dorridex.core_design.loader.LoaderState as CdLoaderState
import com.dorridex.core_design.loader.LoaderAnimation
import com.dorridex.core_design.setImageBitmapOrHide
import com.dorridex.core_design.setImageDrawableOrHide
import com.dorridex.core_design.widget.CdDashedPinField

class CdOtpInputField @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Called from the pin listener with the full OTP; while null, a completed entry is dropped.
     */
    private var otpCompleteListener: ((String) -> Unit)? = null
    private var onToolTipClickListener: (() -> Unit)? = null
    private var onReregisterClickListener: (() -> Unit)? = null
    private var onCancelListener: (() -> Unit)? = null
    var otpCompletionListener: OtpCompletionListener? = null
    var actionButtonListener: ActionButtonListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.cd_otp_input_field, this, true)
        background = resources.getDrawable(DrawableResources.cd_otp_curved_bg, null)

        // Resolved with defStyleAttr and defStyleRes, so a theme or style can supply values the
        // XML leaves out.
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.CdOtpInputField, defStyleAttr, defStyleRes
        )

        // Each string attribute is applied only when present, so an absent one keeps the layout's
        // own text; the header, note, token and footer setters also hide their view when the value
        // is blank.
        typedArray.getString(R.styleable.CdOtpInputField_header)?.let { header = it }
        typedArray.getString(R.styleable.CdOtpInputField_note)?.let { note = it }
        typedArray.getString(R.styleable.CdOtpInputField_tokenText)?.let { tokenText = it }
        typedArray.getString(R.styleable.CdOtpInputField_tokenText1)?.let { tokenText1 = it }
        typedArray.getString(R.styleable.CdOtpInputField_footerText)?.let { footer = it }
        typedArray.getString(R.styleable.CdOtpInputField_cancelText)?.let { cancelText = it }
        typedArray.getString(R.styleable.CdOtpInputField_reRegisterInfinitySecureText)
            ?.let { reRegisterInfinitySecureText = it }

        // Called even when tokenSrc is absent, so null goes to setImageDrawableOrHide.
        setTokenDrawable(typedArray.getDrawable(R.styleable.CdOtpInputField_tokenSrc))

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onCancelClick(it)
        }

        findViewById<TextView>(R.id.tvReregisterInfinitySecure).setOnClickListener {
            onReregisterClick(it)
        }

        findViewById<ImageView>(R.id.ivToolTip).setOnClickListener {
            onToolTipClick(it)
        }

        // All attribute reads must come before this; the TypedArray can't be used after recycle.
        typedArray.recycle()


        // Fires on each text change; with pinLength 6, five characters are ignored and six are
        // passed on as a String. The check runs again each time the length returns to six.
        findViewById<CdDashedPinField>(R.id.cdOtpPinField).onPinEnteredListener = {

            // Only report the OTP once every digit has been entered
            if (it.count() == findViewById<CdDashedPinField>(R.id.cdOtpPinField).pinLength) {
                otpCompleteListener?.invoke(it.toString())
            }
        }


        orientation = VERTICAL

        findViewById<CdLoader>(R.id.cdOtpLoader).loaderType = LoaderAnimation.Otp()
        // Links the hidden CdSecureEditText to the pin field; getViewForFocus returns this same
        // view.
        findViewById<CdDashedPinField>(R.id.cdOtpPinField).setInvisibleEditText(
            findViewById<CdSecureEditText>(R.id.cdEditText)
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

    /**
     * Reloads R.anim.shake on each call; only the ErrorState branch uses it, when the loader isn't
     * visible.
     */
    private fun startShakeAnimation() {
        findViewById<CdDashedPinField>(R.id.cdOtpPinField).startAnimation(
            AnimationUtils.loadAnimation(
                context, R.anim.shake
            )
        )
    }

    private fun setPinVisibility(visibility: Int) {
        findViewById<CdDashedPinField>(R.id.cdOtpPinField).visibility = visibility
    }

    /**
     * The setter stores the state and then applies it, so assigning an equal state applies it
     * again. The IdleState initializer doesn't run the setter, so the layout's own visibilities
     * hold until the first assignment.
     */
    var loaderState: LoaderState = LoaderState.IdleState()
        set(value) {
            field = value
            applyLoaderState(value)
        }

    /**
     * Public, so a caller can apply a state without storing it; loaderState may then differ from
     * what is on screen.
     */
    fun applyLoaderState(state: LoaderState) {


        when (state) {
            is LoaderState.IdleState -> {
                // Shows the pin field and hides the error text and the loader, both by visibility
                // and through hide().
                setPinVisibility(View.VISIBLE)
                findViewById<CdLoader>(R.id.cdOtpLoader).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tvError).visibility = View.INVISIBLE
                findViewById<CdLoader>(R.id.cdOtpLoader).hide()
            }

            is LoaderState.LoadingState -> {
                // The inner loader is put into its loading state before it becomes visible, with
                // the pin field hidden in its place.
                findViewById<CdLoader>(R.id.cdOtpLoader).loaderState = CdLoaderState.LoadingState()
                setPinVisibility(View.INVISIBLE)
                findViewById<CdLoader>(R.id.cdOtpLoader).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvError).visibility = View.INVISIBLE
            }

            is LoaderState.ErrorState -> {
                // With a visible loader, every step waits for hide() to finish: shake the pin
                // field, show the error text, restore the pin, hide the loader, then run the
                // state's callback. Otherwise only the shake animation plays, and the error text
                // and callback are left as they are.
                if (findViewById<CdLoader>(R.id.cdOtpLoader).visibility == View.VISIBLE) {
                    findViewById<CdLoader>(R.id.cdOtpLoader).hide {
                        findViewById<CdDashedPinField>(R.id.cdOtpPinField).shake()
                        findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
                        setPinVisibility(View.VISIBLE)
                        findViewById<CdLoader>(R.id.cdOtpLoader).visibility = View.INVISIBLE
                        state.callback?.invoke()
                    }
                } else {
                    startShakeAnimation()
                }
            }

            is LoaderState.ProgressState -> {
                findViewById<CdLoader>(R.id.cdOtpLoader).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvError).visibility = View.INVISIBLE
                // The ProgressState callback is wrapped in the loader's DismissibleState, so it
                // runs whenever the inner loader invokes that callback.
                findViewById<CdLoader>(R.id.cdOtpLoader).loaderState =
                    CdLoaderState.DismissibleState(callback = {
                        state.callback?.invoke()
                    })
                setPinVisibility(View.INVISIBLE)
            }
        }
    }

    /**
     * Like errorText and reRegisterInfinitySecureText, this setter changes only the text, never
     * the visibility.
     */
    var cancelText: CharSequence?
        get() = findViewById<TextView>(R.id.tvCancel).text
        set(value) {
            findViewById<TextView>(R.id.tvCancel).apply {
                text = value
            }
        }

    var errorText: CharSequence?
        get() = findViewById<TextView>(R.id.tvError).text
        set(value) {
            findViewById<TextView>(R.id.tvError).apply {
                text = value
            }
        }


    var footer: CharSequence?
        get() = findViewById<TextView>(R.id.footerText).text
        set(value) {

            findViewById<TextView>(R.id.footerText).apply {
                text = value
                // Null, empty or whitespace-only text such as "  " sets GONE, so the view takes no
                // space in the layout.
                visibility = if (value.isNullOrBlank()) GONE else VISIBLE
            }
        }

    var header: CharSequence?
        get() = findViewById<TextView>(R.id.titleTextView).text
        set(value) {

            findViewById<TextView>(R.id.titleTextView).apply {
                text = value
                visibility = if (value.isNullOrBlank()) GONE else VISIBLE
            }
        }

    var note: CharSequence?
        get() = findViewById<TextView>(R.id.tvPleaseEnter).text
        set(value) {

            findViewById<TextView>(R.id.tvPleaseEnter).apply {
                text = value
                visibility = if (value.isNullOrBlank()) GONE else VISIBLE
            }
        }

    var reRegisterInfinitySecureText: CharSequence?
        get() = findViewById<TextView>(R.id.tvReregisterInfinitySecure).text
        set(value) {

            findViewById<TextView>(R.id.tvReregisterInfinitySecure).apply {
                text = value
            }
        }

    var tokenText: CharSequence?
        get() = findViewById<CdImageTextView>(R.id.tvPressAndHold).text
        set(value) {

            findViewById<CdImageTextView>(R.id.tvPressAndHold).apply {
                text = value
                visibility = if (value.isNullOrBlank()) GONE else VISIBLE
            }
        }

    var tokenText1: CharSequence?
        get() = findViewById<CdImageTextView>(R.id.tvEnterThe6).text
        set(value) {

            findViewById<CdImageTextView>(R.id.tvEnterThe6).apply {
                text = value
                visibility = if (value.isNullOrBlank()) GONE else VISIBLE
            }
        }

    /**
     * Callers can focus this hidden edit text to bring up the keyboard for the pin field.
     */
    fun getViewForFocus(): View {
        return findViewById<CdSecureEditText>(R.id.cdEditText)
    }

    /**
     * Each setOn… method replaces the previous lambda, so there is only one listener per event.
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

    fun setOtpCompleteListener(onCompleteListener: (String) -> Unit) {
        otpCompleteListener = onCompleteListener
    }

    /**
     * False sets GONE rather than INVISIBLE, so the row's space collapses.
     */
    fun setRegisterInfinitySecureVisible(isShowRegisterInfinitySecure: Boolean) {
        findViewById<TextView>(R.id.tvReregisterInfinitySecure).apply {
            visibility = if (isShowRegisterInfinitySecure) VISIBLE else GONE
        }
    }

    fun setShowToolTipIcon(isShowToolTipIcon: Boolean) {
        findViewById<ImageView>(R.id.ivToolTip).apply {
            visibility = if (isShowToolTipIcon) VISIBLE else GONE
        }
    }

    fun setTokenBitmap(image: Bitmap?) {
        findViewById<ImageView>(R.id.icToken).apply {
            setImageBitmapOrHide(image)
        }
    }

    fun setTokenDrawable(image: Drawable?) {
        findViewById<ImageView>(R.id.icToken).apply {
            setImageDrawableOrHide(image)
        }
    }

    /**
     * Unlike setTokenBitmap and setTokenDrawable, this doesn't go through the …OrHide helpers, so
     * visibility stays as it is.
     */
    fun setTokenResouces(res: Int) {
        findViewById<ImageView>(R.id.icToken).apply {
            setImageResource(res)
        }
    }
}

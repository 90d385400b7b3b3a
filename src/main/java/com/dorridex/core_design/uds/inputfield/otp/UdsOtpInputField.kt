/*
 * A vertical OTP entry view that reads header, prefix and right text from XML attributes and
 * forwards pin completion and action-button taps to the two listener properties. The text
 * properties write straight into the bound views and hide each view when its text is null or
 * blank. The loaderState setter switches between the footer layout and the loader. Depending on
 * the state, it shakes the pin field and runs the state's callback.
 */
package com.dorridex.core_design.uds.inputfield.otp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.dorridex.core_design.R
import com.dorridex.core_design.binding.OtpInputFieldBinding
import com.dorridex.core_design.inputfield.otp.OnPinTextListener
import com.dorridex.core_design.inputfield.otp.OtpActionListener
import com.dorridex.core_design.inputfield.otp.OtpLoaderState
import com.dorridex.core_design.setImageBitmapOrHide
import com.dorridex.core_design.setImageDrawableOrHide
import com.dorridex.core_design.setImageResourceOrHide
import com.dorridex.core_design.theme.getThemeColor
import com.dorridex.core_design.uds.loader.Loader
import com.dorridex.core_design.uds.loader.LoaderPreset

class UdsOtpInputField @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Property initializers run before the init block, so the binding already exists when init
     * wires listeners and applies attributes.
     */
    protected val binding: OtpInputFieldBinding =
        OtpInputFieldBinding.inflate(LayoutInflater.from(context), this)
    var otpCompletionListener: OnPinTextListener? = null
    var actionButtonListener: OtpActionListener? = null

    init {
        binding.otpPinField.setOnCompleteListener {
            // Completion only reaches otpCompletionListener when the text length equals the
            // field's maxLength. With a maxLength of 6, a 4-character completion is dropped.
            if (it.length == binding.otpPinField.maxLength) {
                otpCompletionListener?.onPinTextEntered(it)
            }
        }

        setBackgroundColor(
            getThemeColor(context, R.attr.backgroundPrimary)
        )
        // The header, prefix and rightText setters have no backing fields, so init can call them
        // even though they are declared further down. Attributes that are absent leave the
        // layout's defaults untouched.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.UdsOtpInputField,
            defStyleAttr,
            defStyleRes
        ).apply {
            getString(R.styleable.UdsOtpInputField_header)?.let { header = it }
            getString(R.styleable.UdsOtpInputField_prefix)?.let { prefix = it }
            getString(R.styleable.UdsOtpInputField_rightText)?.let { rightText = it }
        }.also {
            // The TypedArray is recycled only after all three attributes have been read.
            it.recycle()
        }
        orientation = VERTICAL

        binding.btAction.setOnClickListener {
            actionButtonListener?.onAction()
        }
        binding.otpLoader.loaderType = LoaderPreset.Otp()
    }

    fun setActionButtonClickable(value: Boolean) {
        binding.btAction.isEnabled = value
    }

    fun setLeftImageBitmap(image: Bitmap?) {
        binding.leftDrawable.setImageBitmapOrHide(image)
    }

    fun setLeftImageDrawable(image: Drawable?) {
        binding.leftDrawable.setImageDrawableOrHide(image)
    }

    fun setLeftImageResource(image: Int) {
        binding.leftDrawable.setImageResourceOrHide(image)
    }

    var header: CharSequence?
        get() {
            return binding.headerText.text
        }
        set(value) {
            binding.headerText.text = value
            // isNullOrBlank hides the header for null, an empty string or whitespace only.
            binding.headerText.isVisible = !value.isNullOrBlank()
        }

    var prefix: CharSequence?
        get() {
            return binding.prefix.text
        }
        set(value) {
            binding.prefix.text = value
            binding.prefix.isVisible = !value.isNullOrBlank()
        }

    var rightText: CharSequence?
        get() {
            return binding.btAction.text
        }
        set(value) {
            binding.btAction.text = value
            // The action button stays hidden unless rightText holds visible text, so
            // actionButtonListener cannot fire without it.
            binding.btAction.isVisible = !value.isNullOrBlank()
        }

    var otpText: CharSequence?
        get() = binding.otpPinField.text
        set(value) {
            binding.otpPinField.setText(value)
        }

    private fun setFooterVisibility(value: Int) {
        binding.otpInputLayout.visibility = value
    }

    /** Shakes the pin field and runs [onAnimationEnd] once the animation has finished. */
    private fun runAfterShake(onAnimationEnd: (() -> Unit)?) {
        val shake = AnimationUtils.loadAnimation(context, R.anim.shake)
        shake.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                onAnimationEnd?.invoke()
            }
        })
        binding.otpPinField.startAnimation(shake)
    }

    /**
     * The initializer does not run the setter. Until the first assignment, visibility comes from
     * the inflated layout.
     */
    var loaderState: OtpLoaderState = OtpLoaderState.CallbackState()
        set(value) {
            field = value
            when (value) {
                is OtpLoaderState.CallbackState -> {
                    // The loader is made GONE at once, while hide still receives the state's
                    // callback to run.
                    setFooterVisibility(VISIBLE)
                    binding.otpLoader.visibility = GONE
                    binding.otpLoader.hide(callback = {
                        value.callback?.invoke()
                    })
                }

                is OtpLoaderState.TextState -> {
                    // The text loader takes the footer's place: the footer is hidden and the
                    // loader is shown.
                    binding.otpLoader.loaderState = Loader.TextLoader()
                    setFooterVisibility(GONE)
                    binding.otpLoader.visibility = VISIBLE
                }

                is OtpLoaderState.DefaultLoaderState -> {
                    // If the loader is not showing, only the shake runs and then the callback. If
                    // it is showing, the order is: the loader hides, the footer returns, the field
                    // shakes, and the loader goes GONE just before the callback.
                    if (binding.otpLoader.visibility != VISIBLE) {
                        runAfterShake(onAnimationEnd = {
                            value.callback?.invoke()
                        })
                    } else {
                        binding.otpLoader.hide {
                            setFooterVisibility(VISIBLE)
                            this.runAfterShake {
                                binding.otpLoader.visibility = GONE
                                value.callback?.invoke()
                            }
                        }
                    }
                }

                is OtpLoaderState.CallbackTextState -> {
                    // Like TextState, but the loader carries a CallbackLoader that invokes the
                    // state's callback.
                    binding.otpLoader.visibility = VISIBLE
                    binding.otpLoader.loaderState = Loader.CallbackLoader(callback = {
                            value.callback?.invoke()
                        })
                    setFooterVisibility(GONE)
                }
            }
        }

    val viewForFocus: View
        get() {
            // The pin field is exposed as a plain View so callers can request focus on it
            // directly.
            return binding.otpPinField as View
        }
}

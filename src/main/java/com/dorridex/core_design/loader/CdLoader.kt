/*
 * Loader view that plays a Lottie animation from loaderType's JSON path, with an optional caption,
 * and is driven by assigning loaderState. Loading and message states loop the default marker range
 * without end. Dismissible and cancellable states play the success or failure range once, then run
 * the state's callback. hide fades the whole view out over 200 ms, then stops the animation, hides
 * the Lottie view and calls the given callback. The view itself starts GONE, and state changes
 * only alter its child views.
 */
package com.dorridex.core_design.loader

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import com.dorridex.core_design.R
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView

class CdLoader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {

    /**
     * A property initializer does not run the setter, so the default LoadingState is not applied
     * until a state is assigned.
     */
    var loaderState: LoaderState = LoaderState.LoadingState()
        set(state) {
            field = state
            applyLoaderState(state)
        }

    /**
     * Both getters call findViewById on every access, so they only find the views after the layout
     * is inflated in init.
     */
    private val cdLoader: LottieAnimationView get() = findViewById(R.id.cdLoader)
    private val cdLoaderText: TextView get() = findViewById(R.id.cdLoaderText)

    /**
     * Every show call reloads animationJsonPath, so changing this affects the next state that is
     * applied.
     */
    internal var loaderType: LoaderAnimation = LoaderAnimation.Secure()

    init {
        LayoutInflater.from(context).inflate(R.layout.cd_loader_layout, this, true)
        visibility = GONE
        orientation = VERTICAL
        gravity = Gravity.CENTER
        cdLoader.setAnimation(loaderType.animationJsonPath)
    }

    private fun applyLoaderState(state: LoaderState) {
        when (state) {
            is LoaderState.LoadingState -> {
                cdLoader.visibility = VISIBLE
                showLooping(loaderType.defaultProgress, state.loaderText)
            }
            is LoaderState.MessageState -> {
                cdLoader.visibility = VISIBLE
                showLooping(loaderType.defaultProgress, state.loaderText)
            }
            is LoaderState.DismissibleState -> {
                // The count 0 plays the success range once. showAnimation makes cdLoader visible
                // itself, so this branch needs no separate visibility line.
                showAnimation(
                    { state.callback?.invoke() },
                    loaderType.successProgress,
                    0,
                    state.loaderText
                )
            }
            is LoaderState.CancellableState -> {
                cdLoader.visibility = VISIBLE
                // times takes its default of 0, so the failure range also plays once before the
                // callback runs.
                showAnimation(
                    { state.callback?.invoke() },
                    loaderType.failureProgress,
                    text = state.loaderText
                )
            }
        }
    }


    /**
     * The view is set to GONE when the fade ends, so it stops taking layout space instead of
     * staying as an invisible view.
     */
    private fun fadeOutView(view: View, duration: Long) {
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.interpolator = AccelerateInterpolator()
        fadeOut.duration = duration
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
        view.startAnimation(fadeOut)
    }

    private fun hideWithDelay(function: (() -> Unit)?) {
        fadeOutView(this, 200)
        // The delay matches the 200 ms fade, so the animation stops and the callback runs at about
        // the time the fade finishes. The Handler uses the looper of the calling thread.
        Handler().postDelayed({
            cdLoader.clearAnimation()
            cdLoader.cancelAnimation()
            function?.invoke()
        }, 200)
    }

    fun hide(callback: (() -> Unit)? = null) {
        hideWithDelay {
            cdLoader.visibility = GONE
            callback?.invoke()
        }
    }

    /**
     * frameMarker names a Lottie marker whose frame range limits playback. times is the repeat
     * count, so 0 means one pass.
     */
    private fun showAnimation(
        function: (() -> Unit)? = null,
        frameMarker: String,
        times: Int = 0,
        text: CharSequence? = null
    ) {
        cdLoader.setAnimation(loaderType.animationJsonPath)
        cdLoader.apply {
            visibility = VISIBLE
            repeatCount = times
            setMinAndMaxFrame(frameMarker)
        }
        // Clearing old listeners stops an earlier state's callback from firing when this run ends.
        cdLoader.removeAllAnimatorListeners()
        cdLoader.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                function?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        cdLoaderText.text = text
        // Null or blank text such as "  " hides the caption.
        cdLoaderText.visibility = if (text.isNullOrBlank()) GONE else VISIBLE
        cdLoader.playAnimation()
    }

    private fun showLooping(frameMarker: String, text: CharSequence?) {
        cdLoaderText.text = text
        cdLoaderText.visibility = if (text.isNullOrBlank()) GONE else VISIBLE
        cdLoader.clearAnimation()
        cdLoader.setAnimation(loaderType.animationJsonPath)
        cdLoader.apply {
            // INFINITE repeat means the animation never ends by itself; it keeps looping until
            // another state or hide replaces it.
            repeatCount = ValueAnimator.INFINITE
            visibility = VISIBLE
            setMinAndMaxFrame(frameMarker)
        }
        cdLoader.playAnimation()
    }

}

package com.dorridex.core_design.uds.loader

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
import com.airbnb.lottie.LottieAnimationView
import com.dorridex.core_design.binding.LoaderLayoutBinding
import com.dorridex.core_design.theme.resolveAnimationRes

class UdsLoader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: LoaderLayoutBinding =
        LoaderLayoutBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The setter re-runs setState on every assignment, even of an equal value. The default here is
     * not applied at construction.
     */
    var loaderState: Loader = Loader.TextLoader()
        set(value) {
            field = value
            setState(value)
        }

    val animationView: LottieAnimationView get() = binding.udsLoader

    /**
     * Changing this replays nothing. The animation path and frame markers are read again on the
     * next loaderState assignment.
     */
    var loaderType: LoaderPreset = LoaderPreset.Secure()

    private var endListener: Animator.AnimatorListener? = null


    init {
        // The container starts hidden. State changes only toggle the inner animation view, and
        // hide fades this container back to GONE.
        visibility = View.GONE
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER

        binding.udsLoader.run {
            val animationPath = context.getString(
                context.resolveAnimationRes(loaderType.animationJsonPath)
            )
            setAnimation(animationPath)
        }
    }


    /**
     * Plays the loader animation once over the given frame range and shows the given text.
     *
     * @param callback          Invoked when the animation ends.
     * @param progress          The frame range to play, passed to Lottie's setMinAndMaxFrame. Ignored when empty.
     * @param repeatCount       How many iterations for the animation, base on Lottie setRepeatCount function.
     * @param text              The text to show with the animation; hidden when blank.
     */
    private fun show(
        callback: (() -> Unit)? = null,
        progress: String,
        repeatCount: Int = 0,
        text: CharSequence? = null
    ) {
        // Assign the animation file for the loader
        val animationPath =
            context.getString(
                context.resolveAnimationRes(loaderType.animationJsonPath)
            )
        binding.udsLoader.setAnimation(animationPath)
        // Make the loader visible and set the number of times it should repeat
        binding.udsLoader.run {
            visibility = View.VISIBLE
            setRepeatCount(repeatCount)
            // Lottie treats this string as a marker name. An empty string leaves the full frame
            // range in place.
            if (progress.isNotEmpty()) setMinAndMaxFrame(progress)
        }
        endListener?.let { binding.udsLoader.removeAnimatorListener(it) }
        binding.udsLoader.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The callback runs only on a normal end. A cancel invokes nothing.
            override fun onAnimationEnd(animation: Animator) {
                callback?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }.also { endListener = it })
        // Set the loader text and hide it when blank.
        binding.loaderText.run {
            this.text = text
            visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        binding.udsLoader.playAnimation()
    }

    /**
     * To fade out the loading animation.
     *
     * @param view The view to be fade out.
     * @param duration The duration of the transition, in milliseconds.
     */
    private fun fadeOutView(view: View, duration: Long) {
        // A view animation does not change visibility, so the end listener sets GONE. Without it
        // the view would snap back to full opacity.
        val animation = AlphaAnimation(1.0f, 0.0f)
        animation.interpolator = AccelerateInterpolator()
        animation.setDuration(duration)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.GONE
            }
        })
        view.startAnimation(animation)
    }


    private fun setState(state: Loader) {
        when (state) {
            is Loader.TextLoader -> {
                binding.udsLoader.setVisibility(View.VISIBLE)
                startLoading(loaderType.defaultProgress, state.loaderText)
            }

            is Loader.PlainTextLoader -> {
                binding.udsLoader.setVisibility(View.VISIBLE)

                startLoading(loaderType.defaultProgress, state.loaderText)
            }


            is Loader.CancelableLoader -> {
                // Failure loaders play the failure segment once, while success loaders play the
                // success segment. Both hand their callback to the animation end.
                show({ state.callback?.invoke() }, progress = loaderType.failureProgress, text = state.loaderText)
            }

            is Loader.CallbackLoader -> {
                binding.udsLoader.setVisibility(View.VISIBLE)
                show({ state.callback?.invoke() }, progress = loaderType.successProgress, text = state.loaderText)
            }

            is Loader.CaptionLoader -> {
                binding.udsLoader.setVisibility(View.VISIBLE)
                startLoading(loaderType.defaultProgress, state.loaderText)
            }

            is Loader.ActionLoader -> {
                show({ state.callback?.invoke() }, progress = loaderType.failureProgress, text = state.loaderText)
            }

            is Loader.DismissibleLoader -> {
                binding.udsLoader.setVisibility(View.VISIBLE)
                show({ state.callback?.invoke() }, progress = loaderType.successProgress, text = state.loaderText)
            }

        }
    }


    private fun hideDelayed(callback: (() -> Unit)?) {
        fadeOutView(this, 200)
        // The delay matches the 200 ms fade so cleanup runs after the view has faded. The
        // no-argument Handler binds to the calling thread's Looper, which must exist.
        Handler().postDelayed({
            binding.udsLoader.clearAnimation()
            binding.udsLoader.cancelAnimation()
            callback?.invoke()
        }, 200)
    }

    /**
     * Start the loading using the progress from individual loaders.
     */
    private fun startLoading(progress: String, text: CharSequence?) {
        binding.loaderText.run {
            this.text = text
            visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        // This clears any leftover view animation, such as an interrupted fade, before the Lottie
        // animation restarts.
        binding.udsLoader.clearAnimation()
        val animationPath =
            context.getString(
                context.resolveAnimationRes(loaderType.animationJsonPath)
            )
        binding.udsLoader.setAnimation(animationPath)
        binding.udsLoader.run {
            // Loops indefinitely so the loader keeps playing until hide is called.
            setRepeatCount(ValueAnimator.INFINITE)
            visibility = View.VISIBLE
            if (progress.isNotEmpty()) setMinAndMaxFrame(progress)
        }
        binding.udsLoader.playAnimation()
    }

    /**
     * Fades the loader out, then hides the animation and invokes [callback].
     */
    fun hide(callback: (() -> Unit)?) {
        // Order: fade the container, then after 200 ms hide the animation view, then call the
        // caller's callback.
        hideDelayed {
            binding.udsLoader.visibility = View.GONE
            callback?.invoke()
        }
    }
}

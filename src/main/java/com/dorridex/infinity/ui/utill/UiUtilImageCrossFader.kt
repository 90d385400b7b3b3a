/*
 * A ViewSwitcher holds two ImageViews and fades to the hidden one once Glide has loaded a URL into
 * it. crossfadeTo picks the hidden child, attaches a CrossFadeListener and starts the load. When
 * the image is ready, the listener posts a runnable that calls showNext. pendingRunnable is shared
 * by all listeners, so a new request first removes the switch from the previous request if it has
 * not yet run.
 */
package com.dorridex.infinity.ui.utill

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ViewSwitcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorridex.biz.mobi.app.R
import common.canLoadImage

class UiUtilImageCrossFader(context: Context, attrs: AttributeSet) : ViewSwitcher(context, attrs) {

    /**
     * The last posted switch. Each new listener removes it from its target's callbacks before a
     * new one is posted.
     */
    private var pendingRunnable: Runnable? = null

    init {
        startAnimations()
        addImageViews()
    }

    fun crossfadeTo(url: String) {

        // nextView is the child that is not shown, so the visible image stays on screen while the
        // new one loads.
        val target = nextView
        if (target is ImageView) {
            val listener = CrossFadeListener(target)
            startLoad(target, url, listener)
        } else
            throw ClassCastException("crossfade only apply on imageview")
    }

    /**
     * Every add, including the two in init, goes through addViewInternal so that each child's
     * visibility is set.
     */
    override fun addView(child: View?, index: Int, layoutParams: ViewGroup.LayoutParams?) {
        addViewInternal(child, index, layoutParams)
    }

    private fun startAnimations() {
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
    }

    private fun addImageViews() {
        addView(ImageView(context))
        addView(ImageView(context))
    }

    private fun startLoad(target: ImageView, url: String, listener: RequestListener<Drawable>) {
        // When canLoadImage is false, no request starts and no switch happens.
        if (!target.canLoadImage())
            return

        Glide.with(target.context).load(url).listener(listener).into(target)
    }

    private fun addViewInternal(child: View?, index: Int, layoutParams: ViewGroup.LayoutParams?) {
        superAddView(child, index, layoutParams)

        // Only the first child starts out visible.
        child?.visibility = if (childCount == 1) View.VISIBLE else View.INVISIBLE
    }

    private fun superAddView(child: View?, index: Int, layoutParams: ViewGroup.LayoutParams?) =
            super.addView(child, index, layoutParams)

    inner class CrossFadeListener(private val target: ImageView) : RequestListener<Drawable> {

        init {
            pendingRunnable?.let {
                target.removeCallbacks(it)
            }
        }

        // Returning false lets Glide still set the drawable on the ImageView. The switch is posted
        // so it runs after that.
        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            return scheduleStart()
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            // On failure nothing is scheduled, so the current image stays shown.
            return false
        }

        private fun showNext() {
            this@UiUtilImageCrossFader.showNext()
        }

        // Switches to the next view once the loaded image has been set.
        private fun scheduleStart(): Boolean {
            pendingRunnable = Runnable { showNext() }

            target.post(pendingRunnable)
            return false
        }
    }
}

/*
 * Draws a row of image dots for a paged view and marks one as selected by swapping its drawable
 * and scaling it. Sizes, margin, drawables and selected scale start as field defaults in dp and
 * can be overridden by styled XML attributes. setCount rebuilds every dot, using each index as
 * both view id and tag, and styles the dot at selectedPosition directly. setDotSelection finds
 * dots by those ids and tags, animates the scale from the old dot to the new one, and stores the
 * new index.
 */
package com.dorridex.core_design.viewpageIndicator

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.dorridex.core_design.R

/**
 * A very simple dots indicator for ViewPagers
 */
class DotsIndicator : LinearLayout {

    /**
     * Read by setCount to pick which new dot starts selected, and compared by setDotSelection to
     * skip repeated selections.
     */
    @JvmField
    var selectedPosition = 0

    /**
     * Pixel values computed from system density; with density 2.0 this is 14px.
     */
    private var dotWidth = Dimens.dpToPx(7)
    private var dotHeight = Dimens.dpToPx(14)
    private var firstDotHeight = Dimens.dpToPx(14)
    private var firstDotWidth = Dimens.dpToPx(14)
    private var dotMargin = Dimens.dpToPx(4)
    private var dotCount = 0
    /**
     * The selected-dot animations run between 1 and this value, so 1 keeps the selected dot the
     * same size as the others.
     */
    var selectedDotScaleFactor = 1f
    private var selectedDotResource = R.drawable.circle_white
    private var unselectedDotResource = R.drawable.circle_gray
    var onSelectListener: ((Int) -> Unit)? = null

    constructor(context: Context?) : super(context) {
        orientation = HORIZONTAL
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        gravity = Gravity.CENTER
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {

        orientation = HORIZONTAL
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        gravity = Gravity.CENTER

        // Retrieve styles attributes
        getContext().obtainStyledAttributes(attrs, R.styleable.DotsIndicator, 0, 0).apply {
            selectedDotScaleFactor = getFloat(R.styleable.DotsIndicator_selected_dot_scale_factor, 1f)
            selectedDotResource = getResourceId(R.styleable.DotsIndicator_selected_dot_resource, R.drawable.circle_white)
            unselectedDotResource = getResourceId(R.styleable.DotsIndicator_unselected_dot_resource, R.drawable.circle_gray)
            // When an attribute is absent, the current dp-derived field value is kept as the
            // fallback.
            dotWidth = getDimensionPixelSize(R.styleable.DotsIndicator_dot_width, dotWidth)
            dotHeight = getDimensionPixelSize(R.styleable.DotsIndicator_dot_height, dotHeight)
            firstDotHeight = getDimensionPixelSize(R.styleable.DotsIndicator_first_dot_height, firstDotHeight)
            firstDotWidth = getDimensionPixelSize(R.styleable.DotsIndicator_first_dot_width, firstDotWidth)
            dotMargin = getDimensionPixelSize(R.styleable.DotsIndicator_margins_between_dots, dotMargin)
            // The typed array must be released after all reads, so no attribute can be read after
            // this.
            recycle()
        }

    }

    fun setCount(count: Int) {
        dotCount = count
        removeAllViews()

        // A count of zero or less leaves the layout empty.
        for (i in 0 until count) {

            val dot = ImageView(context)

            // The index doubles as id and tag, so setDotSelection finds the new dot by id and the
            // previous one by tag.
            dot.id = i
            dot.tag = i

            dot.layoutParams = LayoutParams(
                    dotWidth,
                    dotHeight
            ).apply {
                // Only the end margin is set, so it separates neighbours and also trails the last
                // dot.
                marginEnd = dotMargin
                gravity = Gravity.CENTER_VERTICAL
            }

            dot.scaleType = ImageView.ScaleType.FIT_XY

            if (selectedPosition == i) {
                dot.setImageResource(selectedDotResource)
            } else {
                dot.setImageResource(unselectedDotResource)
            }
            // A new dot is scaled directly, with no animation.
            if (selectedPosition == i) {
                dot.scaleX = selectedDotScaleFactor
                dot.scaleY = selectedDotScaleFactor
            }

            addView(dot)
        }

        setDotSelection(selectedPosition)
    }

    /**
     * The position must be the index of an existing dot. The previously selected dot may be
     * missing when the count was reduced, so its lookup is nullable.
     */
    fun setDotSelection(position: Int) {
        // Reselecting the current dot returns before any lookup or animation.
        if (position == selectedPosition) {
            return
        }

        val newDot: ImageView = findViewById(position)
        // Tags are matched with equals, so the boxed Int tag matches selectedPosition.
        val oldDot: ImageView? = findViewWithTag(selectedPosition)

        // Both animators use the default duration and run together; with a factor of 1.5, the new
        // dot grows 1 to 1.5 while the old one shrinks 1.5 to 1.
        val selectedDotScale = ValueAnimator.ofFloat(1f, selectedDotScaleFactor)
        val unselectedDotScale = ValueAnimator.ofFloat(selectedDotScaleFactor, 1f)

        selectedDotScale.addUpdateListener {
            val value = it.animatedValue as Float
            newDot.scaleX = value
            newDot.scaleY = value
        }
        unselectedDotScale.addUpdateListener {
            val value = it.animatedValue as Float
            oldDot?.scaleX = value
            oldDot?.scaleY = value
        }

        selectedDotScale.start()
        unselectedDotScale.start()

        val listener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {
            }

            // Sets the exact end scales; because both animators share this listener, it runs once
            // as each of them ends.
            override fun onAnimationEnd(p0: Animator) {
                newDot.scaleX = selectedDotScaleFactor
                newDot.scaleY = selectedDotScaleFactor
                oldDot?.scaleX = 1f
                oldDot?.scaleY = 1f
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }
        }

        selectedDotScale.addListener(listener)
        unselectedDotScale.addListener(listener)

        // Drawables change at once; only the scale is animated.
        newDot.setImageResource(selectedDotResource)
        oldDot?.setImageResource(unselectedDotResource)

        // The dot was found by id, and its tag holds the same index.
        selectedPosition = newDot.tag as Int
    }

    object Dimens {
        @JvmStatic
        fun dpToPx(valueInDp: Int): Int {
            // Uses system metrics rather than the view's context and truncates, so density 2.625
            // turns 7dp (18.375) into 18px.
            val metrics = Resources.getSystem().displayMetrics
            return (valueInDp * metrics.density).toInt()
        }
    }
}

/*
 * A small badge placed in one corner of a FrameLayout parent, showing either a dot image or a text
 * label. Assigning title chooses the type: non-empty text shows the label, and empty text shows
 * the dot. Assigning type switches the two child views' visibility. Assigning gravity turns the
 * Corner into Gravity flags and installs new wrap-content layout params that carry those flags, so
 * any layout params set earlier, including margins, are replaced. The background is the badge
 * drawable tinted with the theme's error color, applied in init and again by setBackgroundColor.
 */
package com.dorridex.core_design.uds.badge

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dorridex.core_design.R
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.binding.UdsBadgeViewBinding
import com.dorridex.core_design.theme.themeColor

class UdsBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The default does not pass through the setter, so applyType does not run at construction and
     * the inflated layout decides which child is visible until type is first assigned.
     */
    var type: BadgeType = BadgeType.DOT
        set(value) {
            field = value
            applyType(value)
        }

    var hasBind: Boolean = false
    var gravity: Corner = Corner.TOP_LEFT
        set(value) {
            field = value
            applyGravity(value)
        }

    var mBadgeGravity: Int = 0
    var leftMargin: Int = 0
    var topMargin: Int = 0
    var bottomMargin: Int = 0
    var rightMargin: Int = 0
    var horizontalSpace: Int = 0
    var verticalSpace: Int = 0
    var badgeGravity: Int = Gravity.LEFT or Gravity.TOP

    private val binding = UdsBadgeViewBinding.inflate(LayoutInflater.from(context),this)


    init {
        // These are FrameLayout.LayoutParams, so the gravity flags only position the badge when
        // its parent is a FrameLayout.
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = badgeGravity
        setLayoutParams(layoutParams)

        background = ContextCompat.getDrawable(
            context,
            DrawableResources.uds_badge_view_background
        )?.apply { setTint(context.themeColor(R.attr.error)) }
    }

    private fun applyGravity(gravity: Corner) {
        // For example, Corner.BOTTOM_RIGHT gives Gravity.BOTTOM or Gravity.RIGHT.
        badgeGravity =  when(gravity){
            Corner.TOP_LEFT -> {
                Gravity.TOP or Gravity.LEFT
            }
            Corner.TOP_RIGHT -> {
                Gravity.TOP or Gravity.RIGHT
            }
            Corner.BOTTOM_LEFT -> {
                Gravity.BOTTOM or Gravity.LEFT
            }
            Corner.BOTTOM_RIGHT -> {
                Gravity.BOTTOM or Gravity.RIGHT
            }
        }

        // New params are built on each call, so earlier width, height or margin settings are not
        // carried over.
        var layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        layoutParams.gravity = badgeGravity

        setLayoutParams(layoutParams)
    }
    private fun applyType(badgeType: BadgeType) {
        when (badgeType) {
            BadgeType.DOT -> {
                binding.udsBadgeTextView.visibility = View.GONE
                binding.udsBadgeDotImageView.visibility = View.VISIBLE
            }
            else -> {
                binding.udsBadgeTextView.visibility = View.VISIBLE
                binding.udsBadgeDotImageView.visibility = View.GONE
            }
        }
    }


    var title: CharSequence
        get() = binding.udsBadgeTextView.text
        set(value) {

            // The text view is written only in the non-empty branch, so after title = "5" and then
            // title = "" the dot is shown but the getter still returns "5".
            type = if (value.isNotEmpty()) {
                binding.udsBadgeTextView.text = value
                BadgeType.TEXT
            }else {
                BadgeType.DOT
            }
        }

    // The given color is not used; the background is always tinted with the theme's error color.
    override fun setBackgroundColor(color: Int) {
        background = ContextCompat.getDrawable(
            context,
            DrawableResources.uds_badge_view_background
        )?.apply {
            setTint(context.themeColor(R.attr.error))
        }
    }

    enum class BadgeType {
        DOT,
        TEXT,
    }

    /**
     * Each value maps to a pair of vertical and horizontal Gravity flags in applyGravity.
     */
    enum class Corner {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }
}

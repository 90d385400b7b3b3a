/*
 * A list row made of a bullet symbol, an indentation spacer and the item text. The symbol is
 * either an image or a text. Its container is sized to the height of one line of the text.
 * appearance picks theme colours for the symbol and text, bullet switches between the image and
 * text symbol, and indentationLevel sets the spacer width. The property initial values are stored
 * without running their setters. The views therefore keep their inflated state until a property is
 * assigned. Text that is a Spannable gets a link movement method so its links respond to taps.
 */
package com.dorridex.core_design.uds.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dorridex.core_design.R
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.binding.ListBulletBinding
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.theme.ThemeColors

class UdsListBullet : ConstraintLayout {

    private val binding = ListBulletBinding.inflate(LayoutInflater.from(context),this)

    var appearance = Appearance.DEFAULT
        set(value) {
            field = value
            when (value) {
                Appearance.DEFAULT -> {
                    // The icon tint needs a colour state list, so the attribute is resolved to a
                    // resource id first; text colours use resolved colour ints.
                    binding.symbolImage.imageTintList =
                        context.getColorStateList(ThemeColors.resolveColorResId(context, R.attr.iconPrimary))
                    binding.symbolText.setTextColor(
                        ThemeColors.resolveColor(
                            context,
                            R.attr.textPrimary
                        )
                    )
                    binding.udsListBulletText.setTextColor(
                        ThemeColors.resolveColor(
                            context,
                            R.attr.textPrimary
                        )
                    )
                    // Links use textSecondary in both appearances; only the plain text and symbol
                    // colours differ.
                    binding.udsListBulletText.setLinkTextColor(
                        ThemeColors.resolveColor(
                            context,
                            R.attr.textSecondary
                        )
                    )
                }
                Appearance.ON_COLOUR -> {
                    binding.symbolImage.imageTintList =
                        context.getColorStateList(ThemeColors.resolveColorResId(context, R.attr.iconOnColor))
                    binding.symbolText.setTextColor(ThemeColors.resolveColor(context, R.attr.textOnColor))
                    binding.udsListBulletText.setTextColor(ThemeColors.resolveColor(context, R.attr.textOnColor))
                    binding.udsListBulletText.setLinkTextColor(
                        ThemeColors.resolveColor(
                            context,
                            R.attr.textSecondary
                        )
                    )
                }
            }
        }

    var text: CharSequence?
        get() {
            return binding.udsListBulletText.text
        }
        set(value) {
            // Only Spannable text installs LinkMovementMethod, and nothing removes it when plain
            // text is set later.
            if(value is Spannable) {
                binding.udsListBulletText.movementMethod = LinkMovementMethod.getInstance()
            }
            binding.udsListBulletText.setTextOrHide(value)
        }

    /**
     * The drawable may be null, and ImageBullet accepts that.
     */
    var bullet: Bullet = Bullet.ImageBullet(ContextCompat.getDrawable(context, DrawableResources.uds_ic_bulletlevel1))
        set(value) {
            field = value
            applyBullet(value)
        }

    /**
     * Level 1 means no indentation; see applyIndentation.
     */
    var indentationLevel: Int = 1
        set(value) {
            field = value
            applyIndentation(value)
        }

    var textContentDescription: CharSequence?
        get() {
            return binding.udsListBulletText.contentDescription
        }
        set(value) {
            binding.udsListBulletText.contentDescription = value
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    /**
     * defStyleRes is accepted but not passed to the super constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Sizes the symbol container from the text's initial font so the bullet lines up with the
        // first line.
        updateSymbolHeight()
    }

    fun setTextAppearance(textAppearanceStyleResource: Int) {
        binding.udsListBulletText.setTextAppearance(textAppearanceStyleResource)
        binding.symbolText.setTextAppearance(textAppearanceStyleResource)
        // A new text appearance can change the font size, so the symbol container is resized.
        updateSymbolHeight()
        // Re-running the appearance setter restores the theme colours that the text appearance may
        // have overwritten.
        this.appearance = appearance
    }

    private fun applyIndentation(indentationLevel: Int) {
        // Holds a pixel width: level 2 gives uds_space_xs, level 3 gives uds_space_m, and 1 or any
        // other value gives 0.
        val indentationWidthResId: Int = when (indentationLevel) {
            2 -> {
                resources.getDimensionPixelSize(DesignDimens.uds_space_xs)
            }
            3 -> {
                resources.getDimensionPixelSize(DesignDimens.uds_space_m)
            }
            1 -> {
                0
            }
            else -> {
                0
            }
        }
        binding.udsListBulletIndentation.layoutParams.also {
            it.width = indentationWidthResId
            // Reassigning the params, rather than only mutating them, makes the view request a new
            // layout.
            binding.udsListBulletIndentation.layoutParams = it
        }
    }

    private fun updateSymbolHeight() {
        val metrics = binding.udsListBulletText.paint.fontMetrics
        // The full line extent, from top to bottom. For example, top -30.5 and bottom 8.2 give
        // 38.7, which is stored as 38 px.
        val height = metrics.bottom - metrics.top
        binding.udsListBulletSymbolContainer.layoutParams.also {
            it.height = height.toInt()
            binding.udsListBulletSymbolContainer.layoutParams = it
        }
    }

    private fun applyBullet(bullet: Bullet) {
        when(bullet){
            is Bullet.ImageBullet -> {
                binding.symbolImage.isVisible = true
                binding.symbolText.isVisible = false
                binding.symbolImage.setImageDrawable(bullet.drawable)
            }
            is Bullet.NumberBullet -> {
                binding.symbolImage.isVisible = false
                binding.symbolText.isVisible = true
                // A NumberBullet with number 3 shows "3.".
                binding.symbolText.text = bullet.number.toString() + "."
            }
            is Bullet.TextBullet -> {
                binding.symbolImage.isVisible = false
                binding.symbolText.isVisible = true
                binding.symbolText.text = bullet.text
            }
        }
    }

    enum class Appearance {
        DEFAULT,
        ON_COLOUR
    }

    /**
     * applyBullet's when expression covers all three subclasses, showing the image view for
     * ImageBullet and the text view otherwise.
     */
    sealed class Bullet {
        class TextBullet protected constructor() : Bullet() {
            lateinit var text: String
                private set
        }
        class NumberBullet(val number: Int) : Bullet()
        class ImageBullet(val drawable: Drawable?) : Bullet()
    }
}

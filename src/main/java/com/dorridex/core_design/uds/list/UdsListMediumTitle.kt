/*
 * A ConstraintLayout list row that inflates its child layout into itself and forwards text,
 * colors, content descriptions, icons and enabled state to those children. Apart from alignment
 * and clickToActionable, the children hold all the state, and every text getter reads straight
 * from its view. Assigning alignment pushes one alignment constant to the four text views. A
 * Spannable title or description also installs LinkMovementMethod so its spans can take taps.
 * setEnabled passes the flag to the children, and the protected binding lets subclasses add views
 * into the inflated regions.
 */
package com.dorridex.core_design.uds.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.dorridex.core_design.binding.ListMediumTitleBinding
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.uds.button.UdsButton
import com.dorridex.core_design.uds.icon.IconStatus
import com.dorridex.core_design.view.setIconBitmapOrHide
import com.dorridex.core_design.view.setIconDrawableOrHide
import com.dorridex.core_design.view.setIconResourceOrHide
import com.dorridex.core_design.view.setIconResourceWithTint
import com.dorridex.core_design.view.setIllustrationBitmapOrHide
import com.dorridex.core_design.view.setIllustrationDrawableOrHide
import com.dorridex.core_design.view.setIllustrationResourceOrHide
import com.dorridex.core_design.view.setImageBitmapOrHide
import com.dorridex.core_design.view.setImageDrawableOrHide
import com.dorridex.core_design.view.setImageResourceOrHide

open class UdsListMediumTitle @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent puts the inflated children straight under this layout during
     * construction, so every accessor below can use them from the start.
     */
    protected val binding: ListMediumTitleBinding =
        ListMediumTitleBinding.inflate(LayoutInflater.from(context), this)

    enum class Alignment { START, CENTER, END }

    /**
     * Only the setter touches the views, and the START initializer does not run it, so the text
     * views keep their layout alignment until a value is assigned.
     */
    var alignment: Alignment = Alignment.START
        set(value) {
            field = value
            setTextAlignmentToAllText(
                when (field) {
                    // VIEW_START and VIEW_END follow the layout direction, so in a right-to-left
                    // locale START aligns to the right edge.
                    Alignment.START -> TEXT_ALIGNMENT_VIEW_START
                    Alignment.CENTER -> TEXT_ALIGNMENT_CENTER
                    Alignment.END -> TEXT_ALIGNMENT_VIEW_END
                }
            )
        }

    /**
     * Written only by setClickToActionable, which passes the same value to the left icon.
     */
    private var clickToActionable = true

    private fun setTextAlignmentToAllText(alignment: Int) {
        binding.udsListMediumTitleLabel.textAlignment = alignment
        binding.udsListMediumTitleTitle.textAlignment = alignment
        binding.udsListMediumTitleDescription.textAlignment = alignment
        binding.udsListMediumTitleNote.textAlignment = alignment
    }

    fun setLeftIconTint(resId: Int, colorStateList: ColorStateList?) {
        binding.udsListMediumTitleLeftIcon.setIconResourceWithTint(resId, colorStateList)
    }

    /**
     * These internal accessors hand out the child views themselves, so changes made through them
     * skip this class's setters.
     */
    internal fun getDescriptionTextView(): TextView = binding.udsListMediumTitleDescription

    internal fun getLabelButton(): UdsButton = binding.udsListMediumTitleCenterButton

    internal fun getLabelTextView(): TextView = binding.udsListMediumTitleLabel

    internal fun getNoteTextView(): TextView = binding.udsListMediumTitleNote

    internal fun getTitleTextView(): TextView = binding.udsListMediumTitleTitle

    var description: CharSequence?
        get() = binding.udsListMediumTitleDescription.text
        set(value) {
            // Only Spannable values such as SpannableString install LinkMovementMethod; a String
            // leaves the movement method as it was.
            value?.apply { if (this is Spannable) binding.udsListMediumTitleDescription.movementMethod = LinkMovementMethod.getInstance() }
            binding.udsListMediumTitleDescription.setTextOrHide(value)
        }

    var descriptionContentDescription: CharSequence?
        get() = binding.udsListMediumTitleDescription.contentDescription
        set(value) {
            binding.udsListMediumTitleDescription.contentDescription = value
        }

    fun getIconStatus(): IconStatus = binding.udsListMediumTitleLeftIcon.iconStatus

    var label: CharSequence?
        get() = binding.udsListMediumTitleLabel.text
        set(value) {
            binding.udsListMediumTitleLabel.setTextOrHide(value)
        }

    /**
     * color is a color resource id resolved through ContextCompat.getColor, so passing an already
     * resolved ARGB int fails the resource lookup.
     */
    fun setLabelColor(color: Int) {
        binding.udsListMediumTitleLabel.setTextColor(ContextCompat.getColor(context, color))
    }

    var labelContentDescription: CharSequence?
        get() = binding.udsListMediumTitleLabel.contentDescription
        set(value) {
            binding.udsListMediumTitleLabel.contentDescription = value
        }

    /**
     * The Int overloads take a resource id, the Bitmap overloads accept null, and the Drawable
     * overloads take only non-null values.
     */
    fun setLeftIcon(icon: Int) {
        binding.udsListMediumTitleLeftIcon.setIconResourceOrHide(icon)
    }

    fun setLeftIcon(icon: Bitmap?) {
        binding.udsListMediumTitleLeftIcon.setIconBitmapOrHide(icon)
    }

    fun setLeftIcon(image: Drawable) {
        binding.udsListMediumTitleLeftIcon.setIconDrawableOrHide(image)
    }

    fun setLeftIllustration(icon: Int) {
        binding.udsListMediumTitleLeftIcon.setIllustrationResourceOrHide(icon)
    }

    fun setLeftIllustration(icon: Bitmap?) {
        binding.udsListMediumTitleLeftIcon.setIllustrationBitmapOrHide(icon)
    }

    fun setLeftIllustration(image: Drawable) {
        binding.udsListMediumTitleLeftIcon.setIllustrationDrawableOrHide(image)
    }

    fun setCenterLeftIllustration(illustration: Int) {
        binding.udsListMediumTitleCenterLeftIllustration.setImageResourceOrHide(illustration)
    }

    fun setCenterLeftIllustration(illustration: Bitmap?) {
        binding.udsListMediumTitleCenterLeftIllustration.setImageBitmapOrHide(illustration)
    }

    fun setCenterLeftIllustration(illustration: Drawable) {
        binding.udsListMediumTitleCenterLeftIllustration.setImageDrawableOrHide(illustration)
    }

    fun setButtonIcon(icon: Drawable?) {
        binding.udsListMediumTitleCenterButton.setIcon(icon)
    }

    /**
     * Open so subclasses can widen the effect; the base version stores the flag and copies it onto
     * the left icon.
     */
    open fun setClickToActionable(valueValue: Boolean) {
        clickToActionable = valueValue
        binding.udsListMediumTitleLeftIcon.clickToActionable = clickToActionable
    }

    /**
     * An Android parent's enabled state does not spread to its children, so each child is set by
     * hand after super; the center-left illustration is not among them.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.udsListMediumTitleLeftIcon.isEnabled = enabled
        binding.udsListMediumTitleLabel.isEnabled = enabled
        binding.udsListMediumTitleTitle.isEnabled = enabled
        binding.udsListMediumTitleDescription.isEnabled = enabled
        binding.udsListMediumTitleNote.isEnabled = enabled
        binding.udsListMediumTitleCenterButton.isEnabled = enabled
    }

    fun setIconStatus(value: IconStatus) {
        binding.udsListMediumTitleLeftIcon.iconStatus = value
    }

    var title: CharSequence?
        get() = binding.udsListMediumTitleTitle.text
        set(value) {
            // Same Spannable rule as description: only Spannable text installs LinkMovementMethod
            // on the title.
            value?.apply { if (this is Spannable) binding.udsListMediumTitleTitle.movementMethod = LinkMovementMethod.getInstance() }
            binding.udsListMediumTitleTitle.setTextOrHide(value)
        }

    var titleContentDescription: CharSequence?
        get() = binding.udsListMediumTitleTitle.contentDescription
        set(value) {
            binding.udsListMediumTitleTitle.contentDescription = value
        }

    fun setTitleColor(color: Int) {
        binding.udsListMediumTitleTitle.setTextColor(ContextCompat.getColor(context, color))
    }

    var note: CharSequence?
        get() = binding.udsListMediumTitleNote.text
        set(value) {
            binding.udsListMediumTitleNote.setTextOrHide(value)
        }

    fun setNoteColor(color: Int) {
        binding.udsListMediumTitleNote.setTextColor(ContextCompat.getColor(context, color))
    }
}

/*
 * An AlertDialog whose whole body is one inflated custom layout, with a title, a banner image, a
 * note, a flexible section for caller views, a close icon and two buttons. The binding is inflated
 * and set as the dialog's view while the object is being built. Each setter after that only edits
 * the bound views, showing or hiding them as its input requires. layoutButtons2 rewrites the
 * button constraints of dialogLayout through a ConstraintSet.
 */
package com.dorridex.core_design.dialog2

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import com.dorridex.core_design.R
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.binding.CustomAlertDialogBinding
import com.dorridex.core_design.setImageResourceOrHide
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.theme.ThemeColors

class ContentDialog @JvmOverloads constructor(
    context: Context, themeId: Int
) : AlertDialog(context, themeId) {

    /**
     * This runs during construction, so the custom view is in place before any setter is called.
     * The close icon dismisses the dialog, and LinkMovementMethod makes links in the description
     * clickable, in the theme's textSecondary colour.
     */
    private val binding = CustomAlertDialogBinding.inflate(layoutInflater).apply {
        this@ContentDialog.setView(root)
        closeImageView.setOnClickListener { dismiss() }
        descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
        descriptionTextView.setLinkTextColor(ThemeColors.getColorFromAttr(context, R.attr.textSecondary))

    }
    private var alignment = Alignment.CENTER

    /**
     * GONE rather than INVISIBLE, so a hidden negative button takes no room in the layout.
     */
    private fun setButtonVisible(visible: Boolean) {
        binding.negativeButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Adds a custom view to the flexible section and shows the section. */
    fun addContent2(view: View, lp: ViewGroup.LayoutParams) {
        binding.flexibleSection.addView(view, lp)
        // The section becomes visible when the first view is added, and nothing in this class
        // hides it again, so views added in repeated calls pile up.
        binding.flexibleSection.visibility = View.VISIBLE
    }

    fun setBannerIcon2(@DrawableRes resId: Int) {
        val tv = binding.udsDialogBannerImageView
        tv.setImageResourceOrHide(resId)

        // A resId of 0 hides the banner. Both branches overwrite all four paddings of the title,
        // so any side padding from the layout becomes 0, and a top gap of uds_space_xxs is added
        // only when a banner is shown.
        if (resId != 0) {
            binding.udsDialogTitleTextView.setPadding(
                0, context.resources.getDimensionPixelSize(DesignDimens.uds_space_xxs), 0, 0
            )
        } else {
            binding.udsDialogTitleTextView.setPadding(0, 0, 0, 0)
        }
    }

    fun setNote(text: CharSequence?) {
        // This fills the title view; MessageDialog.setTitle routes here.
        val tv = binding.udsDialogTitleTextView
        tv.setTextOrHide(text)
    }

    fun setNegativeButton(label: CharSequence?, listener: View.OnClickListener?) {
        // A null or empty label only hides the button, so the listener and text from an earlier
        // call stay on it.
        if (label.isNullOrEmpty()) {
            setButtonVisible(false)
        } else {
            setButtonVisible(true)
            val bt = binding.negativeButton
            bt.setOnClickListener(listener)
            bt.text = label
        }
    }

    fun setNoteText(text: CharSequence?) {
        // This fills the note view and makes links in it clickable; MessageDialog.setNote routes
        // here.
        val tv = binding.udsDialogNoteTextView
        tv.setTextOrHide(text)
        binding.udsDialogNoteTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setPositiveButton(label: CharSequence?, listener: View.OnClickListener?) {
        // Unlike the negative button, this one is never hidden here; a null label just leaves it
        // without text.
        val bt = binding.positiveButton
        bt.setOnClickListener(listener)
        bt.text = label
    }

    // Stacks the positive button above the negative one, both spanning the parent's width.
    fun layoutButtons2() {
        val cs = androidx.constraintlayout.widget.ConstraintSet()
        // Cloning copies the layout's current constraints, so only the connections made below
        // change, and applyTo writes the whole set back.
        cs.clone(binding.dialogLayout)

        val space = context.resources.getDimensionPixelSize(DesignDimens.uds_space_xs)
        // Only this first connection carries the uds_space_xs gap as its margin; every other
        // connection uses 0.
        cs.connect(
            binding.positiveButton.id,
            4,
            binding.negativeButton.id,
            3,
            space
        )
        cs.connect(
            binding.positiveButton.id,
            6,
            binding.negativeButton.id,
            6,
            0
        )
        cs.connect(
            binding.positiveButton.id,
            7,
            0,
            7,
            0
        )
        cs.connect(
            binding.negativeButton.id,
            4,
            0,
            4,
            0
        )
        cs.connect(
            binding.negativeButton.id,
            6,
            0,
            6,
            0
        )
        cs.connect(
            binding.negativeButton.id,
            7,
            0,
            7,
            0
        )
        cs.applyTo(binding.dialogLayout)

    }
}

package com.dorridex.core_design.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorridex.core_design.R
import com.dorridex.core_design.button.CdButton
import com.dorridex.core_design.checkbox.CdCheckBox
import com.dorridex.core_design.setHyperlinkText
import com.dorridex.core_design.setImageResourceOrHide
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.widget.OnToggleListener

class CustomAlertDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int
) : AlertDialog(context, themeResId) {

    private var titleView: TextView
    private var noteView: TextView
    private var descriptionView: TextView
    private var positiveButton: CdButton
    private var negativeButton: CdButton
    private var bannerView: ImageView

    private var divider: View
    private var checkBox: CdCheckBox
    private var closeImage: ImageView

    companion object {}

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null)
        setView(contentView)

        titleView = contentView.findViewById(R.id.cdDialogTitleTextView) as TextView
        noteView = contentView.findViewById(R.id.cdDialogNoteTextView) as TextView
        descriptionView = contentView.findViewById(R.id.cdDialogDescriptionTextView) as TextView
        positiveButton = contentView.findViewById(R.id.cdDialogPositiveButton) as CdButton
        negativeButton = contentView.findViewById(R.id.cdDialogNegativeButton) as CdButton
        bannerView = contentView.findViewById(R.id.cdDialogBannerImageView) as ImageView

        divider = contentView.findViewById(R.id.cdDialogDivider) as View
        checkBox = contentView.findViewById(R.id.cdDialogCheckBox) as CdCheckBox

        closeImage = contentView.findViewById(R.id.cdDialogCloseImageView) as ImageView
        closeImage.setOnClickListener(this::onCloseClicked)

        descriptionView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onCloseClicked(view: View) {
        this.dismiss()
    }

    /**
     * Returns the text being shown on description area
     */
    fun getDescription(): CharSequence? = descriptionView.text

    /**
     * Returns the large header text being shown, this is also non-scrollable
     */
    fun getTitle(): CharSequence? = titleView.text

    /**
     * Returns the message being shown, content of this should scrollable
     */
    fun getNote(): CharSequence? = noteView.text

    /**
     * Hide/show the checkbox in [CustomAlertDialog]
     *
     * @param visible State for set visible true / false
     */
    private fun setCheckBoxVisible(visible: Boolean) {
        checkBox.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Sets whether content in [noteView] is scrollable
     */
    fun setNoteScrollable(value: Boolean) {
        if (value) {
            noteView.maxLines = 7
            noteView.movementMethod = ScrollingMovementMethod()
        } else {
            noteView.maxLines = Integer.MAX_VALUE
        }
    }

    /**
     * Sets the banner image, this is a shortcut to call [setImageResourceOrHide]
     */
    fun setBannerResource(resId: Int) {
        bannerView.setImageResourceOrHide(resId)
    }

    /**
     * Display or hide the checkbox, and set its text and listener
     * If text is empty, the checkbox will automatically hide
     */
    fun setCheckBox(text: CharSequence?, listener: OnToggleListener?) {
        if (text.isNullOrEmpty()) {
            setCheckBoxVisible(false)
        } else {
            setCheckBoxVisible(true)
            checkBox.setOnCheckedChangeWidgetListener(listener)
            checkBox.text = text
        }
    }

    /**
     * Sets the text being shown on description area
     */
    fun setDescription(value: CharSequence?) {
        descriptionView.setTextOrHide(value)
    }

    /**
     * Sets the large header text being shown, this is also non-scrollable
     */
    fun setTitleText(value: CharSequence?) {
        titleView.setTextOrHide(value)
    }

    private fun setNegativeButtonVisible(visible: Boolean) {
        negativeButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Set the text and listener of negative button, if text is empty, the negative button will
     * be hidden
     */
    fun setNegativeButton(text: CharSequence?, listener: View.OnClickListener?) {
        if (text.isNullOrEmpty()) {
            setNegativeButtonVisible(false)
        } else {
            setNegativeButtonVisible(true)
            negativeButton.apply {
                setOnClickListener(listener)
                setText(text)
            }
        }
    }

    /**
     * Sets the message being shown, content of this should scrollable
     */
    fun setNoteLinks(note: String?, links: java.util.ArrayList<String>?, listener: ((String) -> Unit)?) {
        noteView.setHyperlinkText(note, links, onLinkClick = listener)
    }

    /**
     * Set the text and listener of positive button
     */
    fun setPositiveButton(text: CharSequence?, listener: View.OnClickListener?) {
         positiveButton.apply {
             setOnClickListener(listener)
             setText(text)
         }
    }

    /**
     * Set the visibility of the horizontal divider
     *
     * @param visible State for set visible true / false
     */
    fun setDividerVisible(visible: Boolean) {
        divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun getPositiveButtonText(): CharSequence? = positiveButton.text
}

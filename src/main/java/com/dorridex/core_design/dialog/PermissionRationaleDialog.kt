package com.dorridex.core_design.dialog

import android.app.Dialog
import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.R
import com.dorridex.core_design.button.CdButton
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.widget.CdPermissionRationaleItem

/**
 * Asks the user to accept a permission or policy: icon, title, description, the rationale items,
 * a note (links clickable), then accept and decline buttons. Each button dismisses the dialog and
 * runs its callback.
 */
class PermissionRationaleDialog(
    context: Context,
    @DrawableRes private val iconRes: Int,
    private val title: CharSequence?,
    private val description: CharSequence?,
    private val items: List<CdPermissionRationaleItem>,
    private val note: CharSequence?,
    private val acceptText: CharSequence?,
    private val onAccept: () -> Unit,
    private val declineText: CharSequence?,
    private val onDecline: () -> Unit,
) : Dialog(context, R.style.DialogTheme) {

    fun setupViews() {
        val padding = context.resources.getDimensionPixelSize(DesignDimens.uds_space_m)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        content.addView(ImageView(context).apply { setImageResource(iconRes) })
        content.addView(TextView(context).apply { setTextAppearance(R.style.TextAppearance_UdsComponents_HeaderMedium); setTextOrHide(title) })
        content.addView(TextView(context).apply { setTextOrHide(description) })
        items.forEach { content.addView(it) }
        content.addView(TextView(context).apply {
            setTextOrHide(note)
            movementMethod = LinkMovementMethod.getInstance()
        })
        content.addView(CdButton(context).apply {
            setTextOrHide(acceptText)
            setOnClickListener { dismiss(); onAccept() }
        })
        content.addView(CdButton(context).apply {
            setTextOrHide(declineText)
            setOnClickListener { dismiss(); onDecline() }
        })
        setContentView(ScrollView(context).apply { addView(content) })
    }
}

/*
 * Shows at most one privacy policy dialog at a time, held in a single static reference. The dialog
 * lists each message as a title-only item. It adds a fixed title, a description and a note ending
 * in a link to the policy URL. The two buttons are routed to the optional callbacks. The reference
 * is cleared on dismiss, which lets the next call show a new dialog.
 */
package com.dorridex.infinity.navigation

import android.content.Context
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.dialog.PermissionRationaleDialog
import com.dorridex.core_design.widget.CdPermissionRationaleItem
import com.dorridex.infinity.helpers.getLocalizedTitle
import com.dorridex.infinity.utils.appendLink

object PrivacyPolicyDialog {

    private var dialog: PermissionRationaleDialog? = null

    fun dismissDialog() = dialog?.dismiss()

    /**
     * Returns null when no dialog exists, so callers compare the result with true.
     */
    fun isDialogShowing() = dialog?.isShowing

    fun showPrivacyPolicyDialog(
        context: Context,
        messages: List<String?>?,
        onAccept: (() -> Unit)? = null,
        onDecline: (() -> Unit)? = null,
        privacyPolicyURL: String = context.getLocalizedTitle()
    ) {
        // While a dialog is visible this returns without effect, and the callbacks passed in that
        // call are dropped.
        if (isDialogShowing() == true) {
            return
        }

        val items = mutableListOf<CdPermissionRationaleItem>()
        // A null list gives no items; each item shows only its title.
        messages?.forEach { text ->
            val item = CdPermissionRationaleItem(context)
            item.title = text
            item.setContentVisible(false)
            items.add(item)
        }
        val title = context.resources.getString(R.string.privacy_policy_title)
        val description =
            context.resources.getString(R.string.please_note_that_the_privacy_policy_has_been_updated) + "\n\n" + context.resources.getString(
                R.string.updated_clause_as_below
            )

        val resources = context.resources
        // Prepare the string which contains tag.
        val noteRes = resources.getString(R.string.to_know_more_complete_privacy_policy_mobile)
        val linkRes = resources.getString(R.string.privacy_policy_title)
        // The privacy policy title is reused as the link text that points at privacyPolicyURL.
        val note = noteRes.appendLink(linkRes, privacyPolicyURL)

        val buttonTitleAccept = context.resources.getString(R.string.accept)
        val buttonTitleCancel = context.resources.getString(R.string.decline)

        dialog = PermissionRationaleDialog(
            context,
            R.drawable.ic_uob_infinity,
            title,
            description,
            items,
            note,
            buttonTitleAccept,
            AcceptCallback(onAccept),
            buttonTitleCancel,
            DeclineCallback(onDecline)
        )

        dialog?.setupViews()
        dialog?.setOnDismissListener { dialog = null }
        dialog?.show()
    }
}

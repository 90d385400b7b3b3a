/*
 * Shows a custom modal AlertDialog whose text, buttons and cancel behaviour come from a
 * DialogConfig. Construction runs in a fixed order: bindContent inflates the layout and fills the
 * views, then setupDialog builds the AlertDialog around that view and shows it when showOnCreate
 * is true. Each button handler runs the matching DialogAction callback and then dismisses the
 * dialog, except that proceed dismisses only when isDismissOnProceed is set. The config must be
 * filled before constructing, since text and flags are read once at construction while callbacks
 * are read at click time.
 */
package com.dorridex.infinity.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.dorridex.biz.mobi.app.R

class MessageDialog(
        private val context: Context,
        private val showOnCreate: Boolean = true,
        private val config: DialogConfig
) {
    private lateinit var rootView: View
    private lateinit var dialog: AlertDialog

    /**
     * Each view is looked up on first access, which needs rootView already inflated; touching one
     * before bindContent throws because rootView is lateinit.
     */
    private val titleView: TextView by lazy { rootView.findViewById(R.id.title) }
    private val messageView: TextView by lazy { rootView.findViewById(R.id.message) }
    private val proceedButton: TextView by lazy { rootView.findViewById(R.id.proceed_button) }
    private val exitButton: TextView by lazy { rootView.findViewById(R.id.exit_button) }
    private val crossButton: ImageView by lazy { rootView.findViewById(R.id.cross_button) }

    init {
        // initialize must run first because setupDialog passes rootView to the builder.
        this.initialize()
        this.setupDialog()
    }

    private fun setupDialog() {
        // The guard makes a repeated call build nothing new and only show again.
        if (!this::dialog.isInitialized) {
            dialog = AlertDialog.Builder(context, R.style.PopUpDialog)
                .setView(rootView)
                .create()

            dialog.window?.setBackgroundDrawableResource(R.color.transparent)
            // Outside touches never close the dialog; back press still cancels it unless
            // isNotCancelable is set.
            dialog.setCanceledOnTouchOutside(false)

            if (config.isNotCancelable) {
                dialog.setCancelable(false)
            }

            // The listener is registered only when a cancel action exists; it dismisses and then
            // runs that callback.
            if (config.cancelAction != null) {
                dialog.setOnCancelListener { di ->
                    this.onDialogCancelled(di)
                }
            }

            // No dimmed background behind the dialog
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        if (this.showOnCreate) {
            dialog.show()
        }
    }

    private fun onDialogCancelled(di: DialogInterface) {
        di.dismiss()
        config.cancelAction?.callback?.invoke()
    }


    private fun bindContent() {
        val inflater = LayoutInflater.from(context)
        this.rootView = inflater.inflate(R.layout.nextgen_modal_dialog, null)
        this.titleView.text = config.title
        if (config.isCentered) {
            this.titleView.gravity = Gravity.CENTER
        }

        this.messageView.text = config.message
        this.messageView.movementMethod = LinkMovementMethod.getInstance()

        // With no proceed label the button shows the retry string. With no exit label the exit
        // button gets the exit string but is then hidden by the visibility check below.
        if (config.proceedAction?.label != null) {
            this.proceedButton.text = config.proceedAction?.label
        } else {
            this.proceedButton.setText(R.string.retry)
        }

        if (config.exitAction?.label != null) {
            this.exitButton.text = config.exitAction?.label
        } else {
            this.exitButton.setText(R.string.exit)
        }

        this.exitButton.visibility = if (config.exitAction?.label != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
        this.exitButton.setOnClickListener { v ->
            run {
                this.onExitClick(v)
            }
        }
        this.crossButton.visibility = if (config.isCrossVisible) {
            View.VISIBLE
        }
        else {
            View.GONE
        }
        // The cross button runs the exit callback, same as the exit button, even when the exit
        // button is hidden.
        this.crossButton.setOnClickListener { v ->
            run {
                this.onCrossClick(v)
            }
        }
        this.proceedButton.setOnClickListener { v ->
            run {
                onProceedClick(v)
            }
        }

    }

    private fun onExitClick(view: View) {
        config.exitAction?.callback?.invoke()
        this.dialog.dismiss()
    }
    private fun onCrossClick(view: View) {
        config.exitAction?.callback?.invoke()
        this.dialog.dismiss()
    }

    /**
     * The callback runs before any dismissal; with isDismissOnProceed false the dialog stays open.
     */
    private fun onProceedClick(view: View) {
        config.proceedAction?.callback?.invoke()

        if (config.isDismissOnProceed) {
            this.dialog.dismiss()
        }
    }

    private fun initialize() {
        bindContent()
    }


    class DialogAction(val label: String?, val callback: () -> Unit)


    class DialogConfig {
        var title: String? = null
        var message: CharSequence? = null
        var isCentered: Boolean = false
            private set
        var isCrossVisible: Boolean = true
            private set
        var isNotCancelable: Boolean = false
        var isDismissOnProceed: Boolean = true
            private set
        var proceedAction: DialogAction? = null
            private set
        var exitAction: DialogAction? = null
            private set
        var cancelAction: DialogAction? = null
            private set

        fun setProceedAction(label: String?, onClick: () -> Unit) {
            this.proceedAction = DialogAction(label, onClick)
        }

        /**
         * Passing no label keeps the exit button hidden while its callback is still reachable
         * through the cross button.
         */
        fun setExitAction(label: String? = null, onClick: () -> Unit) {
            this.exitAction = DialogAction(label, onClick)
        }

    }
}

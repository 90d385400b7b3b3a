/*
 * Shows a loader dialog with a title and a subtitle. The subtitle can cycle through a list of
 * messages. setMessages starts a main-thread coroutine that writes each message into the subtitle
 * and waits four seconds before the next, wrapping to the first after the last. dismiss cancels
 * that coroutine, and show restarts it when messages exist and none is running. The title and
 * subtitle setters hide their views when the text is null or blank.
 */
package com.dorridex.core_design.loader

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.dorridex.core_design.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoaderDialog @JvmOverloads constructor(private val context: Context, isDarkTheme: Boolean = false) {
    private var messages: List<String> = emptyList()
    /**
     * The setMessages loop and show share this index; show resets it to 0 each time it opens the
     * dialog.
     */
    private var index: Int = 0
    private var messageJob: Job? = null
    private var subtitle: CharSequence? = null
    private var title: CharSequence? = null

    private val dialog: Dialog = createDialog(context, isDarkTheme)

    private fun isHostDestroyed(): Boolean =
        context is Activity && (context.isDestroyed || context.isFinishing)

    private fun createDialog(context: Context, isDarkTheme: Boolean): Dialog {
        val loaderStyle =
            if (isDarkTheme) R.style.Widget_Cd_Loader_Dark else R.style.Widget_Cd_Loader
        return Dialog(context, loaderStyle).apply {
            setContentView(R.layout.bb_loader_dialog)
        }
    }

    fun dismiss() {
        // Cancelling first stops the loop from writing to the subtitle. Any Exception from dismiss
        // is then swallowed.
        messageJob?.cancel()
        try {
            dialog.dismiss()
        } catch (_: Exception) {
        }
    }

    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    fun setSubtitle(value: CharSequence?) {
        subtitle = value
        dialog.findViewById<TextView>(R.id.loaderSubTitle)?.apply {
            text = value
            visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    fun setMessages(value: List<String>) {
        messages = value
        messageJob?.cancel()
        index = 0

        dialog.findViewById<TextView>(R.id.loaderSubTitle)?.apply {
            val msgSize = value.size
            // Shows the messages one after another, starting over after the last one
            messageJob = CoroutineScope(Dispatchers.Main).launch {
                // With an empty list the loop never starts. Otherwise it never ends by itself:
                // with 3 messages it shows 0, 1, 2, 0, 1 and so on until the job is cancelled.
                while (index < msgSize) {
                    if (index == msgSize - 1) {
                        showMessageAndWait(value, index)
                        index = 0
                    } else {
                        showMessageAndWait(value, index)
                        index++
                    }
                }
            }
            // Visibility depends on whether the list is empty, not on the current subtitle text.
            visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setTitle(value: CharSequence?) {
        title = value

        dialog.findViewById<TextView>(R.id.loaderTitle)?.apply {
            text = value
            visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    fun show() {
        if (!dialog.isShowing && !isHostDestroyed()) {
            dialog.show()
            index = 0
            // The check passes both when no job exists and when the previous job was cancelled.
            if (messages.isNotEmpty() && messageJob?.isActive != true) setMessages(messages)
        }
    }

    /**
     * The text is set in its own coroutine on Main. The caller is then held for 4000 ms, which
     * sets the time each message stays on screen.
     */
    private suspend fun showMessageAndWait(messages: List<String>, index: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            dialog.findViewById<TextView>(R.id.loaderSubTitle).text = messages[index]
        }
        delay(4000)
    }
}

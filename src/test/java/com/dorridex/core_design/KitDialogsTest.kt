/*
 * Drives the kit's dialogs under Robolectric by clicking views in the latest shown dialog. It
 * checks how CustomAlertDialog2 and BaseDialog pass button presses to their listeners. It checks
 * that DialogWrapper reads back the texts it was given. It checks that TermsAndConditionsDialog
 * turns HTML anchors into clickable spans that report their link. The shared click helper runs the
 * main looper after each click so that posted work, such as dismissal, has finished before the
 * assertions.
 */
package com.dorridex.core_design

import android.content.DialogInterface
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorridex.core_design.dialog.BaseDialog
import com.dorridex.core_design.dialog.ButtonCallback
import com.dorridex.core_design.dialog.CustomAlertDialog2
import com.dorridex.core_design.dialog.CustomAlertDialogListener
import com.dorridex.core_design.dialog.DialogWrapper
import com.dorridex.core_design.dialog.TermsAndConditionsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class KitDialogsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Always targets the most recently shown dialog, so each test must show its dialog before
     * clicking.
     */
    private fun click(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun alertPositiveButtonKeepsTheDialogAndNegativeButtonClosesIt() {
        // Records which button fired and whether the dialog was still showing when the listener
        // ran.
        val clicks = mutableListOf<Pair<Int, Boolean>>()
        val alert = CustomAlertDialog2(activity)
        val listener = object : CustomAlertDialogListener {
            override fun onButtonClicked(dialog: CustomAlertDialog2, which: Int) {
                clicks.add(which to dialog.isShowing())
            }
        }
        alert.setPositiveButton("OK", listener)
        alert.setNegativeButton("Cancel", listener)
        alert.showInset(activity)

        click(R.id.cdDialogPositiveButton)
        click(R.id.cdDialogNegativeButton)

        // The positive listener sees the dialog still open, while the negative listener already
        // sees it closed. So the negative button dismisses before calling back, and the positive
        // button never dismisses.
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE to true, DialogInterface.BUTTON_NEGATIVE to false), clicks)
        assertFalse(alert.isShowing())
    }

    @Test
    fun baseDialogReportsItsButtonsToTheCallback() {
        val pressed = mutableListOf<Int>()
        val callback = object : ButtonCallback {
            override fun onButtonClick(dialog: BaseDialog, buttonIndex: Int) {
                pressed.add(buttonIndex)
                // BaseDialog is dismissed here by the callback; the final isShowing check relies
                // on that call.
                dialog.dismiss()
            }
        }
        BaseDialog(activity).apply {
            setHeaderText("Header")
            setTitleText("Title")
            setPositiveButton("Yes", callback)
            setNegativeButton("No", callback)
            show()
        }

        assertEquals("Title", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cdDialogTitleTextView).text.toString())
        click(R.id.cdDialogNegativeButton)

        // buttonIndex arrives as a DialogInterface constant, here BUTTON_NEGATIVE for the "No"
        // button.
        assertEquals(listOf(DialogInterface.BUTTON_NEGATIVE), pressed)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun wrapperTextsReadBackUnderTheNamesTheyWereSetWith() {
        // Each getter must return exactly what its matching setter received, e.g. getMessage gives
        // back "Message", not the title.
        val wrapper = DialogWrapper(activity).apply {
            setTitleText("Title")
            setMessageText("Message")
            setButtonText("Button")
        }

        assertEquals("Title", wrapper.getTitle().toString())
        assertEquals("Message", wrapper.getMessage().toString())
        assertEquals("Button", wrapper.getButtonText().toString())
    }

    @Test
    fun termsLinksBecomeClickableSpansThatReportTheirAddress() {
        val opened = mutableListOf<Pair<String, String>>()
        val dialog = TermsAndConditionsDialog(activity).apply {
            // The anchor's markup is stripped from the shown text, and the callback receives the
            // href and the link text as a pair.
            setDescriptionWithLinks("Read the <a href=\"https://bank.example/tnc\">terms</a> first") { url, text ->
                opened.add(url to text)
            }
            show()
        }

        val description = dialog.findViewById<TextView>(R.id.textViewTnCDescription)
        assertEquals("Read the terms first", description.text.toString())
        // Exactly one ClickableSpan must cover the text; calling its onClick reports the link
        // without closing the dialog.
        val spans = (description.text as Spanned).getSpans(0, description.text.length, ClickableSpan::class.java)
        assertEquals(1, spans.size)
        spans[0].onClick(description)
        assertEquals(listOf("https://bank.example/tnc" to "terms"), opened)
        assertTrue(dialog.isShowing)
    }
}

/*
 * Tests input widgets from the kit inside a set-up activity. NumberPad writes into an EditText
 * through that field's input connection, so key presses on the pad edit the field's text. The
 * other tests check CdCheckBox's button drawable, the length limit of InfinityCdTextField, and
 * UdsTextField's error state. They find the error note by walking the view tree with textViews.
 */
package com.dorridex.core_design

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.core_design.checkbox.CdCheckBox
import com.dorridex.core_design.inputfield.InfinityCdTextField
import com.dorridex.core_design.uds.inputfield.UdsTextField
import com.dorridex.core_design.uds.inputfield.UdsTextFieldState
import com.dorridex.core_design.widget.NumberPad
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class KitInputTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Walks the view tree depth first and collects every TextView; EditText and Button count too,
     * because they extend TextView.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun numberPadTypesDigitsDeletesWithBackspaceAndIgnoresTheBlankKey() {
        val field = EditText(activity)
        val pad = NumberPad(activity)
        activity.setContentView(android.widget.LinearLayout(activity).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            addView(field)
            addView(pad)
        })
        // The pad sends its keys through this connection, so presses only reach the field once it
        // is set.
        pad.setInputConnection(field.onCreateInputConnection(EditorInfo()))
        // Lets the RecyclerView lay out its key holders; otherwise
        // findViewHolderForAdapterPosition returns null and the non-null assertion in press
        // throws.
        ShadowLooper.idleMainLooper()
        val keys = pad.getChildAt(0) as RecyclerView
        val press = { position: Int -> keys.findViewHolderForAdapterPosition(position)!!.itemView.performClick() }

        // Trace: 1 gives "1", 0 gives "10", the blank key leaves "10", 5 gives "105", and
        // backspace brings it back to "10".
        press(0) // 1
        press(10) // 0
        press(9) // blank
        press(4) // 5
        press(11) // backspace

        assertEquals("10", field.text.toString())
    }

    @Test
    fun checkBoxDrawsItsBox() {
        assertNotNull(CdCheckBox(activity).buttonDrawable)
    }

    @Test
    fun maxLengthIsTheLimitNotTheTextLength() {
        val field = InfinityCdTextField(activity)

        // The limit is set before the text, so "123456" is cut to "1234", while maxLength still
        // reads 4, the limit rather than the length of the text typed.
        field.maxLength = 4
        field.text = "123456"

        assertEquals(4, field.maxLength)
        assertEquals("1234", field.text.toString())
    }

    @Test
    fun errorStateShowsItsMessageInTheThemeErrorColour() {
        val field = UdsTextField(activity)

        field.state = UdsTextFieldState.Error("Enter a valid amount")

        // single fails unless exactly one TextView in the field shows the message.
        val note = textViews(field).single { it.text.toString() == "Enter a valid amount" }
        assertEquals(View.VISIBLE, note.visibility)
        // Both sides are packed colour ints, so the note must use exactly the theme's error
        // colour.
        assertEquals(activity.getColor(R.color.uds_theme_error), note.currentTextColor)
    }
}

/*
 * Types on the secure keypad by sending touch events to the KeyboardView that a focused
 * VKSecureEditText shows in a popup. It checks which listeners receive the finished code from
 * OtpDialog, CdOtpInputField and UdsOtpInputField. setUp must assign the keypad's static layouts
 * before the activity is built. Each helper then follows a fixed order: keypadOf focuses the field
 * and opens its input connection, then reads the popup's content view, and type presses keys on
 * the view keypadOf returned. Each press and each popup opening is followed by idling the main
 * looper, so the posted key handling has run before the next step.
 */
package com.dorridex.core_design

import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import com.caldefen.android.secure.keyboard.VKSecureEditText
import com.caldefen.android.secure.keyboard.VKeySecureKeypad
import com.dorridex.biz.mobi.app.R as AppR
import com.dorridex.core_design.dialog.OtpDialog
import com.dorridex.core_design.inputfield.otp.CdOtpInputField
import com.dorridex.core_design.inputfield.otp.OnPinTextListener
import com.dorridex.core_design.uds.inputfield.otp.UdsOtpInputField
import com.dorridex.core_design.widget.PinDigit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** OTP and PIN digits typed on the secure keypad, as the app's fields receive them. */
@RunWith(RobolectricTestRunner::class)
class KitOtpPinTest {
    /**
     * Set in setUp only after the keypad statics, so the activity never comes up before them.
     */
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        // What MainApplication.configureVKeypad sets.
        VKeySecureKeypad.VKSecureKeyboardLayout = AppR.xml.vk_input1
        VKeySecureKeypad.VKSecureEditTextAttrs = AppR.styleable.VKSecureEditText
        VKeySecureKeypad.numbersLayout = AppR.xml.vk_keyboard_numbers
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /** Focuses the field as the input method does and returns the secure keypad it shows. */
    private fun keypadOf(field: VKSecureEditText): KeyboardView {
        // Focus plus an input connection is what makes the field show its keypad popup; the idle
        // lets the popup appear before it is read.
        field.requestFocus()
        field.onCreateInputConnection(EditorInfo())
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        return VKSecureEditText.getPopupWindow(field).contentView as KeyboardView
    }

    private fun type(keypad: KeyboardView, keys: String) = keys.forEach { key ->
        val code = if (key == '<') Keyboard.KEYCODE_DELETE else key.code
        // Finds the first key whose primary code matches; first throws if the layout has no such
        // key, so the test fails on a character the keypad lacks.
        val target = keypad.keyboard.keys.first { it.codes[0] == code }
        // Touches the centre of the key so the event lands on it, not on a neighbour.
        val x = target.x + target.width / 2f
        val y = target.y + target.height / 2f
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make one tap; the 300 ms idle lets the
        // keypad's posted handling run.
        keypad.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        keypad.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    @Test
    fun otpDialogPassesTheCodeTypedInTheSelectedTabToThatTabsListener() {
        val secureCodes = mutableListOf<String>()
        val smsCodes = mutableListOf<String>()
        val dialog = OtpDialog(activity).apply {
            // As SoftTokenDialogManager: tabs shown, the left (secure) tab active.
            setTabsHidden(false, true)
            setSecureOtpCompleteListener { secureCodes.add(it) }
            setSmsOtpCompleteListener { smsCodes.add(it) }
            show()
        }
        ShadowLooper.idleMainLooper()
        // Only the secure field is visible, so the digits typed below can only land in the secure
        // tab.
        val secureField = dialog.findViewById<CdOtpInputField>(AppR.id.secureOtpInputField)
        assertEquals(View.VISIBLE, secureField.visibility)
        assertEquals(View.GONE, dialog.findViewById<CdOtpInputField>(AppR.id.smsOtpInputField).visibility)

        type(keypadOf(dialog.getActiveField()!!.getViewForFocus() as VKSecureEditText), "123456")

        // The code reaches only the secure listener, once, after the sixth digit.
        assertEquals(listOf("123456"), secureCodes)
        assertEquals(emptyList<String>(), smsCodes)
    }

    @Test
    fun deleteOnTheKeypadEmptiesTheLastOtpDigitAndTheCodeIsReportedWithItsReplacement() {
        val codes = mutableListOf<String>()
        val field = CdOtpInputField(activity).apply { setOtpCompleteListener { codes.add(it) } }
        activity.setContentView(field)
        val keypad = keypadOf(field.getViewForFocus() as VKSecureEditText)
        // The digit views are the children of the first child of the pin field container.
        val digits = (field.findViewById<ViewGroup>(AppR.id.cdOtpPinField).getChildAt(0) as ViewGroup)
        val underlineShown = { i: Int -> (digits.getChildAt(i) as PinDigit).findViewById<View>(AppR.id.pinDigitUnderline).isShown }

        // "123<" fills digits 0, 1 and 2 and then deletes digit 2. The underline is visible only
        // on the now empty digit 2, giving [false, false, true].
        type(keypad, "123<")
        assertEquals(listOf(false, false, true), (0..2).map(underlineShown))

        // "4567" fills the slots from 2 onward, so the code reported once is "12" followed by
        // "4567", that is "124567".
        type(keypad, "4567")
        assertEquals(listOf("124567"), codes)
    }

    @Test
    fun udsOtpFieldReportsThePinOnlyOnceEveryOvalIsFilled() {
        val pins = mutableListOf<String>()
        val field = UdsOtpInputField(activity).apply {
            otpCompletionListener = object : OnPinTextListener {
                override fun onPinTextEntered(text: CharSequence) {
                    pins.add(text.toString())
                }
            }
        }
        activity.setContentView(field)
        val keypad = keypadOf(field.viewForFocus as VKSecureEditText)

        // Five digits leave an oval empty, so nothing is reported yet; the sixth digit makes the
        // single report "987654".
        type(keypad, "98765")
        assertEquals(emptyList<String>(), pins)
        type(keypad, "4")
        assertEquals(listOf("987654"), pins)
    }
}

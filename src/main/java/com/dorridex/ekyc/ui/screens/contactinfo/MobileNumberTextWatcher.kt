/*
 * Reformats a mobile number field after each edit so its text carries a dash after the third
 * character. onTextChanged picks a case from where the edit happened (start), how many characters
 * were replaced (before) and whether a dash is present, then calls a helper. Most helpers rebuild
 * the text as a string, write it back through mobileNumber.text and move the cursor on the inner
 * EditText. The inner EditText is fetched again on every change before any helper runs.
 */
package com.dorridex.ekyc.ui.screens.contactinfo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.dorridex.core_design.uds.inputfield.UdsTextField

/**
 * Keeps a dash after the third digit of the mobile number while the user types or deletes.
 */
class MobileNumberTextWatcher(private val mobileNumber: UdsTextField) : TextWatcher {
    /**
     * Assigned at the start of each onTextChanged, which is the only caller of the helpers that
     * use it.
     */
    private lateinit var editText: EditText
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        editText = mobileNumber.viewForFocus as EditText

        when {
            // Typing a fourth character with no dash yet: '012' plus '3' gives '0123', and the
            // dash goes before the last character, giving '012-3'.
            start == 3 && before == 0 && findDash() == null -> {
                insertDashBeforeLast()
            }
            // Insertion near the front while a dash exists: typing '9' at index 1 of '012-345'
            // gives '0912-345', which relocateDash turns into '091-2345' with the cursor at 2.
            before == 0 && editText.selectionEnd <= 4 && findDash() != null -> {
                relocateDash(start)
            }
            // Deleting '3' from '012-3' leaves '012-' (start 4, length 4), and deleteBackward then
            // removes the dash, leaving '012'.
            start == 4 && before == 1 && s.toString().length == 4 -> {
                deleteBackward(start)
            }
            else -> {
                // Insertion in the first three positions with no dash: typing '0' at index 0 of
                // '123' gives '0123', rewritten as '012-3' with the cursor at 1.
                if ((start == 2 || start == 1 || start == 0) && before == 0 && findDash() == null) {
                    insertDash(start)
                } else if (start == 2 && before == 1 && findDash() != null) {
                    deleteDigitAt(start)
                } else if (start == 1 && before == 1 && findDash() != null) {
                    deleteNextDigit(start)
                } else if (start == 0 && before == 1 && findDash() != null) {
                    deleteDigitBeforeDash(start)
                } else if (editText.selectionEnd == 3 && before == 1) {
                    if ((mobileNumber.text?.length
                            ?: 0) >= 4
                    ) {
                        val text = StringBuilder()
                        text.append(mobileNumber.text.toString())
                        text.delete(start - 1, start)
                        if (text.length > 3) {
                            text.insert(3, "-")
                        }

                        mobileNumber.text = text
                        editText.setSelection(start - 1)
                    } else if (s == null || s.length != 3) {
                        deleteBackward(start)
                    }
                }
            }
        }
    }

    /**
     * Reached only with a dash present, and removes the character after start; after a deletion at
     * index 1 that is the old dash.
     */
    private fun deleteNextDigit(start: Int) {
        val text = StringBuilder()
        text.append(mobileNumber.text.toString())

        text.delete(start + 1, start + 2)
        if (text.length > 3) {
            text.insert(3, "-")
        }

        mobileNumber.text = text
        editText.setSelection(start)
    }

    private fun deleteDigitAt(start: Int) {
        val text = StringBuilder()
        text.append(mobileNumber.text.toString())

        text.delete(start, start + 1)
        if (text.length > 3) {
            text.insert(3, "-")
        }

        mobileNumber.text = text
        editText.setSelection(start)
    }

    private fun deleteDigitBeforeDash(start: Int) {
        val text = StringBuilder()
        text.append(mobileNumber.text.toString())

        text.delete(2, 3)
        if (text.length > 3) {
            text.insert(3, "-")
        }

        mobileNumber.text = text
        editText.setSelection(start)
    }

    /**
     * Does not delete anything; it only adds the dash once the text is longer than three
     * characters, and puts the cursor one past start.
     */
    private fun insertDash(start: Int) {
        val text = StringBuilder(mobileNumber.text.toString())
        if (text.length > 3) {
            text.insert(3, "-")
        }

        mobileNumber.text = text
        editText.setSelection(start + 1)
    }

    /**
     * Called only when a dash exists, so indexOf is never -1. The range indexOf..indexOf removes
     * exactly that one character before the dash is re-inserted at index 3. The cursor goes to
     * start+1 for edits at 0 or 1, otherwise start+2.
     */
    private fun relocateDash(start: Int) {
        val specialCharRegex = "-"
        val withoutDash = mobileNumber.text?.removeRange(
            mobileNumber.text.toString()
                .indexOf(specialCharRegex)..(mobileNumber.text.toString()
                .indexOf(specialCharRegex))
        )
        val text = StringBuilder()
        text.append(withoutDash.toString())
        text.insert(3, "-")
        mobileNumber.text = text
        val position = when (start) {
            0, 1 -> start + 1
            else -> start + 2
        }
        editText.setSelection(position)
    }

    /**
     * Edits the EditText's own Editable in place rather than replacing the field text.
     */
    private fun deleteBackward(start: Int) {
        editText.text.delete(start - 1, start)
    }

    /**
     * Returns the dash itself, so callers only test the result against null.
     */
    private fun findDash(): Char? {
        val text = mobileNumber.text ?: return null

        for (i in 0 until text.length) {
            val current = text[i]

            if (current == '-') {
                return current
            }
        }

        return null
    }

    /**
     * Inserts at length-1, so the dash lands before the final character.
     */
    private fun insertDashBeforeLast() {
        val text = mobileNumber.text.toString()
        val currentText = StringBuffer(text).insert(text.length - 1, "-").toString()
        mobileNumber.text = currentText
    }

    override fun afterTextChanged(s: Editable?) {}

    companion object
}

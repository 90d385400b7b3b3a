/*
 * A plain Dialog that inflates a fixed FX alert layout at construction and offers setters for its
 * title, description, rate detail and two buttons. Each setter looks up its view again with
 * findViewById on the dialog's content, so it works at any time after construction.
 */
package com.dorridex.core_design.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dorridex.core_design.R
import com.dorridex.core_design.button.CdButton
import com.dorridex.core_design.setTextOrHide

class FxRatesAlertDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, themeResId) {
    private val contentView: View = LayoutInflater.from(context) .inflate(R.layout.fx_rates_alert_dialog_layout, null)
    init {
        setContentView(contentView)
        // The header text is fixed in init, so every instance starts with this header.
        findViewById<TextView>(R.id.fxAlertHeaderTextView).text = "FX Alert"
    }

    fun setAlertTitle(sequence: CharSequence?) {
        findViewById<TextView>(R.id.fxRatesAlertTitle).text = sequence
    }

    fun setAlertDescription(sequence: CharSequence?) {
        // Only the description goes through setTextOrHide; the title and rate detail are assigned
        // directly.
        findViewById<TextView>(R.id.fxRatesAlertDescription).setTextOrHide(sequence)
    }

    fun setRateDescriptionDetail(sequence: CharSequence?) {
        findViewById<TextView>(R.id.fxRateDescriptionDetail).text = sequence
    }

    fun setPositiveButtonText(sequence: CharSequence?) {
        findViewById<CdButton>(R.id.fxRatesAlertPositiveButton).text = sequence
    }

    /**
     * A button listener replaces any earlier one; nothing here dismisses the dialog, so the
     * listener must do it.
     */
    fun setPositiveButtonClickListener(clickListener: View.OnClickListener) {
        findViewById<CdButton>(R.id.fxRatesAlertPositiveButton).setOnClickListener(clickListener)
    }

    fun setNegativeButtonText(sequence: CharSequence?) {
        findViewById<CdButton>(R.id.fxRatesAlertNegativeButton).text = sequence
    }

    fun setNegativeButtonClickListener(clickListener: View.OnClickListener) {
        findViewById<CdButton>(R.id.fxRatesAlertNegativeButton).setOnClickListener(clickListener)
    }
}

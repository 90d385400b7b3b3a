/*
 * Builds and shows an exchange-rate alert dialog from string extras in an Intent. showFxAlert
 * assembles a title from quantity, currencies and rate, and picks the lower- or upper-limit
 * description by comparing the rate with the lower limit. It then wires the two buttons to the
 * private click handlers and shows the dialog. The handlers share a Ref holder with showFxAlert:
 * it holds the dialog once built, is passed to the caller's callback, and is cleared after
 * dismissal.
 */
package com.dorridex.infinity.utils

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.dialog.FxRatesAlertDialog
import kotlin.jvm.internal.Ref

object FxAlertHelper {

    /**
     * Runs the caller's callback with the dialog in the holder before dismissing it, then clears
     * the holder, so any later call passes null.
     */
    private fun onPositiveClick(
        onPositiveButtonClicked: (FxRatesAlertDialog?) -> Unit,
        fxAlertDialog: Ref.ObjectRef<FxRatesAlertDialog?>,
        thisApply: FxRatesAlertDialog,
        view: View
    ) {
        onPositiveButtonClicked(fxAlertDialog.element)
        thisApply.dismiss()
        fxAlertDialog.element = null
    }

    private fun onNegativeClick(
        onNegativeButtonClicked: (FxRatesAlertDialog?) -> Unit,
        fxAlertDialog: Ref.ObjectRef<FxRatesAlertDialog?>,
        thisApply: FxRatesAlertDialog,
        view: View
    ) {
        onNegativeButtonClicked(fxAlertDialog.element)
        thisApply.dismiss()
        fxAlertDialog.element = null
    }

    fun showFxAlert(
        activity: Activity, intent: Intent?,
        onPositiveButtonClicked: (FxRatesAlertDialog?) -> Unit,
        onNegativeButtonClicked: (FxRatesAlertDialog?) -> Unit
    ) {
        val fxAlertDialog: FxRatesAlertDialog? = null
        // The holder stays empty until all setup is done and gets the dialog just before show.
        val ref = Ref.ObjectRef<FxRatesAlertDialog?>()
        ref.element = fxAlertDialog
        var title = ""
        var rateDescription = ""
        val rate = intent?.getStringExtra("fxRate")
        val lowerLimit = intent?.getStringExtra("lowerLimit")
        val sellingCurrencyCode = intent?.getStringExtra("sellingCurrency")
        val buyingCurrencyCode = intent?.getStringExtra("buyingCurrency")
        val quantityStr = intent?.getStringExtra("quantity")
        // Order matters, because index 1 (selling currency) gets the to_lowercase word appended.
        // With quantity "1500", selling USD, rate "3.67" and buying AED, the title becomes
        // "1500.000 USD <to word> 3.67 AED " with a trailing space. Null or empty parts are
        // skipped, %.3f uses the default locale, and a non-numeric quantity makes toFloat throw.
        val bodyItems = listOf(
            quantityStr?.toFloat()?.let { String.format("%.3f", it) },
            sellingCurrencyCode,
            rate,
            buyingCurrencyCode,
        )
        bodyItems.forEachIndexed { i, item ->
            if (item.isNullOrEmpty()) {
                return@forEachIndexed
            }
            val toWord = if (i == 1) {
                "$item ${activity.getString(R.string.to_lowercase)}"
            } else {
                bodyItems[i]
            }
            title = "$title$toWord "
        }

        val fxAlertDialog1 = FxRatesAlertDialog(activity)
        fxAlertDialog1.findViewById<TextView>(R.id.fxAlertHeaderTextView).text = activity.getString(R.string.fx_alert)
        fxAlertDialog1.setAlertTitle(title)

        // Current rate compared against the lower limit
        val isLower = lowerLimit?.toFloat()?.let { rate?.toFloat()?.compareTo(it) }
        // compareTo is zero or negative when the rate is at or below the lower limit, which
        // selects the lower-limit text. A missing limit or rate leaves isLower null and falls to
        // the upper-limit text.
        if (isLower != null && isLower <= 0) {
            rateDescription =
                String.format(
                    activity.resources.getString(R.string.lower_limit_triggered_text),
                    sellingCurrencyCode ?: "",
                    buyingCurrencyCode ?: ""
                )
        } else {
            rateDescription =
                String.format(
                        activity.resources.getString(R.string.upper_limit_triggered_text),
                    sellingCurrencyCode ?: "",
                    buyingCurrencyCode ?: ""
                )
        }

        fxAlertDialog1.setAlertDescription(rateDescription)
        fxAlertDialog1.setRateDescriptionDetail(activity.resources.getText(R.string.fx_transfer_now_text))
        fxAlertDialog1.setPositiveButtonText(activity.resources.getString(R.string.yes_proceed))
        fxAlertDialog1.setNegativeButtonText(activity.resources.getText(R.string.no_thanks))

        fxAlertDialog1.setPositiveButtonClickListener { view ->
            onPositiveClick(onPositiveButtonClicked, ref, fxAlertDialog1, view)
        }
        fxAlertDialog1.setNegativeButtonClickListener { view ->
            onNegativeClick(onNegativeButtonClicked, ref, fxAlertDialog1, view)
        }
        fxAlertDialog1.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        ref.element = fxAlertDialog1
        try {
            // Any Exception from show is printed and swallowed, so the caller gets no signal when
            // the dialog fails to appear.
            fxAlertDialog1.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

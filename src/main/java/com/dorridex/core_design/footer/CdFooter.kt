/*
 * A footer that inflates a layout with an app version line and a privacy text line, and fills them
 * from XML attributes when those are present. Callers can later replace either text or attach
 * click behaviour. Each setter finds its TextView by id on every call.
 */
package com.dorridex.core_design.footer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorridex.core_design.R

class CdFooter
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.cd_app_footer, this, true)

        context.theme.obtainStyledAttributes(attrs, R.styleable.CdFooter, 0, 0).run {
            // The hasValue checks keep the layout's default text when the attribute is omitted.
            if(hasValue(R.styleable.CdFooter_appVersion)) {
                findViewById<TextView>(R.id.appVersion).text = getString(R.styleable.CdFooter_appVersion)
            }

            if (hasValue(R.styleable.CdFooter_privacyText)) {
                findViewById<TextView>(R.id.privacySecurity).text = getString(R.styleable.CdFooter_privacyText)
            }
        }
    }

    fun setAppVersion(version: String) {
        findViewById<TextView>(R.id.appVersion).text = version
    }

    fun setAppVersionClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.appVersion).setOnClickListener(listener)
    }

    fun setPrivacySecurity(privacySecurityText: String) {
        findViewById<TextView>(R.id.privacySecurity).text = privacySecurityText
    }

    fun setPrivacySecurityUrl(privacySecurityUrl: String) {
        // This replaces any earlier click listener on the privacy text. Each tap then opens the
        // given URL through a VIEW intent.
        findViewById<TextView>(R.id.privacySecurity).setOnClickListener {
            val browserIntent = Intent("android.intent.action.VIEW")
            browserIntent.data = Uri.parse(privacySecurityUrl)
            context.startActivity(browserIntent)
        }
        // Separately, this turns any web URLs inside the privacy text itself into links.
        Linkify.addLinks(findViewById<TextView>(R.id.privacySecurity), Linkify.WEB_URLS)
        }
}

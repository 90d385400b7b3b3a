/*
 * Decodes the phrase and hands the bytes to Glide for the security image view. It then switches
 * view visibility before asking the activity to show the phrase layout.
 */
package com.dorridex.infinity.ui.login

import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.dorridex.infinity.ViewIds
import kotlinx.coroutines.CoroutineScope

// Shows the Base64-encoded security phrase image in place of the login and biometric buttons.
internal class ShowSecurityPhraseImage(
    private val phrase: String,
    private val activity: LoginActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Base64.decode throws IllegalArgumentException on malformed input, so a bad phrase fails
        // here, before any view changes.
        val imageBytes = Base64.decode(phrase, Base64.DEFAULT)
        // Glide loads the image asynchronously, and the visibility changes below run without
        // waiting for it.
        Glide.with(activity).load(imageBytes).into(activity.findCachedViewById(ViewIds.imageSecurityPhrase) as ImageView)
        (activity.findCachedViewById(ViewIds.layoutLoginButton) as RelativeLayout).visibility = View.GONE
        (activity.findCachedViewById(ViewIds.btnBiometric) as ImageView).visibility = View.GONE
        activity.findCachedViewById(ViewIds.layoutSecurityPhrase).visibility = View.VISIBLE
        LoginActivity.showSecurityPhraseLayout(activity)
    }
}

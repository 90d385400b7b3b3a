/*
 * Builds kit components and dialogs inside a set-up AppCompatActivity and checks what each one
 * produces. The view components must each gain children when built. UdsAppBar must route each
 * added child into a header section chosen by its scroll flags. The FX card's loading pulse must
 * run only while the card is attached to the window. Each dialog must show. Components and dialogs
 * are passed as factory lambdas so that each one is built with the activity's context inside the
 * loop that checks it.
 */
package com.dorridex.core_design

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.dorridex.core_design.activationcard.BBFXRatesCard
import com.dorridex.core_design.activationcard.BBOpenAccountCard
import com.dorridex.core_design.dialog.CustomLogViewDialog
import com.dorridex.core_design.dialog.FxRatesAlertDialog
import com.dorridex.core_design.dialog.SoftTokenDialog
import com.dorridex.core_design.dialog.TermsDialog
import com.dorridex.core_design.dialog2.MessageDialog
import com.dorridex.core_design.footer.CdFooter
import com.dorridex.core_design.inputfield.CdSecureTextField
import com.dorridex.core_design.inputfield.CdTextField
import com.dorridex.core_design.inputfield.InfinityCdTextField
import com.dorridex.core_design.inputfield.itempicker.CdLanguagePickerField
import com.dorridex.core_design.inputfield.itempicker.InfinityCdItemPickerField
import com.dorridex.core_design.loader.CdLoaderDialog
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.core_design.notification.toastalert.bbannouncement.BBAnnouncementView
import com.dorridex.core_design.uds.badge.UdsBadge
import com.dorridex.core_design.uds.badge.UdsBadgeView
import com.dorridex.core_design.uds.bar.UdsAppBar
import com.dorridex.core_design.uds.dropdown.UdsBottomSheetHeader
import com.dorridex.core_design.uds.icon.UdsIconView
import com.dorridex.core_design.uds.inputfield.otp.tab.UdsOtpTab
import com.dorridex.core_design.uds.itempicker.UdsItemPickerField
import com.dorridex.core_design.uds.list.UdsListBullet
import com.dorridex.core_design.uds.list.UdsListDivider
import com.dorridex.core_design.uds.list.UdsListLabel
import com.dorridex.core_design.uds.list.UdsListMediumTitle
import com.dorridex.core_design.uds.list.UdsListSelectInput
import com.dorridex.core_design.uds.loader.UdsLoader
import com.dorridex.core_design.uds.widget.UdsAvatar
import com.dorridex.core_design.uds.widget.UdsCameraOverlay
import com.dorridex.core_design.uds.widget.UdsCheckBox
import com.dorridex.core_design.uds.widget.UdsHeaderLargeView
import com.dorridex.core_design.widget.BBWebView
import com.dorridex.core_design.widget.BBusinessTipsView
import com.dorridex.core_design.widget.CdActionItemView
import com.dorridex.core_design.widget.CdPermissionRationaleItem
import com.dorridex.core_design.widget.CdStickyToastView
import com.dorridex.core_design.widget.PinDigit
import com.google.android.material.appbar.AppBarLayout
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Each component inflates its own layout and reads its styleable under the app theme. */
@RunWith(RobolectricTestRunner::class)
class KitInflationTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun everyComponentInflatesItsLayout() {
        // Each factory builds one component from the activity; BBAnnouncementView is given a null
        // attribute set explicitly.
        val components: List<(Context) -> ViewGroup> = listOf(
            { BBFXRatesCard(it) }, { BBOpenAccountCard(it) }, { CdFooter(it) }, { CdTextField(it) }, { InfinityCdTextField(it) },
            { CdLanguagePickerField(it) }, { InfinityCdItemPickerField(it) }, { BBAnnouncementView(it, null) }, { UdsBadge(it) },
            { UdsBadgeView(it) }, { UdsAppBar(it) }, { UdsBottomSheetHeader(it) }, { UdsIconView(it) }, { UdsItemPickerField(it) },
            { UdsListBullet(it) }, { UdsListDivider(it) }, { UdsListLabel(it) }, { UdsListMediumTitle(it) }, { UdsListSelectInput(it) },
            { UdsLoader(it) }, { UdsAvatar(it) }, { UdsCameraOverlay(it) }, { UdsCheckBox(it) }, { UdsHeaderLargeView(it) }, { BBWebView(it) },
            { BBusinessTipsView(it) }, { CdActionItemView(it) }, { CdPermissionRationaleItem(it) }, { CdStickyToastView(it) }, { PinDigit(it) },
            { CdSecureTextField(it) }, { UdsOtpTab(it) },
        )
        components.forEach { create ->
            val view = create(activity)
            // A view with no children means its layout was never inflated; the assertion message
            // names the failing class.
            assertTrue(view.javaClass.simpleName, view.childCount > 0)
        }
    }

    /** Whichever addView form adds it, a child ends in the header section its scroll bit names. */
    @Test
    fun appBarMovesEveryAddedChildIntoAHeaderSection() {
        // Covers three addView forms: with explicit params, with an index only, and with a bare
        // view.
        val appBar = UdsAppBar(activity)
        fun child(flags: Int) = View(activity).apply {
            layoutParams = AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { scrollFlags = flags }
        }
        // SCROLL together with EXIT_UNTIL_COLLAPSED is expected to put the child in the
        // slide-behind section.
        val collapsing = child(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)
        appBar.addView(collapsing, collapsing.layoutParams)
        // NO_SCROLL is expected to put the child in the sticky section, even when it is added at
        // index 0.
        val sticky = child(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL)
        appBar.addView(sticky, 0)
        // This child has no AppBarLayout params, so it carries no scroll flags and is expected in
        // the slide-behind section.
        val plain = View(activity)
        appBar.addView(plain)
        assertEquals(R.id.udsHeaderSlideBehindSection, (collapsing.parent as View).id)
        assertEquals(R.id.udsHeaderStickySection, (sticky.parent as View).id)
        assertEquals(R.id.udsHeaderSlideBehindSection, (plain.parent as View).id)
    }

    /** The FX card left loading pulses its placeholder only while the card is on screen. */
    @Test
    fun loadingShimmerStopsWhenItsCardLeavesTheScreenAndResumesWhenItReturns() {
        // Frames come with the clock, as on a device, so the pulse runs.
        ShadowChoreographer.setPaused(true)
        // With frames every 16 ms of clock, each 100 ms idle below runs about six frames of the
        // animation.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val card = BBFXRatesCard(activity).apply { setDataLoading(true) }
        activity.setContentView(card)
        val shimmer = card.findViewById<View>(R.id.fxRatesLoadingCard)
        // Takes three alpha samples 100 ms apart. More than one distinct value means the pulse is
        // running, and a single value means it is stopped.
        fun alphas() = (1..3).map { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); shimmer.alpha }.toSet()
        assertTrue(alphas().size > 1)

        // Replacing the content view detaches the card, so its pulse must stop.
        activity.setContentView(View(activity))
        assertEquals(1, alphas().size)

        // Attaching the same card again must restart the pulse without another setDataLoading
        // call.
        activity.setContentView(card)
        assertTrue(alphas().size > 1)
    }

    @Test
    fun everyDialogShows() {
        // Each lambda builds and shows one dialog; the dialog is then found through ShadowDialog,
        // not through the lambda.
        val shows: List<() -> Unit> = listOf(
            { FxRatesAlertDialog(activity).show() },
            { CustomLogViewDialog(activity, 0).show() },
            { SoftTokenDialog(activity, 0).show() },
            { MessageDialog(activity).show() },
            { LoaderDialog(activity).show() },
            { CdLoaderDialog(activity).show() },
            { TermsDialog(activity).show() },
        )
        shows.forEach { show ->
            show()
            // Runs work posted while showing, so the check reads the dialog's settled state.
            ShadowLooper.idleMainLooper()
            val dialog: Dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // Dismissing before the next lambda keeps each check about the dialog the current
            // lambda just showed.
            dialog.dismiss()
        }
    }
}

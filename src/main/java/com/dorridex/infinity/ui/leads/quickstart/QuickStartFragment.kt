/*
 * Drives the quick start onboarding screen. onCreateView inflates the layout and binds the views.
 * onViewCreated then builds a non-cancelable progress dialog, requests onboarding content from the
 * fragment-scoped solveToInt model and observes its loading, content and third streams for the
 * life of the view. Each OnboardingDomain it receives is passed in part to the activity-shared
 * criticalPlaneAbove model and starts an image cycle, in which renderJourney and showNextStory
 * schedule each other on a main-thread handler with a 4000 ms delay. The buttons lead to login, to
 * the new-customer journey, or back through the host HctSolver activity, and the companion object
 * exposes each private method to code outside the class.
 */
package com.dorridex.infinity.ui.leads.quickstart

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.dorridex.core_design.button.CdButton
import com.dorridex.infinity.domain.model.onboarding.CustomerStoriesDomain
import com.dorridex.infinity.domain.model.onboarding.OnboardingDomain
import com.dorridex.infinity.ui.utill.UiUtilImageCrossFader
import o.ColorResourcesTableCreatorTypeChunk
import o.HctSolver
import o.bindViewHolder
import o.criticalPlaneAbove
import o.getChipMinHeight
import o.getHeight
import o.hueOf
import o.inverseChromaticAdaptation
import o.lambdaonErrorContainer93comgoogleandroidmaterialcolorutilitiesMaterialDynamicColors
import o.lambdasecondaryFixedDim112
import o.lambdasurface16
import o.lambdasurfaceContainer28
import o.lambdasurfaceContainerHighest31
import o.lerpPoint
import o.nthVertex
import o.saveOldPositions
import o.setCheckedIconMarginResource
import o.setCoordinate
import o.solveToInt
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A [Fragment] that represents the Quick Start screen of the onboarding flow.
 *
 * It is responsible for:
 * - Cycling through the customer story images.
 * - Wiring the header close button and the two action buttons.
 * - Showing a progress dialog while the onboarding content is requested.
 */
class QuickStartFragment : Fragment() {

    /**
     * Koin's viewModel() ties this model to the fragment's own ViewModel store.
     * activityViewModel() on the next line uses the host activity's store, so leadsViewModel is
     * the same instance that other fragments of that activity get.
     */
    private val quickStartViewModel: solveToInt by viewModel()
    private val leadsViewModel: criticalPlaneAbove by activityViewModel()

    /**
     * It stays null until onViewCreated runs and is replaced on every view creation, which is why
     * every use, including the companion's read, goes through a safe call.
     */
    private var dialog: setCheckedIconMarginResource? = null

    /**
     * It is bound to the main looper, so posted story steps run on the UI thread. All posts and
     * removals in this class go through this one handler, so a single
     * removeCallbacksAndMessages(null) stops the whole image cycle.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * These lateinit views are assigned in onCreateView and read from onViewCreated on. Touching
     * them before onCreateView has run throws UninitializedPropertyAccessException.
     */
    private lateinit var headerLayout: ConstraintLayout
    private lateinit var bottomButton: CdButton
    private lateinit var topButton: CdButton
    private lateinit var closeButton: ImageButton

    private lateinit var contentImageView: UiUtilImageCrossFader

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog's MediaBrowserCompatCustomActionResultReceiver member is marked not
        // cancelable. In this class it is dismissed only by the loading observer and by
        // onDestroyView.
        val progressDialog = setCheckedIconMarginResource(requireContext())
        progressDialog.MediaBrowserCompatCustomActionResultReceiver.setCancelable(false)
        dialog = progressDialog

        // The close button is shown only when the value read from leadsViewModel equals true, so
        // both false and null give GONE.
        closeButton.visibility = if ((criticalPlaneAbove.write(
                arrayOf<Any?>(leadsViewModel), -1915202500, 1915202501,
                System.identityHashCode(leadsViewModel)
            ) as getHeight<Boolean>).RemoteActionCompatParcelizer() == true
        ) View.VISIBLE else View.GONE

        val quickStart = quickStartViewModel
        // Requests the onboarding content
        (solveToInt.RemoteActionCompatParcelizer(
            arrayOf<Any?>(quickStart), -1426334675, 1426334676, System.identityHashCode(quickStart)
        ) as getHeight<Unit>).read(Unit)

        // read() is invoked right after the request is issued and before the loading observer is
        // attached, so this call does not wait for the first loading value.
        dialog?.read()

        (solveToInt.RemoteActionCompatParcelizer(
            arrayOf<Any?>(quickStart), -1954505139, 1954505145, System.identityHashCode(quickStart)
        ) as LiveData<Boolean>).IconCompatParcelizer(viewLifecycleOwner) { isLoading ->
            if (isLoading == true) {
                // A true loading flag invokes read() again. False or null dismisses the dialog, so
                // a null value counts as finished.
                dialog?.read()
            } else {
                dialog?.MediaBrowserCompatCustomActionResultReceiver?.dismiss()
            }
        }

        (solveToInt.RemoteActionCompatParcelizer(
            arrayOf<Any?>(quickStart), 1455517297, -1455517292, System.identityHashCode(quickStart)
        ) as LiveData<OnboardingDomain>).IconCompatParcelizer(viewLifecycleOwner) {
            // Every OnboardingDomain passed to this observer restarts the story cycle from the
            // first image.
            renderOnboarding(it)
        }

        (solveToInt.RemoteActionCompatParcelizer(
            arrayOf<Any?>(quickStart), -1299660202, 1299660205, System.identityHashCode(quickStart)
        ) as LiveData<Any?>).IconCompatParcelizer(viewLifecycleOwner) { }

        // Each listener object is built with this fragment. The companion's one-argument functions
        // expose openLogin, openNewCustomerJourney and close to code outside the class.
        bottomButton.setOnClickListener(nthVertex(this))

        closeButton.setOnClickListener(lerpPoint(this))

        topButton.setOnClickListener(setCoordinate(this))

        // This is the same lambdasurface16.read helper that openLogin and openNewCustomerJourney
        // call, here with "onboarding" in the fourth slot and different keys. It runs once per
        // view creation.
        lambdasurface16.read(
            arrayOf<Any?>(
                lambdasecondaryFixedDim112.INSTANCE, null, null, "onboarding", null, null, null,
                requireContext(), false, null, 443
            ), -1054405733, 1054405740, 443
        )

        lambdasurfaceContainerHighest31.MediaBrowserCompatCustomActionResultReceiver(
            arrayOf<Any?>(lambdasurfaceContainer28.INSTANCE, requireContext()), -1940550697, 1940550702,
            System.currentTimeMillis().toInt()
        )
    }

    override fun onDestroyView() {
        // Pending story steps are removed before super.onDestroyView(), so no scheduled step runs
        // against this view after it is destroyed. The dialog is dismissed in the same place.
        handler.removeCallbacksAndMessages(null)
        dialog?.MediaBrowserCompatCustomActionResultReceiver?.dismiss()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view: View = inflater.inflate(getChipMinHeight.MediaDescriptionCompat.quick_start_fragment, container, false)
        headerLayout = view.findViewById(getChipMinHeight.MediaMetadataCompat.headerLayout)
        bottomButton = view.findViewById(getChipMinHeight.MediaMetadataCompat.bottomButton)
        topButton = view.findViewById(getChipMinHeight.MediaMetadataCompat.topButton)
        contentImageView = view.findViewById(getChipMinHeight.MediaMetadataCompat.contentImageView)
        // The close button is looked up inside headerLayout, so headerLayout has to be bound
        // before this line.
        closeButton = headerLayout.findViewById(getChipMinHeight.MediaMetadataCompat.quickStartCloseButton)

        return view
    }

    /**
     * Hands the journey title and journey list of onboardingRoot to two getHeight objects obtained
     * from the shared leadsViewModel, then restarts the image cycle.
     */
    private fun renderOnboarding(domain: OnboardingDomain) {
        val customerStories: List<CustomerStoriesDomain> = domain.onboardingRoot.customerStories
        (criticalPlaneAbove.write(
            arrayOf<Any?>(leadsViewModel), 2063835324, -2063835322, System.identityHashCode(leadsViewModel)
        ) as getHeight<Any?>).IconCompatParcelizer(domain.onboardingRoot.quickstartJourneyTitle)
        (criticalPlaneAbove.write(
            arrayOf<Any?>(leadsViewModel), 1995958226, -1995958226, System.identityHashCode(leadsViewModel)
        ) as getHeight<Any?>).IconCompatParcelizer(domain.onboardingRoot.journeyList)
        // Clearing pending posts first means a second OnboardingDomain replaces the running cycle
        // instead of starting a parallel one.
        handler.removeCallbacksAndMessages(null)
        // The cycle starts at index 0 with a 4000 ms interval. An empty story list stops at
        // renderJourney's guard without posting anything.
        renderJourney(0, customerStories, 4000L)
    }

    /**
     * Shows the customer story image at [index] and schedules the next one after [delayTime].
     */
    private fun renderJourney(
        index: Int,
        stories: List<CustomerStoriesDomain>?,
        delayTime: Long
    ) {
        val fader = contentImageView
        val prefix = lambdaonErrorContainer93comgoogleandroidmaterialcolorutilitiesMaterialDynamicColors.MediaSessionCompatToken
        // An empty list returns before anything is shown or posted, which ends the cycle. A null
        // list passes this guard and yields a null image.
        if (stories != null && stories.isEmpty()) return
        // index must lie in 0 until stories.size, or get throws IndexOutOfBoundsException.
        // renderOnboarding passes 0 and showNextStory wraps its index.
        val image = stories?.get(index)?.customerStoriesImage
        UiUtilImageCrossFader.MediaBrowserCompatCustomActionResultReceiver(
            arrayOf<Any?>(fader, "$prefix$image"), -219416904, 219416904, System.identityHashCode(fader)
        )
        // The posted object carries the same index, list, fragment and delay that the companion's
        // four-argument IconCompatParcelizer hands to showNextStory. Each step posts exactly one
        // successor.
        handler.postDelayed(
            inverseChromaticAdaptation(index, stories, this, delayTime), delayTime
        )
    }

    /**
     * Advances with wrap-around: with three stories, index 2 gives (2 + 1) % 3 = 0. A null list
     * falls back to size 1 and always yields 0. The next image goes to the cross-fader here and
     * again in renderJourney, which also schedules the step after it.
     */
    private fun showNextStory(index: Int, stories: List<CustomerStoriesDomain>?, delayTime: Long) {
        val nextIndex = (index + 1) % (stories?.size ?: 1)
        val fader = contentImageView
        val prefix = lambdaonErrorContainer93comgoogleandroidmaterialcolorutilitiesMaterialDynamicColors.MediaSessionCompatToken
        val image = stories?.get(nextIndex)?.customerStoriesImage
        UiUtilImageCrossFader.MediaBrowserCompatCustomActionResultReceiver(
            arrayOf<Any?>(fader, "$prefix$image"), -219416904, 219416904, System.identityHashCode(fader)
        )
        renderJourney(nextIndex, stories, delayTime)
    }

    /**
     * Calls the shared helper with the login path, then passes the host activity to
     * HctSolver.write. The cast throws ClassCastException if the host is not an HctSolver.
     */
    private fun openLogin() {
        lambdasurface16.read(
            arrayOf<Any?>(
                lambdasecondaryFixedDim112.INSTANCE, null, "onboarding", "/onboarding/login", null, false, null,
                requireContext(), null, 185
            ), 690216387, -690216379, 185
        )
        val activity = requireActivity() as HctSolver
        HctSolver.write(arrayOf<Any?>(activity), -300941527, 300941536, System.identityHashCode(activity))
    }

    /**
     * Makes the same helper call as openLogin, but with the new-customer path. The LEADS_TARGETING
     * value then decides between pushing a fragment and ending the activity stack.
     */
    private fun openNewCustomerJourney() {
        lambdasurface16.read(
            arrayOf<Any?>(
                lambdasecondaryFixedDim112.INSTANCE, null, "onboarding", "/onboarding/new_to_acme_sme", null, false,
                null, requireContext(), null, 185
            ), 690216387, -690216379, 185
        )
        // The result is cast straight to Boolean, so a null or non-Boolean result throws here.
        val leadsTargeting = ColorResourcesTableCreatorTypeChunk.read(
            arrayOf<Any?>("LEADS_TARGETING"), -1375325836, 1375325837, System.currentTimeMillis().toInt()
        ) as Boolean
        if (leadsTargeting) {
            val transaction: bindViewHolder = saveOldPositions(requireActivity().supportFragmentManager)
            val containerViewId = getChipMinHeight.MediaMetadataCompat.fragment_container_view
            val nextFragment: Fragment = hueOf()
            // require throws IllegalArgumentException for a zero id before the transaction is
            // touched. check throws IllegalStateException when the transaction's
            // MediaMetadataCompat flag is false, before the two fields are set and
            // IconCompatParcelizer is called.
            require(containerViewId != 0) { "Must use non-zero containerViewId" }
            // Replaces the container content and adds the transaction to the back stack
            transaction.MediaBrowserCompatCustomActionResultReceiver(containerViewId, nextFragment, null, 2)
            check(transaction.MediaMetadataCompat) {
                "This FragmentTransaction is not allowed to be added to the back stack."
            }
            transaction.write = true
            transaction.MediaSessionCompatToken = null
            transaction.IconCompatParcelizer()
            // Returning here keeps the activity alive; finishAffinity is reached only when
            // LEADS_TARGETING is false.
            return
        }
        val activity = requireActivity() as HctSolver
        // finishAffinity finishes this activity and the activities below it in the task that share
        // its affinity. HctSolver.write is then called with that same, now finishing, activity.
        activity.finishAffinity()
        HctSolver.write(arrayOf<Any?>(activity), 1519417869, -1519417858, System.identityHashCode(activity))
    }

    /**
     * Routes through the host activity's onBackPressed, so closing behaves like the back key and
     * follows that activity's back handling.
     */
    private fun close() {
        (requireActivity() as HctSolver).onBackPressed()
    }

    companion object {

        // The action is selected by the sum of the two keys; the last argument is not used.
        @JvmStatic
        fun write(args: Array<Any?>, key: Int, keyOffset: Int, hash: Int): Any? {
            // The case is picked by key + keyOffset: for example, key 3 with keyOffset 2 gives 5
            // and runs onViewCreated. Any sum not listed, such as 0 or 9, falls to else and calls
            // close. Int addition wraps on overflow, so large keys of opposite sign can still sum
            // to a small case.
            return when (key + keyOffset) {
                1, 12 -> {
                    (args[0] as QuickStartFragment).openNewCustomerJourney()
                    null
                }
                // Cases 2, 10 and 14 return a field instead of running code. Case 3 returns the
                // inflated view, and the others return null.
                2 -> (args[0] as QuickStartFragment).quickStartViewModel
                3 -> (args[0] as QuickStartFragment).onCreateView(
                    args[1] as LayoutInflater, args[2] as ViewGroup?, args[3] as Bundle?
                )
                4, 15 -> {
                    (args[0] as QuickStartFragment).openLogin()
                    null
                }
                5 -> {
                    (args[0] as QuickStartFragment).onViewCreated(args[1] as View, args[2] as Bundle?)
                    null
                }
                6, 7 -> {
                    (args[0] as QuickStartFragment).renderOnboarding(args[1] as OnboardingDomain)
                    null
                }
                // Here the index comes from args[3] and the delay from args[2], unlike cases 11
                // and 13.
                8 -> {
                    (args[0] as QuickStartFragment).renderJourney(
                        (args[3] as Number).toInt(), args[1] as List<CustomerStoriesDomain>?,
                        (args[2] as Number).toLong()
                    )
                    null
                }
                10 -> (args[0] as QuickStartFragment).dialog
                // The fragment comes from args[2] and the index from args[0], the same order as
                // the four-argument IconCompatParcelizer.
                11, 13 -> {
                    (args[2] as QuickStartFragment).showNextStory(
                        (args[0] as Number).toInt(), args[1] as List<CustomerStoriesDomain>?,
                        (args[3] as Number).toLong()
                    )
                    null
                }
                14 -> (args[0] as QuickStartFragment).leadsViewModel
                else -> {
                    (args[0] as QuickStartFragment).close()
                    null
                }
            }
        }

        @JvmStatic
        fun MediaBrowserCompatCustomActionResultReceiver(fragment: QuickStartFragment, domain: OnboardingDomain) {
            fragment.renderOnboarding(domain)
        }

        @JvmStatic
        fun read(fragment: QuickStartFragment): setCheckedIconMarginResource? {
            // Returns null until onViewCreated has run at least once.
            return fragment.dialog
        }

        @JvmStatic
        fun IconCompatParcelizer(fragment: QuickStartFragment) {
            fragment.openLogin()
        }

        @JvmStatic
        fun RemoteActionCompatParcelizer(fragment: QuickStartFragment) {
            fragment.openNewCustomerJourney()
        }

        /**
         * Calling this advances the cycle by one story and schedules the following step.
         */
        @JvmStatic
        fun IconCompatParcelizer(
            index: Int,
            stories: List<CustomerStoriesDomain>?,
            fragment: QuickStartFragment,
            delayTime: Long
        ) {
            fragment.showNextStory(index, stories, delayTime)
        }

        @JvmStatic
        fun MediaBrowserCompatCustomActionResultReceiver(fragment: QuickStartFragment) {
            fragment.close()
        }
    }
}

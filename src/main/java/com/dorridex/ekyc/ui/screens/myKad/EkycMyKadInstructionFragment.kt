/*
 * Instruction screen shown before the MyKad camera. On view creation it clears two capture values
 * in the activity-shared state, applies the eKYC theme and builds a loader that cannot be
 * cancelled. It then wires the container's main and back buttons, sets the instruction trigger,
 * and registers the observers that fill the numbered list. The main button asks for camera
 * permission and moves to the camera destination only when every result is granted; otherwise it
 * shows the permission dialog.
 */
package com.dorridex.ekyc.ui.screens.myKad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorridex.core_design.dialog2.MessageDialog
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.ekyc.ui.DrawableIds
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.NavDestinations
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.StyleIds
import com.dorridex.ekyc.ui.binding.MyKadInstructionBinding
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.ekyc.ui.util.permission.CameraPermission
import com.dorridex.ekyc.ui.util.permission.PermissionRequester
import com.dorridex.ekyc.ui.util.showCameraPermissionDialog
import ekyc.util.listOrDefault
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EkycMyKadInstructionFragment : Fragment() {
    private lateinit var binding: MyKadInstructionBinding
    private var loader: LoaderDialog? = null

    /**
     * Built when the fragment is constructed, with the fragment as host, rather than inside a
     * click handler.
     */
    private val permissionManager = PermissionRequester.of(this)
    private val instructionViewModel: MyKadInstructionViewModel by viewModel()
    /**
     * Activity-scoped through Koin, so the capture values cleared below are shared with the other
     * eKYC screens. instructionViewModel, by contrast, lives only as long as this fragment.
     */
    private val captureViewModel: EkycStateViewModel by activityViewModel()
    private val navigator: EkycFlowViewModel by activityViewModel()

    private fun observeViewModels(){
        instructionViewModel.docIdInstList.observe(
            viewLifecycleOwner,
            EventObserver{
                // A fresh adapter and layout manager are attached on every emission of the list
                // event, replacing any earlier ones.
                val adapter = CaptureListAdapter()
                binding.myKadInclude.introRecycleView.apply {
                    layoutManager = LinearLayoutManager(requireContext())
                    this.adapter = adapter
                    // Keeps the container's app bar in step with the list's scroll position.
                    setOnScrollChangeListener { _, _, _, _, _ ->
                        binding.containerView.syncAppBarWithScroll()
                    }
                }

                // The emitted value and three built-in instruction strings are both passed to
                // listOrDefault, and its result becomes the rows.
                adapter.setItems(
                    listOrDefault(
                        it,
                        listOf(
                            resources.getString(StringResources.ekyc_docid_capture_intro_pt1),
                            resources.getString(StringResources.ekyc_docid_capture_intro_pt2),
                            resources.getString(StringResources.ekyc_docid_capture_intro_pt3)
                        )
                    )
                )
                // Required because setItems does not notify the RecyclerView itself.
                adapter.notifyDataSetChanged()
            }
        )

        instructionViewModel.errorEvent.observe(
            viewLifecycleOwner,
            EventObserver{
                // Safe call because loader is only assigned in onViewCreated.
                loader?.dismiss()
            }
        )
        instructionViewModel.successEvent.observe(
            viewLifecycleOwner,
            EventObserver{
                loader?.dismiss()
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MyKadInstructionBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().let {
            it.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            it.setTheme(StyleIds.UdsBaseTheme_Ekyc)
        }
        // Resetting these shared values on entry keeps an earlier capture type or retake flag from
        // carrying into this pass of the flow.
        captureViewModel.getCaptureType().value = null
        captureViewModel.getIsFromMyKadRetake().value = null
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            this@EkycMyKadInstructionFragment.findNavController().navigateUp()
        }

        // Not cancelable, so the user cannot dismiss it; in this class only successEvent and
        // errorEvent dismiss it.
        loader = LoaderDialog(requireContext()).apply { setCancelable(false) }
        binding.myKadInclude.introImageView.setImageResource(DrawableIds.wp_card_verification)

        binding.containerView.apply {
            setOnButtonClickListener {
                permissionManager.add(CameraPermission.Camera).request { results ->
                    val isAllGranted = results.all { it.value }

                    if (isAllGranted) {
                        this@EkycMyKadInstructionFragment.findNavController()
                            .navigate(NavDestinations.actionMyKadCamera)
                    } else {
                        MessageDialog(requireContext())
                            .showCameraPermissionDialog(this@EkycMyKadInstructionFragment)
                    }
                }
            }

            setOnBackClickListener {
                this@EkycMyKadInstructionFragment.findNavController().navigateUp()
            }
        }

        // The trigger is set before the observers are registered. Any values posted in response
        // are still delivered, because LiveData replays its latest value to a new observer.
        instructionViewModel.instructionTrigger.value = Unit
        observeViewModels()
        // Reports this screen to the shared flow view model under a fixed path string.
        navigator.trackScreenView("ekyc/verify/capture_your_mykad")
    }
}

/*
 * Shows a web page whose URL, title and options come from navigation arguments, and wires the
 * page's close, share, file-chooser and PDF-link actions to Android. A file request from the page
 * stores its ValueCallback, builds a chooser with a content picker and, for image types, a camera
 * capture into a temporary file, asks for camera permission and then launches the chooser through
 * activityLauncher; onImagePickerResult answers the stored callback. A PDF link shows a loader and
 * is posted to pdfUrlRequest of SuccessViewModel2; the pdfLink and adobeLinkError observers hide
 * the loader and then open the file or show an alert.
 */
package com.dorridex.ekyc.ui.screens

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dorridex.core_design.dialog2.MessageDialog
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.R
import com.dorridex.ekyc.ui.binding.EkycWebViewBinding
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.ekyc.ui.model.ErrorResponse
import com.dorridex.ekyc.ui.screens.success.SuccessViewModel2
import com.dorridex.ekyc.ui.util.finishIfRoot
import com.dorridex.ekyc.ui.util.EkycDialogs
import com.dorridex.ekyc.ui.util.ErrorType
import com.dorridex.ekyc.ui.util.NavigationTarget
import com.dorridex.ekyc.ui.util.stripQueryFragment
import com.dorridex.ekyc.ui.util.permission.CameraPermission
import com.dorridex.ekyc.ui.util.permission.PermissionRequester
import com.dorridex.ekyc.ui.util.showCameraPermissionDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

class EkycWebViewFragment : Fragment() {
    /**
     * Dialog helper comes from Koin on first use; the lock lets any thread resolve it.
     */
    private val alertHelperLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<EkycDialogs>()
    }

    /**
     * The flow view model is scoped to the host activity, so other fragments in that activity
     * share it; finishIfRoot and the communicator read it.
     */
    private val ekycViewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<EkycFlowViewModel>(ownerProducer = { requireActivity() })
    }

    /**
     * Scoped to this fragment; it takes PDF link requests and publishes the pdfLink and
     * adobeLinkError events observed in onViewCreated.
     */
    private val successViewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<SuccessViewModel2>()
    }

    private val permissionHelper = PermissionRequester.of(this)
    /**
     * Set by createImageFile when the camera is offered, and read back when the camera returns no
     * data string.
     */
    private var imageFilePath: String? = null
    /**
     * Callback from the current web file request; onImagePickerResult or a denied permission
     * answers it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private lateinit var binding: EkycWebViewBinding
    /**
     * Registered while the fragment is being constructed, because activity result launchers must
     * be registered before the fragment reaches STARTED.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> = registerResultLauncher()
    private var progressLoader: LoaderDialog? = null

    private fun isImageAccept(fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        return fileChooserParams?.acceptTypes?.firstOrNull { it.contains("image") || it.contains("jpg") || it.contains("png") } != null
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        requireActivity().finishIfRoot(resolveEkycViewModel())
    }

    private fun onSeeMoreClicked(url: String, @Suppress("UNUSED_PARAMETER") view: View) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            url.stripQueryFragment()
        )
        sendIntent.type = "text/plain"
        startActivity(Intent.createChooser(sendIntent, "Share"))
    }

    /**
     * Opens a local file in another app through a content URI from the FileProvider with authority
     * "<package>.provider", granting read access; any exception, including no app to handle the
     * type, shows the PDF error dialog.
     */
    private fun openFile(openFilePath: String, mimeType: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val file = File(openFilePath)
            val uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.provider",
                file
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(uri, mimeType)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            requireActivity().startActivity(intent)
        } catch (_: Exception) {
            resolveAlertHelper().showPdfError(requireActivity(), this)
        }
    }

    private fun registerResultLauncher() = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onImagePickerResult(result)
    }

    /**
     * Cases: OK with a data string returns that picked URI; OK without one means the camera wrote
     * to imageFilePath, so a file URI of it is returned (null if no path) and the path is cleared;
     * any other result code returns null so the page's chooser is released.
     */
    private fun onImagePickerResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data?.dataString == null) {
                filePathCallback?.onReceiveValue(imageFilePath?.let { arrayOf(Uri.fromFile(File(it))) })
                imageFilePath = null
            } else {
                filePathCallback?.onReceiveValue(arrayOf(Uri.parse(result.data?.dataString)))
            }
        } else {
            filePathCallback?.onReceiveValue(null)
        }
    }

    /**
     * Makes a uniquely named JPEG under filesDir/ekyc, creating that folder if needed;
     * createTempFile adds random characters between the "ekyc_<yyyyMMdd_HHmmss>_" prefix and
     * ".jpg".
     */
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            Date()
        )
        val imageFileName: String = "ekyc_${timeStamp}_"
        val file = File("${requireContext().filesDir?.path}/ekyc/")
        if (!file.exists()) {
            file.mkdir()
        }
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            file /* directory */
        ).also {
            // Marks the file for deletion when the JVM exits.
            it.deleteOnExit()
        }
        // Keeps the path so the camera result can be mapped back to this file.
        imageFilePath = image.absolutePath
        return image
    }


    private fun resolveAlertHelper() = alertHelperLazy.value

    private fun resolveEkycViewModel() = ekycViewModelLazy.value

    private fun resolveSuccessViewModel() = successViewModelLazy.value

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EkycWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The callback is bound to the view lifecycle, so it is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            val args = arguments?.let { EkycWebViewFragmentArgs.fromBundle(it) }
            // With isBackToHome, back uses finishIfRoot on the flow view model; otherwise it pops
            // one destination.
            if (args != null && args.isBackToHome) {
                requireActivity().finishIfRoot(resolveEkycViewModel())
            } else {
                findNavController().navigateUp()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loader = LoaderDialog(requireContext()).apply { setCancelable(false) }
        progressLoader = loader
        val args = arguments?.let { EkycWebViewFragmentArgs.fromBundle(it) }
        // A missing argument bundle or an empty URL skips all web view setup and shows a technical
        // error that pops back.
        if (args != null && args.ekycWebUrl != "") {
            val url = args.ekycWebUrl
            var title = args.ekycWebTitle
            binding.webView.apply {
                setVisibleMenuOption(args.isVisibleMenuOption)
                // Each PDF link from the page shows the non-cancelable loader and posts the link;
                // one of the two observers below dismisses it.
                loadUrl(url) { pdfLink ->
                    progressLoader?.show()
                    resolveSuccessViewModel().pdfUrlRequest.value = pdfLink
                }
                // An empty title falls back to the default browser title string.
                if (title.isEmpty()) {
                    title = resources.getString(R.string.internal_browser_title)
                }
                this.title = title
                setCloseButtonClickListener { v ->
                    onCloseClicked(v)
                }
                setSeeMoreClickListener { v ->
                    onSeeMoreClicked(url, v)
                }
                // Called when the page asks for a file; every branch must end by launching the
                // chooser or answering the callback with null.
                setFileChooserCallback { webView, filePathCallback, fileChooserParams ->
                    try {
                        this@EkycWebViewFragment.filePathCallback = filePathCallback
                        val galleryPickerIntent =
                            Intent(Intent.ACTION_GET_CONTENT, null).apply {
                                type = "*/*"
                                putExtra(
                                    Intent.EXTRA_MIME_TYPES,
                                    fileChooserParams?.acceptTypes
                                )
                            }
                        val cameraIntent =
                            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // The camera is offered only for image types and only if a camera app
                        // exists; its output goes to a FileProvider URI of a new temporary file,
                        // which is why a camera result can arrive without a data string.
                        if (isImageAccept(fileChooserParams)) {
                            if (cameraIntent.resolveActivity(
                                    requireActivity().packageManager
                                ) != null
                            ) {
                                val imageFile: File = createImageFile()
                                val imageUri: Uri = FileProvider.getUriForFile(
                                    requireContext(),
                                    "${requireContext().packageName}.provider",
                                    imageFile
                                )
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                            }
                        }

                        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                        chooserIntent.putExtra(
                            Intent.EXTRA_INTENT,
                            galleryPickerIntent
                        )
                        chooserIntent.putExtra(
                            Intent.EXTRA_TITLE,
                            fileChooserParams?.title
                        )
                        // The camera intent is listed beside the picker as an extra chooser
                        // target.
                        if (isImageAccept(fileChooserParams)) {
                            chooserIntent.putExtra(
                                Intent.EXTRA_INITIAL_INTENTS,
                                arrayOf(cameraIntent)
                            )
                        }

                        // An empty result map counts as granted; any denied entry returns null to
                        // the page first and then shows the camera permission dialog.
                        permissionHelper.add(CameraPermission.Camera)
                            .request {
                                if (it.isEmpty() || it.values.all { isGranted -> isGranted }) {
                                    activityLauncher.launch(chooserIntent)
                                } else {
                                    this@EkycWebViewFragment.filePathCallback?.onReceiveValue(null)
                                    MessageDialog(requireContext()).showCameraPermissionDialog(
                                        this@EkycWebViewFragment
                                    )
                                }
                            }
                    } catch (_: ActivityNotFoundException) {
                        resolveAlertHelper().showTechError(requireActivity(), this@EkycWebViewFragment)
                    }
                }
            }
        } else {
            resolveAlertHelper().showTechError(
                requireActivity(),
                this,
                ErrorResponse(ErrorType.UNKNOWN_ERROR, navigationPath = NavigationTarget.POP_BACK)
            )
        }

        val adobeLink = resolveSuccessViewModel().pdfLink
        // The event is a pair: first is the MIME subtype and second is the local path, so ("pdf",
        // path) opens the file as "application/pdf".
        adobeLink.observe(viewLifecycleOwner, EventObserver { openPdf ->
            progressLoader?.dismiss()
            openFile(openPdf.second, "application/${openPdf.first}")
        })

        val adobeLinkError = resolveSuccessViewModel().adobeLinkError
        // On failure the loader is hidden and an external-link alert is shown, labelled with
        // alertImportantInfoLink from the flow communicator, or an empty string if there is none.
        adobeLinkError.observe(viewLifecycleOwner, EventObserver { error ->
            progressLoader?.dismiss()
            val ekycCommunicator = resolveEkycViewModel().getCommunicator().value
            val linkLabel = ekycCommunicator?.alertImportantInfoLink.orEmpty()
            resolveAlertHelper().showExternalUrlAlert(
                requireActivity(),
                this,
                error,
                linkLabel
            )
        })
    }
}

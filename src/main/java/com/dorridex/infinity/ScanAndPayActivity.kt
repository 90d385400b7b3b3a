/*
 * Screen that reads a payment QR code, either from the live camera or from an image picked in the
 * gallery. Every decoded text goes to QrScannerBridge, which reports results over local broadcasts
 * and calls back here to show an invalid-code dialog or to finish. The camera runs in
 * single-decode mode, so after each result scanning stops until startScanning is called again.
 * qrBroadcast is lateinit and is set in onCreate through initQrScanner, so it must be created
 * before any listener, decode or lifecycle method uses it. While the screen is resumed, a separate
 * receiver sends certain notification broadcasts on to LoginActivity.
 */
package com.dorridex.infinity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ResultPoint
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.plugins.qrscanner.QrScannerBridge
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.login.LoginActivity
import com.dorridex.infinity.utils.Broadcaster
import com.dorridex.infinity.utils.ContextStringProvider
import com.dorridex.infinity.utils.LocalBroadcastAdapter
import com.dorridex.infinity.utils.MessageDialog
import com.dorridex.infinity.utils.StringResolver
import timber.log.Timber

class ScanAndPayActivity : CordovaWebActivity(), BarcodeCallback {

    companion object {}

    /**
     * These lazy view lookups resolve on first access, so nothing may touch them before
     * setContentView in onCreate.
     */
    private val scannerView: DecoratedBarcodeView by lazy { findViewById(R.id.scanner) }
    val crossButton: View by lazy { findViewById(R.id.cross_button) }
    val qrFromPhotoButton: View by lazy { findViewById(R.id.qrFromPhoto) }
    private val capturingRect: View by lazy { findViewById(R.id.capturing_rect) }
    private val successRect: View by lazy { findViewById(R.id.success_rect) }
    private val mgr: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(this) }

    /**
     * Reading this before initQrScanner has run throws UninitializedPropertyAccessException, and
     * that includes onDestroy.
     */
    private lateinit var qrBroadcast: QrScannerBridge

    /**
     * Keeps the full-size gallery decode so that decodeScaledQr can retry on a smaller copy after
     * the first attempt fails.
     */
    private var lastBitmap: Bitmap? = null
    /**
     * This code is passed to startActivityForResult, but onActivityResult decodes any returned
     * Intent that carries a Uri, whatever its request or result code.
     */
    private val pickImageRequestCode = 1

    /**
     * The receiver listens only between onResume and onPause. It opens LoginActivity only for the
     * two notification types, passing the type as FCM_MSG_TYPE, and ignores every other type.
     */
    private val qrResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val type = intent?.getStringExtra("msgType")
            if (type == "APPROVER_NOTIFICATION" || type == "SERVICES_NOTIFICATION") {
                val loginActivity = Intent(context, LoginActivity::class.java).apply {
                    putExtra("FCM_MSG_TYPE", type)
                    setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                startActivity(loginActivity)
                finish()
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManager.applyCurrentLocale(newBase))
    }

    private fun pickImageFromGallery() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(intent, pickImageRequestCode)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data != null) {
            data.data?.let { uri ->
                try {
                    lastBitmap = null
                    val source = ImageDecoder.createSource(this.contentResolver, uri)
                    lastBitmap = ImageDecoder.decodeBitmap(source) { decoder, _, _ ->
                        decoder.isMutableRequired = true
                    }
                    // On any failure the scaled retry runs on lastBitmap. If decoding itself
                    // threw, lastBitmap is null and nothing is sent.
                    decodeQrFromBitmap(lastBitmap)
                } catch (e: Exception) {
                    // MultiFormatReader.decode throws NotFoundException instead of returning null
                    // when it finds no code, and that exception is what sends a miss here.
                    decodeScaledQr()
                }
            }
        }
    }

    /**
     * Example: a 4000x3000 photo is resampled with filtering to 400x300 and decoded again. The
     * sizes are truncated, so an image under 10 px on either side gives a zero size,
     * createScaledBitmap throws, and an empty result is sent.
     */
    private fun decodeScaledQr() {
        try {
            lastBitmap?.let {
                decodeQrFromBitmap(
                    Bitmap.createScaledBitmap(
                        it,
                        (it.width * 0.1).toInt(), (it.height * 0.1).toInt(), true
                    )
                )
            }
        } catch (e: Exception) {
            qrBroadcast.sendResult("")
        }
    }

    /**
     * Copies the ARGB pixels into one array of width times height ints (a 400x300 bitmap gives
     * 120000), builds a luminance source and binarizes it with HybridBinarizer. MultiFormatReader
     * then tries all of its supported formats, not only QR. Only non-blank text is forwarded and
     * marked as captured.
     */
    private fun decodeQrFromBitmap(bitmap: Bitmap?) {
        if (bitmap == null) return
        val intArray = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(intArray, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

        val source = RGBLuminanceSource(bitmap.width, bitmap.height, intArray)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
        val result = MultiFormatReader().decode(binaryBitmap)

        if (!result?.text.isNullOrBlank()) {
            qrBroadcast.sendResult(result!!.text)
            showQrCaptured()
        }
    }

    /**
     * Order matters here: the secure flag is set before any content is shown, the layout is set
     * before the lazy views are read, and the bridge is created before its listeners are set and
     * before scanning can start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Block screenshots unless they are allowed in the settings
        if (!SharedPrefsStore(this).isScreenshotEnabled()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        LanguageManager.applyCurrentLocale(this)

        setContentView(R.layout.scan_and_pay_screen)

        // The adapters wrap LocalBroadcastManager and this context's strings behind the
        // Broadcaster and StringResolver types that QrScannerBridge takes.
        initQrScanner(this, LocalBroadcastAdapter(mgr), ContextStringProvider(this))

        crossButton.setOnClickListener { closeScanner() }

        qrFromPhotoButton.setOnClickListener { pickImageFromGallery() }

        qrBroadcast.register()
        qrBroadcast.setOnInvalidQrListener { message -> showInvalidQrDialog(message) }
        qrBroadcast.setOnFinishListener { finish() }

        if (hasCameraPermission()) {
            startScanning()

        } else {
            requestCameraPermission()
        }
    }

    fun initQrScanner(
        ctx: Context,
        broadcastManager: Broadcaster,
        rp: StringResolver
    ) {
        qrBroadcast = QrScannerBridge(
            ctx,
            broadcastManager,
            rp
        )
    }

    private fun hasCameraPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Request code 0 is the only one that onRequestPermissionsResult handles.
     */
    fun requestCameraPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA),
            0
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Android returns empty result arrays when the permission request is interrupted, so the
        // user is left to act again.
        if (grantResults.isEmpty()) {
            return
        }
        when (requestCode) {
            0 -> {
                onCameraPermissionResult(grantResults[0])
            }
        }
    }

    /**
     * If the user denies but rationale is still allowed, the scanner just closes. If the rationale
     * check returns false after a denial, the system will not prompt again, so the dialog offers
     * the app settings page instead.
     */
    private fun onCameraPermissionResult(grantResult: Int) {
        when (grantResult) {
            PackageManager.PERMISSION_DENIED -> {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CAMERA
                    )
                ) {
                    closeScanner()

                } else {
                    MessageDialog(this, true, buildPermissionDialog())
                }
            }
            PackageManager.PERMISSION_GRANTED -> {
                startScanning()
            }
        }
    }

    /**
     * The bridge is told about the close before finishing, so a close by the user is reported on
     * the same path whether it comes from the cross, the back key or the dialog.
     */
    fun closeScanner() {
        Timber.tag("QR_SCANNER::").d("close by user...")
        qrBroadcast.notifyClosed()
        finish()
    }

    /**
     * run returns the same config object with the settings and cancel actions attached.
     */
    fun buildPermissionDialog(): MessageDialog.DialogConfig {
        return MessageDialog.DialogConfig().run {
            message = getString(R.string.scan_permission_txt)
            title = getString(R.string.enable_camera)
            setProceedAction(getString(R.string.phone_settings)) { openAppSettings() }
            setExitAction(getString(R.string.cancel)) {
                finish()
                closeScanner()
            }
            this
        }
    }

    /**
     * Opens this app's system details page in a new task and returns whether the launch went
     * without an exception.
     */
    fun openAppSettings() = try {
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", packageName, null)
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this)
        }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    override fun possibleResultPoints(resultPoints: List<ResultPoint>?) {
    }

    /**
     * decodeSingle delivers one result and then stops decoding, so the camera stays idle after
     * this until startScanning runs again.
     */
    override fun barcodeResult(result: BarcodeResult?) {
        Timber.tag("QR_SCANNER::").d("QR captured, result - $result")
        if (!result?.text.isNullOrBlank()) {
            qrBroadcast.sendResult(result!!.text)
            showQrCaptured()
        }
    }

    /**
     * Switches the overlay to the capturing frame and the white prompt. The status text lives
     * inside the DecoratedBarcodeView, so it is looked up through scannerView.
     */
    private fun showScanning() {
        capturingRect.visibility = View.VISIBLE
        successRect.visibility = View.GONE
        scannerView.findViewById<TextView>(R.id.zxing_status_view).text =
            getString(R.string.scan_the_qr_code_for_paynow)
        scannerView.findViewById<TextView>(R.id.zxing_status_view)
            .setTextColor(getColor(R.color.white))
    }

    private fun showQrCaptured() {
        capturingRect.visibility = View.GONE
        successRect.visibility = View.VISIBLE
        scannerView.findViewById<TextView>(R.id.zxing_status_view).text =
            getString(R.string.qr_code_captured)
        scannerView.findViewById<TextView>(R.id.zxing_status_view)
            .setTextColor(getColor(R.color.success_green_new))
    }

    /**
     * A null or blank message falls back to the generic invalid-code text. The dialog cannot be
     * cancelled, and both of its actions restart scanning.
     */
    private fun showInvalidQrDialog(result: String?) {
        MessageDialog.DialogConfig().run {
            title = getString(R.string.invalid_qr_code)
            message =
                result.takeIf { !it.isNullOrBlank() }
                    ?: getString(R.string.not_valid_qr_code_please_try_again_with_a_valid_qr_code)
            setProceedAction(getString(R.string.ok)) { startScanning() }
            setExitAction { startScanning() }
            isNotCancelable = true
            MessageDialog(this@ScanAndPayActivity, config = this)
        }
    }

    /**
     * The permission is checked again because this runs from dialog actions, possibly long after
     * onCreate.
     */
    private fun startScanning() {
        Timber.tag("QR_SCANNER::").d("try to scan...")

        if (hasCameraPermission()) {
            showScanning()
            scannerView.decodeSingle(this)
        } else {
            requestCameraPermission()
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with scannerView.pause in onPause; the receiver registration is paired the same way.
        scannerView.resume()
        // The filter matches the action "msgType", while onReceive reads an extra of the same name
        // to pick the message type.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(qrResultReceiver, IntentFilter("msgType"))
    }

    override fun onPause() {
        super.onPause()
        scannerView.pause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(qrResultReceiver)
    }

    override fun onDestroy() {
        // The bridge is unregistered before super, which pairs with register in onCreate.
        qrBroadcast.unregister()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super has already started finishing, and closeScanner still notifies the bridge so that
        // a back press counts as a close by the user.
        closeScanner()
    }
}

/*
 * Requests camera and storage permissions for a fragment in builder style: callers add
 * CameraPermission units, then call request with a callback. checkAndRequest either reports
 * success at once when everything is already granted, shows a rationale dialog, or launches the
 * system prompt. The prompt's answer returns through deliverResults, which clears the collected
 * units and callbacks so the instance can be reused for a fresh add and request.
 */
package com.dorridex.ekyc.ui.util.permission

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dorridex.core_design.dialog2.MessageDialog
import com.dorridex.ekyc.ui.util.showCameraPermissionDialog
import java.lang.ref.WeakReference

class PermissionRequester private constructor(private val fragmentRef: WeakReference<Fragment>) {
    // for result fragment
    private val launcher = fragmentRef.get()?.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        deliverResults(it)
    }

    private val permissions = mutableListOf<CameraPermission>()
    private var onResult: ((Boolean) -> Unit) = {}
    private var onResults: ((Map<CameraPermission, Boolean>) -> Unit) = {}

    private var pendingRequest: String? = null


    companion object {
        fun of(fragment: Fragment): PermissionRequester {
            return PermissionRequester(WeakReference(fragment))
        }
    }

    fun request(callback: (Map<CameraPermission, Boolean>) -> Unit) {
        this.onResults = callback
        checkAndRequest()
    }

    fun add(vararg permission: CameraPermission): PermissionRequester {
        permissions.addAll(permission)
        return this
    }

    private fun allGranted(fragment: Fragment): Boolean {
        return permissions.all { isPermissionGranted(it, fragment) }
    }

    private fun anyShouldShowRationale(fragment: Fragment): Boolean {
        return permissions.any { shouldShowRationale(it, fragment) }
    }

    private fun reportAllGranted() {
        // Reports every flattened manifest string as true, so an empty permission list delivers an
        // empty map.
        deliverResults(requestedPermissions().associateWith { true })
    }

    private fun Fragment.isGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun isPermissionGranted(permission: CameraPermission, fragment: Fragment): Boolean {
        return permission.permissions.all { fragment.isGranted(it) }
    }

    private fun shouldShowRationale(permission: CameraPermission, fragment: Fragment): Boolean {
        return permission.permissions.any {
            fragment.shouldShowRequestPermissionRationale(it)
        }
    }

    private fun showRationaleDialog(fragment: Fragment) {
        val dialog = MessageDialog(fragment.requireContext())

        dialog.showCameraPermissionDialog(fragment, true)
    }

    private fun launchRequest() {
        launcher?.launch(requestedPermissions())
    }

    private fun deliverResults(result: Map<String, Boolean>) {
        val granted = result.all { it.value }
        onResult(granted)

        // Both storage strings map to StoragePermission, so their entries merge into one key and
        // the later value wins; with write=true and read=false the callback sees
        // StoragePermission=false.
        onResults(result.mapKeys { (key, _) ->
            CameraPermission.fromPermission(key)
        })

        // reset the state for reuse
        reset()
    }

    private fun reset() {
        permissions.clear()
        pendingRequest = null
        onResult = {}
        onResults = {}
    }

    /**
     * Returns all permissions requested by understanding [CameraPermission]
     */
    private fun requestedPermissions(): Array<String> {
        // Flattens units in insertion order, so Camera then StoragePermission yields CAMERA,
        // WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE.
        return permissions.map { it.permissions }
            .flatMap { it.asIterable() }
            .toTypedArray()
    }

    private fun checkAndRequest() {
        // Does nothing once the fragment has been collected, and leaves the callbacks and
        // permissions in place.
        val fragment = fragmentRef.get() ?: return

        when {
            allGranted(fragment) -> {
                reportAllGranted()
            }

            anyShouldShowRationale(fragment) -> {
                showRationaleDialog(fragment)
            }

            else -> {
                launchRequest()
            }
        }
    }
}

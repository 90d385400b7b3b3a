/*
 * Groups Android runtime permissions into request units, either the camera alone or the external
 * storage write and read pair. It also maps a single manifest permission string back to the unit
 * that holds it.
 */
package com.dorridex.ekyc.ui.util.permission

import android.Manifest

sealed class CameraPermission(val permissions: Array<String>) {
    object Camera : CameraPermission(arrayOf(Manifest.permission.CAMERA))
    object StoragePermission : CameraPermission(
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    )

    companion object {
        /**
         * Both storage strings resolve to the same object, and any other string throws
         * IllegalArgumentException.
         */
        fun fromPermission(permission: String): CameraPermission {
            return when (permission) {
                Manifest.permission.CAMERA -> Camera
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> StoragePermission
                Manifest.permission.READ_EXTERNAL_STORAGE -> StoragePermission
                else -> throw IllegalArgumentException("Unknown permission: $permission")
            }
        }
    }
}

/*
 * Shares a base64 file from the caller through the Android share sheet. execute first checks that
 * type, name and data are present and that the type is pdf, jpeg, png or jpg. shareFile then maps
 * the type to a MIME type, writes the decoded bytes into the app's files directory and starts a
 * chooser with a FileProvider content URI. Success is reported once shareFile returns, and only an
 * IOException becomes an error.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import android.content.Intent
import android.util.Base64
import androidx.core.content.FileProvider
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.logDebug
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.json.JSONArray

class ShareQrAction : JsonAction {
    override fun execute(
        context: Context?,
        args: JSONArray?,
        callback: ResultCallback?
    ) {
        LogHelper.logMessage("ShareDuitNowQRAction execute")
        // With a null context nothing happens and the callback is never called.
        if (context != null) {
            val fileType = args?.optString(0)
            val fileName = args?.optString(1)
            val fileData = args?.optString(2)
            LogHelper.logMessage("File Type $fileType")
            LogHelper.logMessage("File Name $fileName")
            LogHelper.logMessage("File Data $fileData")
            if (fileType.isNullOrEmpty() || fileName.isNullOrEmpty() || fileData.isNullOrEmpty()) {
                callback?.error("failed")
            } else if (listOf("pdf", "jpeg", "png", "jpg").none { fileType.equals(it, ignoreCase = true) }) {
                callback?.error("failed")
            } else {
                try {
                    // Exceptions other than IOException, such as the IllegalArgumentException that
                    // Base64.decode throws for bad input, propagate out of execute with no
                    // callback.
                    shareFile(context, fileType, fileName, fileData)
                    callback?.success("success")
                } catch (ex: IOException) {
                    logDebug { ex.toString() }
                    callback?.error("failed")
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so a name like "../x.pdf" resolves outside
     * filesDir and is rejected. Appending the separator stops a sibling directory such as files2
     * from matching files.
     */
    private fun isInsideDir(baseDir: File, path: String): Boolean {
        return try {
            val basePath = baseDir.canonicalPath
            File(path).canonicalPath.startsWith(basePath + File.separator)
        } catch (ex: IOException) {
            logDebug { ex.toString() }
            false
        }
    }

    private fun writeTempFile(fileName: String, dataString: String?): File {
        // The data is decoded before the file is touched, so undecodable input leaves any existing
        // file in place.
        val data = Base64.decode(dataString, Base64.DEFAULT)
        val file = File(fileName)
        // An existing file with the same name is deleted and replaced by the new bytes.
        if (file.exists()) file.delete()
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            fos.write(data)
        } catch (ex: IOException) {
            logDebug { ex.toString() }
            // Write errors are rethrown after logging, so execute reports "failed". The finally
            // block closes the stream on both paths.
            throw ex
        } finally {
            try {
                fos?.close()
            } catch (ex: IOException) {
                logDebug { ex.toString() }
            }
        }
        return file
    }

    /**
     * Public, so it can be called without the checks in execute. It returns early for an unknown
     * type, and it skips silently for a path outside filesDir.
     */
    fun shareFile(
        context: Context,
        fileType: String,
        fileName: String,
        dataString: String
    ) {
        var extension = ""
        // The caller's file name is appended to filesDir, so any subdirectory or ".." in it is
        // caught by isInsideDir below.
        val filePath: String =
            context.filesDir.toString() + File.separator + fileName
        // Each of the four types maps to its own MIME type, with jpg sent as "image/jpg". Any
        // other type returns without sharing.
        if (fileType.equals("pdf", ignoreCase = true)) extension =
            "application/pdf" else if (fileType.equals("jpeg", ignoreCase = true)) extension =
            "image/jpeg" else if (fileType.equals("png", ignoreCase = true)) extension =
            "image/png" else if (fileType.equals("jpg", ignoreCase = true)) extension =
            "image/jpg" else return
        // A path outside filesDir is skipped without an error, and execute still reports success.
        if (!filePath.isEmpty() && isInsideDir(context.filesDir, filePath)) {
            val file = writeTempFile(filePath, dataString)
            val share = Intent(Intent.ACTION_SEND)
            share.type = extension
            // The authority is the package name plus ".provider". If getUriForFile fails, the
            // chooser still opens, but with no attached stream.
            try {
                val imageUri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".provider",
                    file
                )
                share.putExtra(Intent.EXTRA_STREAM, imageUri)
            } catch (ex: Exception) {
                logDebug { ex.toString() }
            }
            val chooser =
                Intent.createChooser(share, "")
            context.startActivity(chooser)
        }
    }
}

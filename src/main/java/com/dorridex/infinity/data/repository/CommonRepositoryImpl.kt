/*
 * Keeps a local copy of the web app's JavaScript files and checks it against expected hashes.
 * callAndSaveJsFile fetches each file and writes it under filesDir/public/<lower-cased country
 * config>, and writeResponseBodyToDisk stores the file's SHA-256 hex under its name in an
 * OptionsStore; verifyPathAndHashValues later reads secureStorage and checks that the file exists
 * and its stored hash matches. downloadsAllJsFiles must run first to fill the folder. The class
 * also compares the web version with the stored preference to clear the WebView cache, empties the
 * public folder, and saves downloaded PDFs into the cache directory.
 */
package com.dorridex.infinity.data.repository

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.navigation.UiUtils
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.datasource.WebCacheDataSource
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.ui.util.CoreJsFile
import com.dorridex.infinity.ui.util.ExtraJsFile
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.FeatureFlags
import com.dorridex.infinity.utils.VosHelper
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

class CommonRepositoryImpl(
    val client: OkHttpClient,
    val sharePreferences: SharedPrefsStore,
    val application: Application,
    val fcmHelper: PushService,
    val vosWrapperProvider: VosHelper,
    var secureStorage: OptionsStore,
) : WebCacheDataSource {
    /**
     * A new instance is created on every writeResponseBodyToDisk call, and checksums are written
     * through it.
     */
    private var infinitySecureStorage: OptionsStore? = null
    private var publicDirectory: String = application.filesDir?.path + "/public"
    private var webVersion: String? = null

    /**
     * The 17-digit timestamp pattern used by getDocNameByType, precise to the millisecond.
     */
    private val YYYYMMDDHHMMSSSSS = "yyyyMMddHHmmssSSS"

    /**
     * Returns true only when both checks pass; the existence check runs first, so the stored hash
     * is read only for files that exist.
     */
    override suspend fun verifyPathAndHashValues(jsFile: String, jsHash: String?): Boolean {
        val countryConfig = sharePreferences.getCountryConfig().lowercase(Locale.ROOT)
        return isJsFilesExist(countryConfig, jsFile) && isJsFilesHashIdenticalMatches(jsFile, jsHash)
    }

    private fun isJsFilesExist(countryCode: String, jsFile: String): Boolean {
        // Uses the same layout as writeResponseBodyToDisk: country config "SG" and file "app.js"
        // give filesDir/public/sg/app.js.
        val file = File(application.filesDir?.path + "/public/" + countryCode + '/' + jsFile)
        return UiUtils.doesFileExist(file)
    }

    private fun isJsFilesHashIdenticalMatches(vendorJs: String, vendorJsHash: String?): Boolean {
        // The stored value is the lower-case hex checksum written at download time, so the match
        // is exact and case-sensitive.
        val fileName = secureStorage.getString(vendorJs)
        return fileName == vendorJsHash
    }


    override suspend fun downloadsAllJsFiles() {
        (
                withContext(Dispatchers.IO) {
                    // When AppConfig is not available, files download with no check; otherwise
                    // executeVos must return 1, or the exception reaches the caller.
                    if (!AppConfig.isAvailable()) {
                        checkSplitAndDownloadFiles()
                    } else {
                        if (vosWrapperProvider.executeVos(application) == 1) {
                            checkSplitAndDownloadFiles()
                        } else {
                            throw Exception("Not allowed to proceed")
                        }
                    }
                })
    }

    private suspend fun checkSplitAndDownloadFiles(){
        // Split mode downloads only the ExtraJsFile list, otherwise only CoreJsFile. Files go one
        // at a time, and the first failure stops the loop, keeping files already saved.
        if(!AppConfig.isSplitMode()){
            CoreJsFile.values().forEach { coreJsType ->
                callAndSaveJsFile(coreJsType.fileName)
            }
        }else{
            ExtraJsFile.values().forEach {
                extraJsType -> callAndSaveJsFile(extraJsType.fileName)
            }
        }
    }

    override suspend fun getWebVersion(): String =
        withContext(Dispatchers.IO) {
            val apiClient = UobService.create2(client)
            val response = apiClient.getWebVersion()
            // Gives an empty string when either the response or its version is null.
            response?.version ?: ""
        }

    override suspend fun clearPublicDirectory(): Boolean {
        val dir = File(publicDirectory)
        // A missing folder counts as success; otherwise the result is whether the root itself was
        // deleted.
        return when (UiUtils.doesFileExist(dir)) {
            true -> {
                deleteRecursive(dir)
            }
            else -> {
                true
            }
        }
    }

    override suspend fun checkAndClearWebCache(version: String) {
        // Only the WebView cache folder is deleted, and the "webVersion" preference is not written
        // here.
        if (!isSameWebVersionFromStorage(version)) {
            val dir = File(ContextWrapper(application).cacheDir, "WebView")
            dir.deleteRecursively()
            webVersion = version
        }
    }

    override suspend fun isSameWebVersionFromStorage(versionToCompare: String): Boolean {
        // The stored value has the form "<country>_<version>" and is compared ignoring case, so
        // country "SG" with version "1.2" matches "sg_1.2".
        return sharePreferences.getString("webVersion").equals(
            sharePreferences.getCountryConfig().plus("_${versionToCompare}"), true)
    }

    suspend fun callAndSaveJsFile(jsFileName: String) {
        val countryConfig = sharePreferences.getCountryConfig().lowercase(Locale.ROOT)
        // Files come from the environment base URL cached in preferences, while getWebVersion uses
        // create2 without a base URL.
        val updatedCachedBaseUrl = sharePreferences.getUpdatedEnvironmentBaseUrl()
        val response = UobService.create2(client, updatedCachedBaseUrl).getJsFile(jsFileName)
        if (response?.body() != null) {
            writeResponseBodyToDisk(response.body()!!, jsFileName, countryConfig)
        } else {
            throw Exception("Response body is empty")
        }
    }

    // Saves the file under the country folder and stores its SHA-256 checksum in secure storage
    private fun writeResponseBodyToDisk(body: ResponseBody, fileName: String, countryConfig: String) {
        var inputString: InputStream? = null
        var outStream: FileOutputStream? = null
        infinitySecureStorage = OptionsStore(application)

        try {
            val publicDirectory = File("$publicDirectory/" + countryConfig)
            inputString = body.byteStream()

            if (!publicDirectory.exists()) {
                // mkdir creates one level only, so the public parent is made first, then the
                // country folder.
                publicDirectory.parentFile?.mkdir()
                publicDirectory.mkdir()
            }
            outStream = FileOutputStream("${publicDirectory.path}/$fileName")

            // The whole body is read into memory so the same bytes are both written and hashed.
            val outputData = inputString.readBytes()
            outStream.write(outputData)
            val checkSum = getHttpsSha(outputData)
            // The key is the bare file name, so the same name under another country folder
            // replaces this entry.
            infinitySecureStorage?.putString(fileName, checkSum)
            outStream.flush()
        } catch (ex: IOException) {
            // IOExceptions are rethrown after finally closes both streams; other exceptions also
            // propagate.
            throw ex
        } finally {
            inputString?.close()
            outStream?.close()
        }
    }

    /**
     * Deletes depth first and ignores each child's result; the return value reflects only the
     * top-level delete. Any exception, such as listFiles returning null, yields false. Each call,
     * including every recursive one, also sets FeatureFlags.isPinEnabled to false.
     */
    private fun deleteRecursive(fileOrDirectory: File): Boolean {
        try {
            FeatureFlags.isPinEnabled = false
            if (fileOrDirectory.isDirectory)
                for (child in fileOrDirectory.listFiles())
                    deleteRecursive(child)
            return fileOrDirectory.delete()
        } catch (_: Exception) {
        }
        return false
    }

    private fun getFileChecksum(digest: MessageDigest, fileInputStream: ByteArray): String {
        val bytes = digest.digest(fileInputStream)
        val sb = StringBuilder()
        for (i in bytes.indices) {
            // Each byte is masked to 0..255 and 256 is added, giving three hex digits; the leading
            // "1" is dropped. For example, byte -1 gives 511, "1ff", then "ff", and 0x0a gives
            // 266, "10a", then "0a".
            sb.append(((bytes[i].toInt().and(0xff).plus(0xff + 1)).toString(16)).substring(1))
        }
        return sb.toString()
    }

    /**
     * Returns an empty string if the SHA-256 digest cannot be created.
     */
    private fun getHttpsSha(inputStream: ByteArray): String {
        var checksum = ""
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            checksum = getFileChecksum(digest, inputStream)
        } catch (_: Exception) {
        }
        return checksum
    }

    /**
     * Recomputes the hash from disk in the same hex format as the stored checksum. Any failure,
     * such as a missing file, returns an empty string.
     */
    override suspend fun getInternalFileHash(fileName: String): String {
        val countryCode =
            sharePreferences.getCountryConfig().lowercase(Locale.ROOT)
        val file = File("$publicDirectory/${countryCode}/$fileName")
        var shaHashing = ""
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes = ByteArray(file.length().toInt())
            val buf = BufferedInputStream(FileInputStream(file))
            buf.read(bytes, 0, bytes.size)
            buf.close()
            shaHashing = getFileChecksum(digest, bytes)
        } catch (_: Exception) {}
        return shaHashing
    }

    // Builds a name like "DOCTYPE_yyyyMMddHHmmssSSS.extension"
    private fun String.getDocNameByType(extension: String): String {
        // Locale.UK keeps the timestamp digits the same whatever the device locale is.
        val formatter = SimpleDateFormat(YYYYMMDDHHMMSSSSS, Locale.UK)
        val dt = formatter.format(Calendar.getInstance().time)
        return String.format("%s_%s.%s", uppercase(Locale.getDefault()), dt, extension)
    }

    /**
     * Returns the saved path, or an empty string on any failure, which downloadPdfFromLink treats
     * as an error. With the default subDirectory, files go straight into cacheDir. An existing
     * file of the same name is overwritten.
     */
    @SuppressLint("SimpleDateFormat")
    fun saveFile(
        context: Context,
        extension: String,
        docType: String,
        data: ByteArray?,
        subDirectory: String = ""
    ): String {
        try {
            val docName = docType.getDocNameByType(extension)
            val filesDirectory = "${context.cacheDir.absolutePath}/$subDirectory"

            val destinationFile = File(filesDirectory, docName)
            val directoryFile = File("${context.cacheDir.absolutePath}/$subDirectory")
            // mkdir creates a single level, so a nested subDirectory needs its parents to already
            // exist.
            if (!directoryFile.exists()) {
                directoryFile.mkdir()
            }
            if (!destinationFile.exists()) {
                destinationFile.createNewFile()
            }
            if (data != null) {
                destinationFile.writeBytes(data)
            }
            return destinationFile.path
        } catch (err: Exception) {
        }
        return ""
    }

    /**
     * Network errors and save errors both pass through handleApiFailure. On success, the result
     * holds the PDF's path in the cache directory.
     */
    override suspend fun downloadPdfFromLink(url: String): ResultWrapper<String> {
        val response = try {
            val requestService = UobService.create2(client)
            requestService.downloadPdfFromLink(url)
        } catch (e: Exception) {
            return handleApiFailure(fcmHelper, e)
        }

        return try {
            val responseBody = response?.body() ?: throw Exception("Response body is empty")
            val filePath = saveFile(
                context = application,
                extension = "pdf",
                docType = "data",
                data = responseBody.bytes(),
            )
            if (filePath.isEmpty()) throw Exception("Unable to save file")
            return ResultWrapper.Success(filePath)
        } catch (e: Exception) {
            handleApiFailure(fcmHelper, e)
        }
    }
}

/*
 * Runs as queued background work that keeps locally stored JavaScript files in step with the web
 * version reported by WebCacheDataSource. onHandleWork compares the remote version with the stored
 * one and checks that the expected files exist for the configured country. It re-downloads only
 * when either check fails, then sets FeatureFlags.isPinEnabled. That global flag is the only
 * outcome other code sees, and it is false whenever any step throws.
 */
package com.dorridex.infinity

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.dorridex.infinity.datasource.WebCacheDataSource
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.util.CoreJsFile
import com.dorridex.infinity.ui.util.ExtraJsFile
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.FeatureFlags
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.get

class JsDownloaderService : JobIntentService() {

    val store by lazy { get<SharedPrefsStore>() }
    val repository by lazy { get<WebCacheDataSource>() }

    private val ioJob = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.IO + ioJob)

    private val notificationId = 1


    fun enqueue(context: Context, intent: Intent) {
        enqueueWork(context, JsDownloaderService::class.java, notificationId, intent)
    }

    /**
     * The work runs on the IO dispatcher, and this method waits until the download finishes.
     */
    override fun onHandleWork(intent: Intent) {
        // runBlocking holds the worker thread until the check or download ends, so
        // JobIntentService does not treat the work as finished early.
        runBlocking(Dispatchers.IO) {
            try {
                val webVersion = repository.getWebVersion()
                val isSameVersion = repository.isSameWebVersionFromStorage(webVersion)
                val country = store.getCountryConfig().lowercase()

                if (isSameVersion && isDownloaded(country)) {
                    FeatureFlags.isPinEnabled = true
                } else {
                    // delete all files
                    repository.clearPublicDirectory()

                    // download new files
                    repository.downloadsAllJsFiles()

                    // open pin
                    FeatureFlags.isPinEnabled = true

                    // store web version with country
                    store.putString("webVersion", "${country}_$webVersion")
                }
            } catch (e: Exception) {
                FeatureFlags.isPinEnabled = false
                // ignore if failed
            }

            // cancel coroutine
            ioJob.cancel()
            coroutineScope.cancel()
        }
    }

    private fun isDownloaded(intentConfig: String): Boolean {
        // Files live under filesDir/public/<country>. Split mode checks the ExtraJsFile set
        // instead of the CoreJsFile set, and a single missing file counts as not downloaded.
        val path = "${application.filesDir?.path}/public/${intentConfig}"

        if (AppConfig.isSplitMode()) {
            ExtraJsFile.values().forEach {
                if (!File("$path/" + it.fileName).exists()) {
                    return false
                }
            }

            return true
        }

        CoreJsFile.values().forEach {
            if (!File("$path/" + it.fileName).exists()) {
                return false
            }
        }

        return true
    }
}

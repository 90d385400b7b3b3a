/*
 * Sets up the Adobe Mobile SDK and, once logging is switched on, appends each tracked event as a
 * delimited text block to a file in the device's public Downloads folder. initialize registers the
 * Analytics, Identity and Lifecycle extensions and starts the core; the start callback then
 * fetches the Experience Cloud ID into shared state that AnalyticsTracker reads later.
 * enableLogging must run before writeLog has any effect, because it sets both the flag and the
 * file path that writeLog uses.
 */
package analytics

import android.app.Application
import android.os.Environment
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.InvalidInitException
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

object AnalyticsLogger {

    private var marketingCloudId = ""
    private var logFileName = "adobelogs.txt"
    /**
     * Guards writeLog, so the lateinit directory is never read while this is false; calling
     * writeLog before enableLogging therefore does nothing and does not throw.
     */
    private var enabled = false
    /**
     * Path of the log file itself, Downloads/adobelogs.txt, set by enableLogging; it names a file,
     * not a folder.
     */
    private lateinit var directory: File

    fun writeLog(
        logTitle: String, data: String, time: String
    ) {
        if (enabled) {
            if (!directory.exists()) {
                try {
                    val storagePath = Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS
                    val myDir = File(storagePath)
                    if (!myDir.exists()) {
                        // mkdir creates only the Downloads folder and not any missing parent
                        // folders.
                        myDir.mkdir()
                    }
                    // Creates the empty log file; an IOException here is printed and the append
                    // below is still attempted.
                    directory.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            try {
                // Opened in append mode so entries accumulate across calls; use closes the writer
                // after each entry.
                val fileWriter = FileWriter(directory, true)
                BufferedWriter(fileWriter).use { bufferedWriter ->
                bufferedWriter.append("<<AdobeAnalyticsLog")
                bufferedWriter.newLine()
                bufferedWriter.append("\tlogTime:$time")
                bufferedWriter.newLine()
                bufferedWriter.append("\tlogTitle:$logTitle")
                bufferedWriter.newLine()
                bufferedWriter.append("\tlogData:$data")
                bufferedWriter.newLine()
                bufferedWriter.append(">>")
                bufferedWriter.newLine()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun enableLogging() {
        MobileCore.setLogLevel(LoggingMode.DEBUG)
        enabled = true
        directory = File(
            Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + logFileName
        )
    }

    private fun requestMarketingCloudId(obj: Any?) {
        // The argument is ignored; the ID arrives asynchronously, and until it is stored
        // getMarketingCloudId returns the empty initial value.
        Identity.getExperienceCloudId {
            storeMarketingCloudId(it)
        }
    }

    private fun storeMarketingCloudId(id: String) {
        marketingCloudId = id
    }

    fun getMarketingCloudId(): String {
        return marketingCloudId
    }

    fun initialize(app: Application, applicationID: String) {
        MobileCore.setApplication(app)
        MobileCore.configureWithAppID(applicationID)

        try {
            Analytics.registerExtension()
            Identity.registerExtension()
            Lifecycle.registerExtension()
            MobileCore.start { requestMarketingCloudId(it) }
        } catch (e: InvalidInitException) {
            e.printStackTrace()
        }

    }

}

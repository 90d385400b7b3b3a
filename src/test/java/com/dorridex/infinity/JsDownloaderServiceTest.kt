package com.dorridex.infinity

import android.app.job.IJobCallback
import android.app.job.IJobService
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobWorkItem
import android.content.Intent
import android.os.Binder
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.repository.CommonRepositoryImpl
import com.dorridex.infinity.datasource.WebCacheDataSource
import com.dorridex.infinity.navigation.UiUtils
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.ui.util.CoreJsFile
import com.dorridex.infinity.ui.util.ExtraJsFile
import com.dorridex.infinity.usecase.FileIntegrityChecker
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.FeatureFlags
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The web shell's script download: the job the developer build starts, and what it stores. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class JsDownloaderServiceTest {

    private lateinit var device: DeviceUnderTest
    private val scripts get() = File(device.app.filesDir, "public/" + SharedPrefsStore(device.app).getCountryConfig().lowercase())

    @Before
    fun setUp() {
        device = DeviceUnderTest()
        device.applyCountryConfig()
    }

    @After
    fun tearDown() {
        FeatureFlags.isDeveloperMode = false
        device.close()
    }

    @Test
    fun downloadStartedInDeveloperModeClearsTheOldScriptsAndStopsAtTheRefusedLicence() {
        val old = File(scripts.apply { mkdirs() }, "main.js").apply { writeText("old") }
        // Developer mode is a developer build's setting; nothing in the app turns it on.
        FeatureFlags.isDeveloperMode = true
        UiUtils.startJsDownloaderIfAllowed(device.app)

        // The system runs the scheduled job: it binds the service and hands it the queued work.
        val job = device.app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        val service = Robolectric.buildService(JsDownloaderService::class.java).create().get()
        val work = ArrayDeque(listOf(JobWorkItem(Intent(device.app, JsDownloaderService::class.java))))
        val system = object : IJobCallback.Default() {
            override fun dequeueWork(jobId: Int) = work.removeFirstOrNull()
            override fun completeWork(jobId: Int, workId: Int) = true
        }
        val params = JobParameters(Binder().apply { attachInterface(system, "android.app.job.IJobCallback") },
            null, job.id, job.extras, null, null, 0, false, false, false, null, null, null)
        IJobService.Stub.asInterface(service.onBind(Intent())).startJob(params)
        val run = JsDownloaderService::class.java.getDeclaredField("ioJob").apply { isAccessible = true }.get(service) as Job
        device.waitFor { run.isCancelled }

        // The stand-in's version differs from none stored, so the old scripts went; the download
        // itself needs the security SDK's licence, which is refused here.
        assertFalse(old.exists())
        assertEquals(emptyList<String>(), scripts.list()?.toList().orEmpty())
        assertEquals("", SharedPrefsStore(device.app).getString("webVersion"))
        assertFalse(FeatureFlags.isPinEnabled)
    }

    @Test
    fun scriptsDownloadedPastTheLicenceCheckPassTheIntegrityCheckUntilOneChanges() = runBlocking {
        val repository = KoinJavaComponent.get<WebCacheDataSource>(WebCacheDataSource::class.java) as CommonRepositoryImpl
        val integrity = KoinJavaComponent.get<FileIntegrityChecker>(FileIntegrityChecker::class.java)

        assertEquals("1.0.0", repository.getWebVersion())
        // What the download does once the secure step lets it on: the split set when the launch
        // found split scripts on (blackout features), else the core set.
        val files = if (AppConfig.isSplitMode()) ExtraJsFile.values().map { it.fileName } else CoreJsFile.values().map { it.fileName }
        files.forEach { repository.callAndSaveJsFile(it) }
        assertEquals(File("../stubs/server/data/bank/static/js/main.js").readText(), File(scripts, "main.js").readText())
        // Collected to its end, as WebUrlProvider collects it.
        assertEquals(listOf(ResultWrapper.Success(true)), integrity.verifyFileIntegrity().toList())

        File(scripts, "vendor.js").appendText("// changed")
        assertEquals(listOf(ResultWrapper.Success(false)), integrity.verifyFileIntegrity().toList())
    }
}

/*
 * Builds CommonRepositoryImpl by hand and checks that clearPublicDirectory returns true and
 * deletes the whole public folder, not only the files inside it. The repository gets the test
 * application, a real OkHttpClient and preference stores, and a PushService made as a dynamic
 * proxy.
 */
package com.dorridex.infinity.data.repository

import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.utils.VosHelper
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Clearing the downloaded web bundle removes it and reports success. */
@RunWith(RobolectricTestRunner::class)
class CommonRepositoryImplTest {

    @Test
    fun clearPublicDirectoryRemovesBundleAndReportsSuccess() {
        val app = RuntimeEnvironment.getApplication()
        val bundle = File(app.filesDir, "public/sg/static/js/main.js")
        bundle.parentFile!!.mkdirs()
        bundle.writeText("js")
        // The proxy answers every method with null; the repository needs only an instance here.
        val push = Proxy.newProxyInstance(PushService::class.java.classLoader, arrayOf(PushService::class.java)) { _, _, _ -> null } as PushService
        val repository = CommonRepositoryImpl(OkHttpClient(), SharedPrefsStore(app), app, push, VosHelper(), OptionsStore(app))

        // runBlocking waits for the suspend call, so the folder check below runs after deletion
        // has finished.
        assertTrue(runBlocking { repository.clearPublicDirectory() })
        assertFalse(File(app.filesDir, "public").exists())
    }
}

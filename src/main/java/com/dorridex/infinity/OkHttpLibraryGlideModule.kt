package com.dorridex.infinity

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.dorridex.infinity.utils.NetworkLoggerProvider
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import java.io.InputStream

/**
 * Glide OkHttp Module
 * <p>
 * Replaces the default network library of Glide with the OkHttp client
 * provided by Koin.
 */
@GlideModule
class OkHttpLibraryGlideModule: AppGlideModule(), KoinComponent {
	override fun registerComponents(
		context: Context,
		glide: Glide,
		registry: Registry
	) {
		// newBuilder shares the root client's connection pool and dispatcher, so the extra
		// interceptor applies only to Glide's requests and the Koin-provided client stays
		// unchanged.
		val okHttpClient = getKoin().get<OkHttpClient>().newBuilder().also {
			it.addInterceptor(NetworkLoggerProvider().createLoggingInterceptor())
		}.build()
		// Replaces all of Glide's loaders for GlideUrl with the OkHttp-backed one.
		registry.replace(
			GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient)
		)
	}
}

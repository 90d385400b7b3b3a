/*
 * Declares the log sink, stream reader and thread factory getters that AppContainer delegates to
 * its utilities module.
 */
package com.dorridex.infinity.di

import com.dorridex.infinity.utils.LogSink
import com.dorridex.infinity.utils.StreamReader
import java.util.concurrent.ThreadFactory

interface UtilityProvider {

    fun getPreferences(): LogSink

    fun getDispatcher(): StreamReader

    fun getThreadFactory(): ThreadFactory
}

/*
 * Supplies small utility objects to the graph.
 */
package com.dorridex.infinity.di

import com.dorridex.infinity.utils.DefaultStreamReader
import com.dorridex.infinity.utils.LogAdapter
import com.dorridex.infinity.utils.LogSink
import com.dorridex.infinity.utils.StreamReader
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class UtilsModule : UtilityProvider {

    /**
     * Returns a new LogAdapter on each call, so callers do not share an instance.
     */
    override fun getPreferences(): LogSink {

        return LogAdapter()

    }

    override fun getDispatcher(): StreamReader {

        return DefaultStreamReader()

    }

    /**
     * Uses the JDK default factory, which creates non-daemon threads at normal priority.
     */
    override fun getThreadFactory(): ThreadFactory {

        return Executors.defaultThreadFactory()

    }

}

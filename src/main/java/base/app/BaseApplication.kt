package base.app

import android.app.Application

/**
 * The app's Application base; NextGenApp builds on it.
 */
open class BaseApplication : Application()

package com.dorridex.infinity.utils

import g.a.a

class LogAdapter : LogSink {
    override fun info(msg: String) {
        a.h(msg)
    }

    override fun error(msg: String, e: Throwable?) {
        a.d(e,msg)
    }

    override fun debug(msg: String) {
        a.a(msg)

    }

}

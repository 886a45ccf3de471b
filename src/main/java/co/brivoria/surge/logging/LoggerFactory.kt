/*
 * Hands out a new Logger on every call; debug, warn and error map to Log.d, Log.w and Log.e, and
 * only error passes a throwable.
 */
package co.brivoria.surge.logging

import android.util.Log

/**
 * Loggers over android.util.Log, tagged with the class's simple name.
 */
object LoggerFactory {
    /**
     * Lets Java callers write LoggerFactory.getLogger without going through INSTANCE.
     */
    @JvmStatic
    fun getLogger(type: Class<*>) = Logger(type.simpleName)

    class Logger(private val tag: String) {
        fun debug(message: String) {
            Log.d(tag, message)
        }

        fun warn(message: String) {
            Log.w(tag, message)
        }

        fun error(message: String, throwable: Throwable) {
            Log.e(tag, message, throwable)
        }
    }
}

package logging

import android.util.Log

/** The app's log: messages and caught exceptions go to logcat. */
object Logger {
    private const val TAG = "Haiker"

    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun log(e: Throwable) = logException(e)

    fun d(e: Throwable) {
        Log.d(TAG, e.message, e)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun error(e: Throwable) = logException(e)

    fun error(message: String, e: Throwable) {
        Log.e(TAG, message, e)
    }

    fun logError(e: Throwable) = logException(e)

    fun logException(e: Throwable) {
        Log.e(TAG, e.message, e)
    }
}

fun logError(e: Throwable) = Logger.logException(e)

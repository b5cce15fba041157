package logging

import android.util.Log

/** The app's log: debug lines, caught exceptions and errors, under one tag unless given. */
object Logger {
    private const val TAG = "Haiker"

    @JvmStatic
    fun d(e: Throwable) {
        Log.d(TAG, e.message, e)
    }

    @JvmStatic
    fun debug(e: Throwable) = d(e)

    @JvmStatic
    fun error(message: String, e: Throwable) {
        Log.e(TAG, message, e)
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }
}

fun logError(message: String, e: Throwable) = Logger.error(message, e)

package logging

import android.util.Log

/** The app's log: messages, caught exceptions and errors go to logcat, under one tag unless given. */
object Logger {
    private const val TAG = "Haiker"

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun d(e: Throwable) {
        Log.d(TAG, e.message, e)
    }

    @JvmStatic
    fun debug(e: Throwable) = d(e)

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun warn(message: String, e: Throwable) {
        Log.w(TAG, message, e)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun error(message: String, e: Throwable) {
        Log.e(TAG, message, e)
    }

    @JvmStatic
    fun error(e: Throwable) = logException(e)

    @JvmStatic
    fun logError(e: Throwable) = logException(e)

    @JvmStatic
    fun logException(e: Throwable) {
        Log.e(TAG, e.message, e)
    }
}

fun logError(e: Throwable) = Logger.logException(e)

fun logError(message: String, e: Throwable) = Logger.error(message, e)

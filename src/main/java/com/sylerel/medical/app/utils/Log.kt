package com.sylerel.medical.app.utils

import com.sylerel.medical.app.BuildConfig

object Log {
    /** Every level in debug builds, ERROR and above otherwise. */
    fun isLevelEnabled(level: Int): Boolean = BuildConfig.DEBUG || level >= android.util.Log.ERROR

    /**
     * Because the function is inline, the message lambda is not allocated. isLevelEnabled always
     * passes ERROR.
     */
    inline fun e(tag: String, throwable: Throwable, message: () -> String) {
        if (isLevelEnabled(android.util.Log.ERROR)) {
            android.util.Log.e(tag, message(), throwable)
        }
    }
}

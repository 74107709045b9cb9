package com.dornerio.tbapp.libs

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Date
import java.util.Locale

/** Small helpers the test screens share. */
object CommonUtils {
    /** Seconds as "hh:mm:ss"; negative values show as zero. */
    @JvmStatic
    fun formatTime(seconds: Long): String {
        val s = seconds.coerceAtLeast(0)
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }

    @JvmStatic
    fun formatTime(seconds: Int): String = formatTime(seconds.toLong())

    /** Reports a handled exception as non-fatal. */
    @JvmStatic
    fun logException(exception: Exception) {
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    /** A server time (RFC 3339), or now when it can't be read. */
    @JvmStatic
    fun parseDate(time: String?): Date = DateUtils.parseDate(time) ?: Date()
}

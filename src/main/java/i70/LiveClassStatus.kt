package i70

import android.content.res.Resources
import com.dornerio.tbapp.R
import com.dornerio.tbapp.libs.DateUtils
import java.util.concurrent.TimeUnit

/**
 * Where an enrolled course's next live class stands, from the server's current time: one of the
 * keys below, or, for a class more than an hour away, the text of its start.
 */
object LiveClassStatus {
    const val LIVE_NOW = "live_now"
    const val EXPIRED = "live_class_expired"
    const val STARTS_SOON = "live_in_x_time"
    private val COUNTDOWN_MILLIS = TimeUnit.HOURS.toMillis(1)

    /** [duration] is the class length in minutes. A class without a start time counts as expired. */
    @JvmStatic
    fun getStatus(resources: Resources, curTime: String?, startTime: String?, duration: Int): String {
        val start = DateUtils.parseDate(startTime) ?: return EXPIRED
        val now = now(curTime)
        val end = start.time + TimeUnit.MINUTES.toMillis(duration.toLong())
        return when {
            now >= end -> EXPIRED
            now >= start.time -> LIVE_NOW
            start.time - now <= COUNTDOWN_MILLIS -> STARTS_SOON
            else -> resources.getString(R.string.next_live_class_on)
                .replace("{time}", DateUtils.formatDate(start, "dd MMM, hh:mm a"))
        }
    }

    /** Milliseconds from the server's current time to the start, never below zero. */
    @JvmStatic
    fun getTimeLeft(startTime: String?, curTime: String?): Long {
        val start = DateUtils.parseDate(startTime) ?: return 0L
        return (start.time - now(curTime)).coerceAtLeast(0L)
    }

    private fun now(curTime: String?): Long = DateUtils.parseDate(curTime)?.time ?: System.currentTimeMillis()
}

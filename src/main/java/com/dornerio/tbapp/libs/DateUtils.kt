package com.dornerio.tbapp.libs

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Dates as the server writes them (RFC 3339 in UTC, e.g. "2024-05-01T10:30:00Z", with or without
 * milliseconds), and the small text helpers that the screens share.
 */
object DateUtils {

    private val SERVER_PATTERNS = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"
    )
    private const val RFC3339 = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    private fun utcFormat(pattern: String) =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** The date a server timestamp names, or null when it is empty or not one. */
    @JvmStatic
    fun parseDate(time: String?): Date? {
        if (time.isNullOrBlank()) return null
        for (pattern in SERVER_PATTERNS) {
            try {
                return utcFormat(pattern).apply { isLenient = false }.parse(time.trim())
            } catch (ignored: ParseException) {
            }
        }
        return null
    }


    @JvmStatic
    fun toDate(time: String?): Date? = parseDate(time)

    /** Like [parseDate], but the epoch (time 0) stands for a missing or unreadable date. */
    @JvmStatic
    fun parseServerDate(time: String?): Date = parseDate(time) ?: Date(0)

    @JvmStatic
    fun parseServerTime(time: String?): Date = parseServerDate(time)

    /** True for a readable server timestamp other than the "zero" ones the server sends for unset dates. */
    @JvmStatic
    fun isValidServerDate(time: String?): Boolean {
        val date = parseDate(time) ?: return false
        return date.time > 0
    }

    @JvmStatic
    fun isValidDate(time: String?) = isValidServerDate(time)

    /** -1, 0 or 1 as [first] falls on a day before, on or after [second]'s; a missing date counts as earliest. */
    @JvmStatic
    fun compareDates(first: Date?, second: Date?): Int {
        if (first == null || second == null) return if (first == second) 0 else if (first == null) -1 else 1
        val a = dayKey(first)
        val b = dayKey(second)
        return a.compareTo(b).coerceIn(-1, 1)
    }

    @JvmStatic
    fun compare(first: Date?, second: Date?) = compareDates(first, second)

    private fun dayKey(date: Date): Int {
        val calendar = Calendar.getInstance().apply { time = date }
        return calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 +
            calendar.get(Calendar.DAY_OF_MONTH)
    }

    @JvmStatic
    @JvmOverloads
    fun formatDate(date: Date?, pattern: String = "dd MMM yyyy"): String =
        date?.let { SimpleDateFormat(pattern, Locale.getDefault()).format(it) }.orEmpty()

    @JvmStatic
    fun getReadableDateString(date: Date?, pattern: String) = formatDate(date, pattern)

    @JvmStatic
    fun getStringDateFromDate(date: Date?) = formatDate(date, "dd MMM yyyy")

    /** A server timestamp as local date and time, e.g. "01 May, 04:00 PM"; empty when unreadable. */
    @JvmStatic
    fun formatServerDate(time: String?) = formatDate(parseDate(time), "dd MMM, hh:mm a")

    /** A date written the way the server writes it. */
    @JvmStatic
    fun toRFC3339(date: Date?): String = date?.let { utcFormat(RFC3339).format(it) }.orEmpty()

    @JvmStatic
    fun formatServerTime(date: Date?) = toRFC3339(date)

    @JvmStatic
    fun toTimestamp(time: String?): Long = parseDate(time)?.time ?: 0L

    /** Milliseconds from now until [time]; negative once it has passed, 0 when unreadable. */
    @JvmStatic
    fun getTimeDiffMillis(time: String?): Long =
        parseDate(time)?.let { it.time - System.currentTimeMillis() } ?: 0L

    @JvmStatic
    fun getTimeLeft(time: String?): Long = getTimeDiffMillis(time)

    /** Whole days from now until [time] (0 once it has passed or when unreadable). */
    @JvmStatic
    fun getDaysLeft(time: String?): Int =
        (TimeUnit.MILLISECONDS.toDays(getTimeDiffMillis(time))).toInt().coerceAtLeast(0)

    /** Whole days from [second] to [first]: positive when [first] is later. */
    @JvmStatic
    fun daysBetween(first: Date, second: Date): Int = ((first.time - second.time) / DAY_MILLIS).toInt()

    @JvmStatic
    fun getDaysDifference(first: Date, second: Date?): Int = second?.let { daysBetween(first, it) } ?: 0

    @JvmStatic
    fun getDayDifference(first: Date, second: Date): Int = daysBetween(first, second)

    @JvmStatic
    fun addDays(date: Date?, days: Int): Date =
        Calendar.getInstance().apply { time = date ?: Date(); add(Calendar.DAY_OF_YEAR, days) }.time

    @JvmStatic
    fun addTime(date: Date, amount: Long, unit: TimeUnit) = Date(date.time + unit.toMillis(amount))

    /** "2d 5h", "5h 20m" or "20m" from [from] to [to]. */
    @JvmStatic
    fun getRemainingTime(from: Date?, to: Date?): String {
        val millis = if (from == null || to == null) 0L else (to.time - from.time).coerceAtLeast(0)
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(millis) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        return when {
            days > 0 -> "${days}d ${hours}h"
            hours > 0 -> "${hours}h ${minutes}m"
            else -> "${minutes}m"
        }
    }

    /** "3 days 4 hours" from [from] to [to]. */
    @JvmStatic
    fun getRemainingDaysandHours(from: Date, to: Date?): String {
        val millis = ((to?.time ?: from.time) - from.time).coerceAtLeast(0)
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(millis) % 24
        return "$days ${if (days == 1L) "day" else "days"} $hours ${if (hours == 1L) "hour" else "hours"}"
    }

    /** "4 hours 20 mins" from [from] to [to], for what ends within the day. */
    @JvmStatic
    fun getRemainingDayAndTime(from: Date, to: Date?): String {
        val millis = ((to?.time ?: from.time) - from.time).coerceAtLeast(0)
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        return "$hours ${if (hours == 1L) "hour" else "hours"} $minutes ${if (minutes == 1L) "min" else "mins"}"
    }

    /** "st", "nd", "rd" or "th" for [number] (1st, 2nd, 3rd, 11th, 22nd ...). */
    @JvmStatic
    fun getOrdinalSuffix(number: Int): String {
        if (number % 100 in 11..13) return "th"
        return when (number % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

    /** A test's "serves on" date as analytics wants it: local "dd MMM yyyy", or the text as is. */
    @JvmStatic
    fun getServesOnString(servesOn: String?): String =
        parseDate(servesOn)?.let { formatDate(it) } ?: servesOn.orEmpty()

    @JvmStatic
    fun joinStrings(values: Array<String>): String = values.joinToString(",")

    /** Question html without the blank space, &nbsp; and <br> that surround it. */
    @JvmStatic
    fun strip(html: String?): String {
        var text = html?.trim() ?: return ""
        val edge = Regex("^(?:&nbsp;|<br\\s*/?>|\\s)+|(?:&nbsp;|<br\\s*/?>|\\s)+$", RegexOption.IGNORE_CASE)
        text = text.replace(edge, "")
        return text
    }

    /** Plain text's line breaks as html line breaks. */
    @JvmStatic
    fun convertText(text: String?): String = text.orEmpty().replace("\n", "<br>")

    /** The size in bytes that [intent]'s extras take when parcelled. */
    @JvmStatic
    fun getIntentSize(intent: Intent): String {
        val parcel = Parcel.obtain()
        return try {
            parcel.writeBundle(intent.extras)
            parcel.dataSize().toString()
        } finally {
            parcel.recycle()
        }
    }

    /** A mobile number as its last ten digits (country code and separators dropped). */
    @JvmStatic
    fun formatMobileNumber(mobile: String?): String = mobile.orEmpty().filter { it.isDigit() }.takeLast(10)

    @JvmStatic
    fun valueOrDefault(value: String?, default: String): String = if (value.isNullOrEmpty()) default else value

    @JvmStatic
    fun getVersionCode(context: Context): Int {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    }
}

package com.dornerio.tbapp.libs

import android.content.Context
import android.content.res.Resources
import android.text.format.DateUtils as AndroidDateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Date arithmetic and the date texts the screens show (local time zone). */
object DateFormatter {

    private const val DEFAULT_PATTERN = "dd MMM yyyy"
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    private fun format(date: Date?, pattern: String): String? =
        date?.let { SimpleDateFormat(pattern, Locale.getDefault()).format(it) }

    /** A server time as the screens show a date ("05 Mar 2024"); null when it doesn't parse. */
    @JvmStatic
    fun format(serverTime: String?): String? = format(DateUtils.parseDate(serverTime), DEFAULT_PATTERN)

    @JvmStatic
    fun defaultPattern() = DEFAULT_PATTERN

    @JvmStatic
    fun now() = Date()

    @JvmStatic
    fun currentDate() = Date()

    @JvmStatic
    fun getCurrentDate() = Date()

    @JvmStatic
    fun getDateFromAny() = Date()

    @JvmStatic
    fun parseDate(text: String?, pattern: String): Date? = try {
        text?.let { SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(it) }
    } catch (e: ParseException) {
        null
    }

    /** [date] moved by [amount] of [unit]; null stays null. */
    @JvmStatic
    fun addDuration(date: Date?, amount: Number, unit: TimeUnit): Date? =
        date?.let { Date(it.time + unit.toMillis(amount.toLong())) }

    @JvmStatic
    fun addToDate(date: Date?, amount: Number, unit: TimeUnit) = addDuration(date, amount, unit)

    @JvmStatic
    fun addTime(date: Date, amount: Number, unit: TimeUnit) = Date(date.time + unit.toMillis(amount.toLong()))

    /** A calendar at the start (00:00) of [date]'s day. */
    @JvmStatic
    fun convertDateIntoCalender(date: Date): Calendar = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    @JvmStatic
    fun toStartDate(date: Date): Date = convertDateIntoCalender(date).time

    @JvmStatic
    fun toEndDate(date: Date): Date = Date(toStartDate(date).time + DAY_MILLIS - 1)

    /** Whole days between [first] and [second], in either order (callers pass the later one first or second); 0 when either is missing. */
    @JvmStatic
    fun daysBetween(first: Date?, second: Date?): Int =
        if (first == null || second == null) 0 else (Math.abs(first.time - second.time) / DAY_MILLIS).toInt()

    @JvmStatic
    fun getDaysDifference(first: Date?, second: Date?) = daysBetween(second, first)

    @JvmStatic
    fun getDayDifference(first: Date?, second: Date?) = daysBetween(first, second)

    /** Days a course runs from its start to its end. */
    @JvmStatic
    fun getDaysBetween(from: Date?, till: Date?) = daysBetween(till, from)

    /** Whole hours from [from] to [to]. */
    @JvmStatic
    fun getHoursDifference(from: Date?, to: Date?): Int =
        if (from == null || to == null) 0 else TimeUnit.MILLISECONDS.toHours(to.time - from.time).toInt()

    /** A pass validity (milliseconds) in whole days, at least 1 so it can divide. */
    @JvmStatic
    fun validityDays(validity: Number): Int = TimeUnit.MILLISECONDS.toDays(validity.toLong()).toInt().coerceAtLeast(1)

    @JvmStatic
    fun isSameDay(first: Date?, second: Date?): Boolean =
        first != null && second != null && convertDateIntoCalender(first).time == convertDateIntoCalender(second).time

    @JvmStatic
    fun isSameDate(first: Date?, second: Date?) = isSameDay(first, second)

    @JvmStatic
    fun format(date: Date?): String? = format(date, DEFAULT_PATTERN)

    @JvmStatic
    @JvmOverloads
    fun formatDate(date: Date?, pattern: String = DEFAULT_PATTERN): String = format(date, pattern).orEmpty()

    /** A server timestamp in [pattern]. */
    @JvmStatic
    fun formatDate(time: String?, pattern: String): String? = format(DateUtils.parseDate(time), pattern)

    @JvmStatic
    fun formatDateString(time: String?): String? = format(DateUtils.parseDate(time), DEFAULT_PATTERN)

    @JvmStatic
    fun getFormattedDate(date: Date?): String = format(date, "dd MMM yyyy, hh:mm a").orEmpty()

    /** A server timestamp as "01 May, 04:00 PM". */
    @JvmStatic
    fun formatDateTime(time: String?): String = format(DateUtils.parseDate(time), "dd MMM, hh:mm a").orEmpty()

    @JvmStatic
    fun formatServerDate(time: String?): String = formatDateString(time).orEmpty()

    @JvmStatic
    fun formatTime(date: Date?): String = format(date, "hh:mm a").orEmpty()

    /** A server timestamp's time of day, "04:00 PM". */
    @JvmStatic
    fun formatTime(time: String?): String = formatTime(DateUtils.parseDate(time))

    @JvmStatic
    fun formatHeaderDate(date: Date?): String = format(date, "EEE, dd MMM").orEmpty()

    @JvmStatic
    fun formatMonthYear(date: Date?): String = format(date, "MMMM yyyy").orEmpty()

    @JvmStatic
    fun getDayOfMonth(date: Date?): String = format(date, "dd").orEmpty()

    @JvmStatic
    fun getDayOfWeek(date: Date?): String = format(date, "EEE").orEmpty()

    /** "01 May, 04:00 PM - 05:30 PM". */
    @JvmStatic
    fun formatDateRange(start: Date?, end: Date?): String =
        "${format(start, "dd MMM, hh:mm a").orEmpty()} - ${formatTime(end)}"

    /** "04:00 PM - 05:30 PM". */
    @JvmStatic
    fun formatRange(start: Date?, end: Date?): String = "${formatTime(start)} - ${formatTime(end)}"

    /** A class's length, "1 hr 30 mins". */
    @JvmStatic
    fun formatDuration(start: Date?, end: Date?): String {
        val minutes = if (start == null || end == null) 0L
        else TimeUnit.MILLISECONDS.toMinutes((end.time - start.time).coerceAtLeast(0))
        val hours = minutes / 60
        val rest = minutes % 60
        return when {
            hours == 0L -> "$rest mins"
            rest == 0L -> "$hours hr"
            else -> "$hours hr $rest mins"
        }
    }

    /** A number of days as text: "2 months" when it is whole months, else "45 days". */
    @JvmStatic
    fun formatDuration(days: Number?, context: Context): String {
        val count = days?.toInt() ?: 0
        return if (count >= 30 && count % 30 == 0) {
            val months = count / 30
            "$months ${if (months == 1) "month" else "months"}"
        } else {
            "$count ${if (count == 1) "day" else "days"}"
        }
    }

    /** A countdown, "02:05:09" (hours:minutes:seconds) from milliseconds. */
    @JvmStatic
    fun formatTimeLeft(millis: Long): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis.coerceAtLeast(0))
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    /** How long ago [date] was, e.g. "5 minutes ago". */
    @JvmStatic
    fun getTimeAgo(resources: Resources, date: Date): String =
        AndroidDateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), AndroidDateUtils.MINUTE_IN_MILLIS)
            .toString()
}

package dates

import com.dornerio.tbapp.libs.DateUtils

/** The day-view section of a module: the day it is released on. */
object DayViewUtils {

    /** The day's id ("2026-12-15"); "" when the time doesn't parse. */
    fun getDayId(availableFrom: String?): String = DateUtils.formatDate(DateUtils.parseDate(availableFrom), "yyyy-MM-dd")

    /** The day as the schedule names it ("15 Dec 2026"); "" when the time doesn't parse. */
    fun getDayName(availableFrom: String?): String = DateUtils.getStringDateFromDate(DateUtils.parseDate(availableFrom))
}

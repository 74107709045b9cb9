package datehelpers

import com.dornerio.tbapp.general.Common

object DateHelper {

    /**
     * Whether something available from [availableFrom] is available at the server time [curTime].
     * No start date means available now; a time that can't be read counts as not yet.
     */
    fun isAvailable(curTime: String?, availableFrom: String?): Boolean {
        if (availableFrom.isNullOrEmpty()) return true
        val now = Common.parseDate(curTime) ?: return false
        val from = Common.parseDate(availableFrom) ?: return false
        return !now.before(from)
    }

    /** Whether access that lasts till [availTill] is over at [currentDate]. */
    fun isExpired(currentDate: java.util.Date?, availTill: java.util.Date?): Boolean =
        currentDate != null && availTill != null && currentDate.after(availTill)
}

package timeutils

/** Module durations as shown on module cards. */
object TimeUtils {

    /** [seconds] as "1 hr 20 min", "45 min" or "30 sec". */
    fun getDateStringFromTime(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        return when {
            hours > 0 && minutes > 0 -> "$hours hr $minutes min"
            hours > 0 -> "$hours hr"
            minutes > 0 -> "$minutes min"
            else -> "$seconds sec"
        }
    }

    /** Whether an entity available from [availableFrom] is open at [currentTime] (both server times). */
    fun isLive(currentTime: String?, availableFrom: String?): Boolean {
        val now = com.dornerio.tbapp.libs.DateUtils.parseDate(currentTime) ?: return false
        val from = com.dornerio.tbapp.libs.DateUtils.parseDate(availableFrom) ?: return true
        return !now.before(from)
    }
}

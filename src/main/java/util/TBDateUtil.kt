package util

import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.selvoLia.ClassSummary
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleResponse

/** Reads a course schedule's sections: whether one has opened and how much of it is done. */
object TBDateUtil {

    /** Whether a section that opens at [availableFrom] is open at the server's [curTime]; no date means open. */
    fun isAvailable(curTime: String, availableFrom: String?): Boolean =
        !DateUtils.isValidServerDate(availableFrom) ||
            !DateUtils.parseServerDate(availableFrom).after(DateUtils.parseServerDate(curTime))

    fun getTotalItems(section: SelvoLiaScheduleResponse.Section): Int = section.modules?.size ?: 0

    /** How many modules of the section [sectionId] the student has completed, as text. */
    fun getAttemptedItems(classes: ClassSummary, sectionId: String): String =
        (classes.sections?.firstOrNull { it._id == sectionId }?.modules
            ?.count { it.status == "complete" } ?: 0).toString()
}

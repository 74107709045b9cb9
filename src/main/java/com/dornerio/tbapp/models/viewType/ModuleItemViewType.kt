package com.dornerio.tbapp.models.viewType

import android.content.Context
import androidx.annotation.Keep
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.stateHandling.course.response.Instructor
import com.google.gson.annotations.SerializedName

/**
 * A module row of a purchased course's lists (notes, quiz, test, class, video, practice, lesson):
 * what every row shows and what opening or downloading it needs. The row kinds extend it.
 */
@Keep
open class ModuleItemViewType(
    var isActive: Boolean = false,
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var selvoLiaModuleBundle: SelvoLiaModuleBundle? = SelvoLiaModuleBundle(),
    var isFromNonCourse: Boolean = false,
    var parentId: String = "",
    var parentType: String = "",
    var lessonId: String = "",
    var updatedTs: Long = 0L,
    var isDemoClass: Boolean = false,
    var courseName: String = "",
    var status: String = "",
    var type: String = "",
    var isCurrentEntity: Boolean = false,
    var roomName: String = "",
    var title: String = "",
    var metaData: String = "",
    var date: String = "",
    /** An exoplayer Download state, -1 when not downloaded. */
    var downloadState: Int = -1,
    var downloadProgress: Int = 0,
    /** The subject the module teaches, as module rows read it. */
    var subjectName: String = "",
) : Cloneable {
    /** The course section the row belongs to. */
    var sectionId: String? = null
    var sectionName: String? = null
    /** Analytics target of the row's module. */
    var target: String? = null
    /** The schedule row's class, whose view-more row expands or collapses it. */
    open var parentCourseId: String = ""
    open var shouldVisible: Boolean = true
    open var isSeen: Boolean = false
    open var cta: String = ""
    /** Where a live-coaching card lists the module: "continue", "upcoming" or "live". */
    open var category: String = ""
    /** When a class starts and ends (server timestamps), and who teaches it. */
    var startTime: String = ""
    var endTime: String = ""
    var instructors: List<Instructor>? = null

    /** A shallow copy, so a changed row is a new object for the list's diff. */
    public override fun clone(): ModuleItemViewType = super.clone() as ModuleItemViewType

    /** The row's title; a coming-soon module says so. */
    open fun getTitle(context: Context): String = title
}

package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.google.gson.annotations.SerializedName

@Keep
data class ModuleItemViewType(
    var isActive: Boolean = false,
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var selvoLiaModuleBundle: SelvoLiaModuleBundle? = null,
    var isFromNonCourse: Boolean = false,
    var parentId: String = "",
    var parentType: String = "",
    var lessonId: String = "",
    var updatedTs: Long = 0,
    var isDemoClass: Boolean = false,
    var courseName: String = "",
    var status: String = "",
    var type: String = "",
    var isCurrentEntity: Boolean = false,
    var roomName: String = "",
    /** The offline download state (the player library's Download.STATE_*, -1 failed or cancelled) and its progress. */
    var downloadState: Int = 0,
    var downloadPercentage: Int = 0
)

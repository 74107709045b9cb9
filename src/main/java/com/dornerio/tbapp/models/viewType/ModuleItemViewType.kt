package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ModuleItemViewType(
    var isActive: Boolean = false,
    @SerializedName(value = "id", alternate = ["_id"]) var id: Int = 0,
    var selvoLiaModuleBundle: String = "",
    var isFromNonCourse: Boolean = false,
    var parentId: String = "",
    var parentType: String = "",
    var lessonId: String = "",
    var updatedTs: String = "",
    var isDemoClass: Boolean = false,
    var courseName: String = "",
    var status: String = "",
    var type: String = "",
    var isCurrentEntity: Boolean = false,
    var roomName: String = ""
)

package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LiveClassItemViewType(
    var title: String = "",
    var isActive: Boolean = false,
    var isCurrentEntity: Boolean = false,
    var type: String = "",
    var availableForDownload: String = "",
    var seen: Boolean = false,
    var metaData: String = "",
    var cta: String = "",
    var date: String = "",
    var dateVisible: Boolean = false,
    var allAttachments: String? = null,
    var attachmentToShow: String? = null,
    @SerializedName(value = "id", alternate = ["_id"]) var id: Int = 0,
    var downloadState: String = "",
    var downloadProgress: Int = 0,
    var downloadActions: String = "",
    var fromNonCourse: String = "",
    var parentType: String = "",
    var parentId: String = "",
    var lessonId: String = "",
    var courseName: String = "",
    var selvoLiaModuleBundle: String = "",
    var roomName: String = ""
)

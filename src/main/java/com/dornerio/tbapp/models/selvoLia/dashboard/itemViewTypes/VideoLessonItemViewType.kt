package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.google.gson.annotations.SerializedName

@Keep
data class VideoLessonItemViewType(
    var title: String = "",
    var isActive: Boolean = false,
    var isCurrentEntity: Boolean = false,
    var availableForDownload: String = "",
    var downloadState: String = "",
    var isSeen: Boolean = false,
    var entityPos: String = "",
    var cta: String = "",
    var thumbnail: String = "",
    var tag: String = "",
    var duration: Int = 0,
    var selvoLiaModuleBundle: SelvoLiaModuleBundle? = SelvoLiaModuleBundle(),
    var watchProgress: Int = 0,
    var shouldShowResumeText: Boolean = false,
    @SerializedName(value = "id", alternate = ["_id"]) var id: Int = 0,
    var shouldStart: Boolean = false,
    var isNonLiveLesson: Boolean = false,
    var shouldWaitInAnimation: Boolean = false
)

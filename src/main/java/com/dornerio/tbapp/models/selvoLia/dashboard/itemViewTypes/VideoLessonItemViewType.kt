package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

/** A recorded video lesson row of a purchased course; duration in nanoseconds (as entities give it), progress in seconds. */
@Keep
class VideoLessonItemViewType(
    var availableForDownload: Boolean = false,
    isSeen: Boolean = false,
    var entityPos: Int = 0,
    cta: String = "",
    var thumbnail: String = "",
    var tag: String = "",
    var duration: Long = 0,
    var watchProgress: Int = 0,
    var shouldShowResumeText: Boolean = false,
    var shouldStart: Boolean = false,
    var isNonLiveLesson: Boolean = false,
    var shouldWaitInAnimation: Boolean = false,
) : ModuleItemViewType() {
    init {
        this.isSeen = isSeen
        this.cta = cta
    }
}

package com.dornerio.tbapp.models.viewType

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class VideoDownloadDialogParams(
    var moduleId: String = "",
    var duration: Int = 0,
    var manifestUrl: String = "",
    var moduleItemViewType: String = "",
    var downloadList: String = "",
    var screenName: String = "",
    var courseId: String = "",
    var isSkillCourse: Boolean = false,
    var isModuleAvailable: Boolean = false,
    var isFromPremiumCourse: Boolean = false,
    var instanceFrom: String = "",
    var moduleName: String = "",
    var screen: String = "",
    var errorMsg: String = "",
    var fileLineNo: String = "",
    var constantAttributes: String = "",
    var errorCode: String = "",
    var api: String = ""
) : Parcelable

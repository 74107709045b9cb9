/*
 * Carries the arguments of a video download dialog as one Parcelable: module and course ids,
 * manifest URL, duration, download list, screen names, availability flags and error fields. The
 * moduleItemViewType field is marked @RawValue because ModuleItemViewType is not Parcelable, so
 * Parcelize writes it with Parcel.writeValue.
 */
package com.dornerio.tbapp.models.viewType

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
@Keep
data class VideoDownloadDialogParams(
    var moduleId: String = "",
    var duration: Int? = 0,
    var manifestUrl: String = "",
    var moduleItemViewType: @RawValue ModuleItemViewType? = null,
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

package com.dornerio.tbapp.models.tests

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** Asks the test channel to open what follows a finished module in a course section. */
@Parcelize
@Keep
class NextactivityStartParams(
    val courseId: String?,
    val courseName: String?,
    val moduleId: String?,
    val sectionId: String?,
    val sectionName: String?,
    val isForBottomSheet: Boolean?,
    val type: String?,
    val moduleName: String?,
    val availableFrom: String?,
    val currentTime: String?,
    val isForModuleStateFragment: Boolean?,
    val instanceFrom: String?,
    val nextActivityId: String?
) : Parcelable

/*
 * Bundles course, module and section ids and names with a few flags into a Parcelable whose code
 * @Parcelize generates.
 */
package com.dornerio.tbapp.models.params

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so a no-argument instance exists. isModuleAvailable is the only flag
 * here that defaults to true.
 */
@Parcelize
@Keep
class DailyQuizAnalysisActivityParams(
    var courseId: String = "",
    var moduleId: String = "",
    var moduleName: String = "",
    var screenName: String = "",
    var isFromPremiumCourse: Boolean = false,
    var instanceFrom: String = "",
    var sectionId: String = "",
    var sectionName: String = "",
    var courseName: String = "",
    var secondCourseId: String = "",
    var isModuleAvailable: Boolean = true,
    var isDemo: Boolean = false
) : Parcelable

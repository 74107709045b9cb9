package com.dornerio.tbapp.models.moduleList

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class ModuleListBundle(
    var isFreeDoubtModule: Boolean = false,
    var isSkillCourse: Boolean = false,
    var cost: Int = 0,
    var product: String = "",
    var courseName: String = "",
    var productId: String = "",
    var sectionId: String = "",
    var isSelfPacedCourse: Boolean = false,
    var isSelvoLia: Boolean = false,
    var productCost: Int = 0,
    var sectionName: String = "",
    var isUnenrolledCourse: Boolean = false,
    var isPurchased: Boolean = false,
    var courseId: String = "",
    var isCourseUnenrolled: Boolean = false,
    var slug: String = "",
    var moduleId: String = "",
    var searching: Boolean = false,
    var isDeepLink: Boolean = false,
    var scrollPosition: Int = 0,
    var moduleItem: String = "",
    var moduleTitle: String = "",
    var isJoined: Boolean = false,
    var deeplinkedModuleId: String = "",
    var isCurrentOpest: Boolean = false
) : Parcelable

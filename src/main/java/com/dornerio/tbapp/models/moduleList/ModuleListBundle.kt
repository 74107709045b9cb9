package com.dornerio.tbapp.models.moduleList

import android.os.Parcelable
import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.Product
import kotlinx.parcelize.Parcelize

/** Opens the module list of one section of a course ("moduleListBundle"). */
@Parcelize
@Keep
data class ModuleListBundle(
    var productName: String = "",
    var courseId: String?,
    var sectionId: String? = null,
    var isSelfPacedCourse: Boolean = false,
    var isPurchased: Boolean = false,
    var cost: Int = 0,
    var product: Product? = null,
    var sectionName: String = "",
    var isCourseUnenrolled: Boolean = false,
    var isSkillCourse: Boolean = false,
    var isFreeDoubtModule: Boolean = false,
    /** Where course search opened from: the module to scroll to and how the list was reached. */
    var slug: String = "",
    var moduleId: String = "",
    var searching: Boolean = false,
    var isDeepLink: Boolean = false,
    var scrollPosition: Int = 0,
    var moduleItem: Product? = null,
    var moduleTitle: String = "",
    var isJoined: Boolean = false,
    var deeplinkedModuleId: String = "",
    var isCurrentOpest: Boolean = false
) : Parcelable

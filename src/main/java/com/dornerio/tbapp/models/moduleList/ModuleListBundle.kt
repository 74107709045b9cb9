package com.dornerio.tbapp.models.moduleList

import android.os.Parcelable
import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.Product
import kotlinx.parcelize.Parcelize

/** Opens the module list of one section of a course ("moduleListBundle"). */
@Parcelize
@Keep
data class ModuleListBundle(
    var productName: String,
    var courseId: String?,
    var sectionId: String?,
    var isSelfPacedCourse: Boolean = false,
    var isPurchased: Boolean = false,
    var cost: Int = 0,
    var product: Product? = null,
    var sectionName: String = "",
    var isCourseUnenrolled: Boolean = false,
    var isSkillCourse: Boolean = false,
    var isFreeDoubtModule: Boolean = false
) : Parcelable

/*
 * A string resource title with two optional string lists, both null by default.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep
import androidx.annotation.StringRes

@Keep
data class CourseWhatIsCoveredTitleItem(
    @StringRes var title: Int = 0,
    var learnSkill: List<String>? = null,
    var skillTitle: List<String>? = null
)

/*
 * A skill-course feature image and its position in the list.
 */
package com.dornerio.tbapp.models.tbSelect.uniqueFeature

import androidx.annotation.Keep

@Keep
data class TBSkillUniqueFeatures(
    var img: String = "",
    var position: Int = 0
)

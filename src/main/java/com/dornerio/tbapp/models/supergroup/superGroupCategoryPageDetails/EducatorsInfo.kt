/*
 * One educator card: image, name and bio, each empty by default.
 */
package com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails

import androidx.annotation.Keep

@Keep
data class EducatorsInfo(
    var image: String = "",
    var name: String = "",
    var bio: String = ""
)

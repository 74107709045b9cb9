/*
 * Header data for a skill course: logo, title, rating, optional extra tags, goal id, product name
 * and best-seller text.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.Product

@Keep
data class SkillCourseTitleInfo(
    var courseLogo: String = "",
    var title: String = "",
    var rating: String = "",
    var extraTags: List<Product.ExtraTag>? = null,
    var goalId: String = "",
    var productName: String = "",
    var bestSellerText: String = ""
)

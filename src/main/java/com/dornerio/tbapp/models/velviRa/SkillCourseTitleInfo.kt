package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class SkillCourseTitleInfo(
    var courseLogo: String = "",
    var title: String = "",
    var rating: String = "",
    var extraTags: String = "",
    var goalId: String = "",
    var productName: String = "",
    var bestSellerText: String = ""
)

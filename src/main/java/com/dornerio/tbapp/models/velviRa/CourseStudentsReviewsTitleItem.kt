package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class CourseStudentsReviewsTitleItem(
    var title: String = "",
    var ratingText: String = "",
    var averageRatingText: String = "",
    var images: String = "",
    var ratin: String = "",
    var titlee: String = "",
    var listImages: String = ""
)

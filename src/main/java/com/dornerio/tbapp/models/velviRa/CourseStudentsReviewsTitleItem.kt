package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

/** Heading of a skill course's reviews: title (string resource), rating, review text and avatars. */
@Keep
class CourseStudentsReviewsTitleItem(
    var title: Int = 0,
    ratin: String? = "",
    titlee: String? = "",
    listImages: List<String>? = null
) {
    var ratingText: String? = ratin
    var averageRatingText: String? = titlee
    var images: List<String>? = listImages
}

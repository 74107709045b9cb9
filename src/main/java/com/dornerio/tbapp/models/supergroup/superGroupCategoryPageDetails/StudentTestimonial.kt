/*
 * One student testimonial: name, text, rank, exam, exam year and image, all kept as text.
 */
package com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails

import androidx.annotation.Keep

@Keep
data class StudentTestimonial(
    var name: String = "",
    var testimonial: String = "",
    var rank: String = "",
    var exam: String = "",
    var examYear: String = "",
    var image: String = ""
)

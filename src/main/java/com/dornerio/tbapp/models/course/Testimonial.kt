/*
 * Parcelable review of a class: class id, course name, reviewer, image, text, and a Double rating
 * that defaults to 0.0.
 */
package com.dornerio.tbapp.models.course

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Testimonial(
    var classId: String? = null,
    var courseName: String? = null,
    var name: String? = null,
    var image: String? = null,
    var review: String? = null,
    var rating: Double = 0.0
) : Parcelable

/*
 * Course header facts: title, live tag, dates, current time, languages, rating and best-seller
 * text, all as strings or flags. It keeps enrollmentOver and isEnrollmentClosed, and
 * lastEnrollmentDate and lastEnrolmentDate, as independent fields.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep
import java.util.Date

@Keep
data class VelviRaInfo(
    var title: String = "",
    var liveTag: String = "",
    var enrollmentOver: Boolean = false,
    var lastEnrollmentDate: String = "",
    var startDate: String = "",
    var currTime: String = "",
    var lang: String = "",
    var materialLangInfo: String = "",
    var isEnrollmentClosed: Boolean = false,
    var lastEnrolmentDate: String = "",
    var rating: String = "",
    var bestSeller: String = "",
    var courseId: String? = null
)

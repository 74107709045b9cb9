package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

/** A course's student reviews, shown as one block. */
@Keep
class CourseStudentReviews(var reviews: List<Any> = emptyList())

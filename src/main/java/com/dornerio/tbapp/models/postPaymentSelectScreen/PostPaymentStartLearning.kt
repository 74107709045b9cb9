/*
 * Mutable holder for a course name and id, both nullable; unlike the other classes in this
 * package, it has no @Keep annotation.
 */
package com.dornerio.tbapp.models.postPaymentSelectScreen

class PostPaymentStartLearning(
    var courseName: String?,
    var courseId: String?
)

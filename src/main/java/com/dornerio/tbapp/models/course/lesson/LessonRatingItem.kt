/*
 * Holds courseId, lessonId and lessonName strings, all empty by default.
 */
package com.dornerio.tbapp.models.course.lesson

import androidx.annotation.Keep

@Keep
class LessonRatingItem {
    var courseId: String = ""
    var lessonId: String = ""
    var lessonName: String = ""
}

/*
 * Reads lesson progress: data starts non-null, but lessonSummary stays null when absent.
 */
package com.dornerio.tbapp.models.course.lesson

import androidx.annotation.Keep

@Keep
class GetLessonProgress {
    var curTime: String = ""
    var data: Data = Data()

    @Keep
    class Data {
        var lessonSummary: List<LessonSummary>? = null
    }
}

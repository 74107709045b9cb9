package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class Chapter {
    var meta: Meta = Meta()
    var summary: Summary = Summary()

    @Keep
    class Meta {
        var lessonCount: Int = 0
        var questionCount: Int = 0
    }

    @Keep
    class Summary {
        var completedLessonCount: Int = 0
        var completedQuestionCount: Int = 0
    }
}

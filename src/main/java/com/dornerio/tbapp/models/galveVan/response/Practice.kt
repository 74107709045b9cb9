package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class Practice {
    var completedQuestionsCount: Int = 0
    var meta: Meta = Meta()
    var quesCount: Int = 0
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

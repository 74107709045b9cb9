package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep

@Keep
data class LiveQuestionInfo(
    var qid: String = "",
    var que: Que = Que(),
    var startTime: String = "",
    var publishedQuestion: String = "",
    var summary: Summary = Summary()
) {
    data class Que(
        var en: En = En(),
        var duration: Int = 0
    ) {
        data class En(
            var options: List<Any> = emptyList()
        )
    }

    data class Summary(
        var studentsDetail: String = ""
    )
}

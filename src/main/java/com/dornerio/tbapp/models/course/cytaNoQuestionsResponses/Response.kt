package com.dornerio.tbapp.models.course.cytaNoQuestionsResponses

import androidx.annotation.Keep

/** A stored answer to a practice question: marked option(s), question id and time spent. */
@Keep
class Response(
    var mo: String? = null,
    var qid: String = "",
    var time: Long = 0,
    var mmo: List<String>? = null
)

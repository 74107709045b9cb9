package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep
import com.dornerio.tbapp.models.liveClassPolling.Que
import com.dornerio.tbapp.models.liveClassPolling.firebase.PublishedQuestion
import com.dornerio.tbapp.models.liveClassPolling.summary.PrinoVexSummary

/** One poll question of a class: when it starts in the video (seconds), its question and its summary. */
@Keep
data class LiveQuestionInfo(
    var qid: String? = null,
    var que: Que? = null,
    var startTime: String? = null,
    var publishedQuestion: PublishedQuestion? = null,
    var summary: PrinoVexSummary? = null,
    var duration: Int? = null,
    var publishedTime: String? = null
)

package com.dornerio.tbapp.android.ui.activities.quizzes.models

import androidx.annotation.Keep
import com.dornerio.tbapp.models.livePanel.model.LivePanelResponse

/** The live quizzes recommended to the student, in the live panel's shape. */
@Keep
class LiveQuizzesResponse {
    var curTime: String = ""
    var data: LivePanelResponse.Data = LivePanelResponse.Data()
}

/** The quizzes screen's rows: the live quizzes as one row first, then the quizzes. */
@Keep
class QuizzesDataResponse(var itemList: List<Any> = emptyList())

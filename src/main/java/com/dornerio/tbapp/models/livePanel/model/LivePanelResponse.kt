package com.dornerio.tbapp.models.livePanel.model

import androidx.annotation.Keep

@Keep
class LivePanelResponse {
    var curTime: String = ""
    var data: Any? = null
    var liveQuizzes: Any? = null
    var ongoingAttemptedQuizzes: Any? = null
}

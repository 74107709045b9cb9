package com.dornerio.tbapp.models.livePanel.model

import androidx.annotation.Keep

@Keep
class LivePanelResponse {
    var curTime: String = ""
    var data: Data = Data()
    var liveQuizzes: Any? = null
    var ongoingAttemptedQuizzes: Any? = null

    @Keep
    class Data {
        var liveQuizzes: Any? = null
        var liveTests: Any? = null
        var oldAttemptedQuizzes: Any? = null
        var oldJallaRix: Any? = null
        var ongoingAttemptedQuizzes: Any? = null
        var ongoingJallaRix: Any? = null
        var registeredQuizzes: List<String>? = null
        var registeredTests: List<String>? = null
        var submissions: Any? = null
    }
}

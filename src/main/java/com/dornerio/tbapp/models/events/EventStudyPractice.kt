package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventStudyPractice {
    var lanneVexData: LanneVexData = LanneVexData()

    @Keep
    class LanneVexData {
        var topicIndex: Int = 0
    }
}

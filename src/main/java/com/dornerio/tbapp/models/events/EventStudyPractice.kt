package com.dornerio.tbapp.models.events

import androidx.annotation.Keep
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard

@Keep
class EventStudyPractice {
    var lanneVexData: LanneVexData = LanneVexData()

    @Keep
    class LanneVexData {
        var topicIndex: Int = 0
    }

    /** A practice screen of free study was closed. */
    @Keep
    class OnClose

    /** A chapter's practice card was tapped; its topic tab is to be selected. */
    @Keep
    class OnClickPracticeCard(val lanneVexData: LanneVexCard)
}

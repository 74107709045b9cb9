package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class SearchResponse {
    var accuracy: Any? = null
    var accuracyStage: Any? = null
    var chapterTitle: String = ""
    var completedQuestionsCount: Int = 0
    var data: Data = Data()
    var id: String = ""
    var quesCount: Int = 0
    var sectionId: String = ""
    var speed: Any? = null
    var speedStage: Any? = null
    var title: String = ""

    @Keep
    class Data {
        var searchId: String = ""
        var searchVersion: Any? = null
    }
}

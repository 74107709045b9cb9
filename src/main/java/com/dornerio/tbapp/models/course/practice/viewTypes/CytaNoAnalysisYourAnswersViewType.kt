package com.dornerio.tbapp.models.course.practice.viewTypes

import androidx.annotation.Keep

@Keep
class CytaNoAnalysisYourAnswersViewType {
    var cytaNoResponses: CytaNoResponses = CytaNoResponses()
    var isActive: Boolean = false

    @Keep
    class CytaNoResponses {
        var questionsResponse: Any? = null
    }
}

package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class RecommendedPracticeResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var practices: Any? = null
    }
}

package com.dornerio.tbapp.models.masterclassmodule.mcDetails

import androidx.annotation.Keep

@Keep
class MasterclassSeries {
    var _id: String = ""
    var marketingDetails: MarketingDetails = MarketingDetails()
    var properties: Any? = null

    @Keep
    class MarketingDetails {
        var seriesImage: String = ""
        var pitchImage: String? = null
        var pitchCids: List<String>? = null
    }
}

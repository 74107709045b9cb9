package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TestSeries(
    var details: Details = Details(),
    var studentStats: StudentStats = StudentStats(),
    var pricing: Pricing = Pricing()
) {
    data class Details(
        var name: String = "",
        @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
        var isFree: Boolean = false,
        var canPurchaseThrough: Boolean = false
    )

    data class StudentStats(
        var accessDetails: AccessDetails = AccessDetails()
    ) {
        data class AccessDetails(
            var canAccess: Boolean = false
        )
    }
}

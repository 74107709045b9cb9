package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TestSeries(
    var details: Details = Details(),
    var studentStats: StudentStats = StudentStats(),
    var pricing: Pricing = Pricing(),
    var sections: List<Section> = emptyList()
) {
    data class Details(
        var name: String = "",
        @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
        var isFree: Boolean = false,
        var canPurchaseThrough: Boolean = false,
        var colourHex: String = "",
        var paidTestCount: Int = 0,
        var freeTestCount: Int = 0,
        var totalTestCount: Int = 0,
        var attemptedPercent: Int = 0
    ) {
        fun setTotalTestCount() {
            totalTestCount = paidTestCount + freeTestCount
        }
    }

    data class StudentStats(
        var accessDetails: AccessDetails = AccessDetails(),
        @SerializedName("testsAttempted") private var attempted: Int = 0
    ) {
        fun getTestsAttempted(): Int = attempted

        data class AccessDetails(
            var canAccess: Boolean = false,
            var enrolled: Boolean = false
        )
    }
}

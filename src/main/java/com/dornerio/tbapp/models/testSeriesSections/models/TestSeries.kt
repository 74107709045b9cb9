/*
 * Models a test series page reply made of details, the student's stats, pricing and sections. Each
 * of these defaults to an empty instance, so a reply missing one reads as defaults. Details
 * derives comma-joined id and title strings from its targets, target groups and super groups,
 * recomputing them on every read. It fills totalTestCount only when setTotalTestCount is called.
 */
package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.SuperGroup
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.Target
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TargetGroup

@Keep
data class TestSeries(
    var details: Details = Details(),
    var studentStats: StudentStats = StudentStats(),
    var pricing: Pricing = Pricing(),
    var sections: List<Section> = emptyList()
) {
    /**
     * superGroup is read from "targetSuperGroup" or "superGroup", and every id here accepts "id"
     * or "_id".
     */
    data class Details(
        var name: String = "",
        @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
        var isFree: Boolean = false,
        /** "TBPass", "Both", "globalPass" or the series alone. */
        var canPurchaseThrough: String? = null,
        var colourHex: String = "",
        var paidTestCount: Int = 0,
        var freeTestCount: Int = 0,
        var totalTestCount: Int = 0,
        var attemptedPercent: Int = 0,
        var target: List<Target>? = null,
        var targetGroup: List<TargetGroup>? = null,
        @SerializedName(value = "targetSuperGroup", alternate = ["superGroup"]) var superGroup: List<SuperGroup>? = null,
        var slug: String = "",
        var icon: String = "",
        var languages: List<String>? = null,
        var sections: List<Section> = emptyList()
    ) {
        /** The targets' ids and titles, comma-joined, as analytics sends them. */
        val tTargetIDString: String? get() = target?.joinToString(",") { it.id }
        /**
         * Each joined getter returns null when its list is null and "" when the list is empty; two
         * targets titled "a" and "b" give "a,b".
         */
        val tTargetTitleString: String? get() = target?.joinToString(",") { it.title }
        val tTargetGroupIDString: String? get() = targetGroup?.joinToString(",") { it.id }
        val tTargetGroupTitleString: String? get() = targetGroup?.joinToString(",") { it.title }
        val tSuperGroupIDString: String? get() = superGroup?.joinToString(",") { it.id }
        val tSuperGroupTitleString: String? get() = superGroup?.joinToString(",") { it.title }

        /**
         * Parsing does not run this, so totalTestCount keeps whatever the reply sent until it is
         * called; for example, 12 paid and 3 free tests give 15.
         */
        fun setTotalTestCount() {
            totalTestCount = paidTestCount + freeTestCount
        }
    }

    /**
     * attempted is private and filled from the "testsAttempted" key, and getTestsAttempted reads
     * it back.
     */
    data class StudentStats(
        var accessDetails: AccessDetails = AccessDetails(),
        @SerializedName("testsAttempted") private var attempted: Int = 0
    ) {
        fun getTestsAttempted(): Int = attempted

        /**
         * Both flags default to false, so a reply without accessDetails reads as no access and not
         * enrolled.
         */
        data class AccessDetails(
            var canAccess: Boolean = false,
            var enrolled: Boolean = false
        )
    }
}

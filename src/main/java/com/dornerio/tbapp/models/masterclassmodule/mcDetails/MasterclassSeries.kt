/*
 * A masterclass series: id, enrolment flag, a title with target and target super group lists, and
 * marketing images. The nested objects default to instances, so absent keys leave them present
 * with their own defaults.
 */
package com.dornerio.tbapp.models.masterclassmodule.mcDetails

import androidx.annotation.Keep

@Keep
class MasterclassSeries {
    var _id: String = ""
    var marketingDetails: MarketingDetails = MarketingDetails()
    var properties: Properties = Properties()
    var isEnrolled: Boolean = false

    @Keep
    class Properties {
        var title: String = ""
        var target: List<Target>? = null
        var targetSuperGroup: List<Target>? = null
    }

    @Keep
    class MarketingDetails {
        var seriesImage: String = ""
        var pitchImage: String? = null
        var pitchCids: List<String>? = null
        var thumb: String? = null
    }
}

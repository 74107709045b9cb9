/*
 * Response model for the list of ongoing masterclass series.
 */
package com.dornerio.tbapp.models.masterclassmodule.mcDetails

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OngoingSeriesModel {
    /**
     * Read from "details" or "data"; ongoingSeries stays null when it is missing.
     */
    @SerializedName(value = "details", alternate = ["data"]) var details: Details = Details()

    @Keep
    class Details {
        var ongoingSeries: List<MasterclassSeries>? = null
    }
}

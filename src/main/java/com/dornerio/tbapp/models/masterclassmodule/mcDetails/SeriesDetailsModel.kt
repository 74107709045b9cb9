/*
 * One masterclass series, with a success flag.
 */
package com.dornerio.tbapp.models.masterclassmodule.mcDetails

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SeriesDetailsModel {
    /**
     * Gson accepts either "details" or "data" for this block.
     */
    @SerializedName(value = "details", alternate = ["data"]) var details: Details = Details()
    var success: Boolean = false

    @Keep
    class Details {
        var masterclassSeries: MasterclassSeries = MasterclassSeries()
    }
}

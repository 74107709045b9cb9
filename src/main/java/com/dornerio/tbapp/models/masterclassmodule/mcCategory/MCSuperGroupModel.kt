/*
 * Response model for the list of super groups.
 */
package com.dornerio.tbapp.models.masterclassmodule.mcCategory

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MCSuperGroupModel {
    /**
     * Gson fills details from either the "details" or the "data" key, so both payload shapes work.
     */
    @SerializedName(value = "details", alternate = ["data"]) var details: Data = Data()
    var success: Boolean = false

    @Keep
    class Data {
        var superGroups: List<MCSuperGroup>? = null
    }
}

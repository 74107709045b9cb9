/*
 * One section with a name, an order and a completeBy string in its metadata; Gson fills id from
 * either the id key or the _id key.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UnpurchasedFilteredSubjectSections(
    var name: String = "",
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var metadata: Metadata = Metadata(),
    var order: Int = 0
) {
    data class Metadata(
        var completeBy: String = ""
    )
}

/*
 * Gson model of a video licence reply: under data sit the download's id, its manifest address and
 * its sizes text.
 */
package com.dornerio.tbapp.models.selvoLia.download

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VideoLicenseResponse(
    var data: Data = Data()
) {
    data class Data(
        @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
        var manifestUrl: String = "",
        var downloadSizes: String = ""
    )
}

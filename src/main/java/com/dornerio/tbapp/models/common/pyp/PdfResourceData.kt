package com.dornerio.tbapp.models.common.pyp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The PDF resources asked for by id, each with the languages it comes in. */
@Keep
class PdfResourceData {
    var success: Boolean = false
    var data: List<Resource>? = null

    @Keep
    class Resource {
        @SerializedName(value = "_id", alternate = ["id"]) var id: String = ""
        var title: String? = null
        var url: String? = null
        var languages: List<String>? = null
    }
}

/*
 * A selectable language entry whose id is read from JSON id or _id, with a code and a selected
 * flag.
 */
package com.dornerio.tbapp.models.tests.pdfLanguages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LanguageView(
    @SerializedName(value = "id", alternate = ["_id"]) var id: Int = 0,
    var language: String = "",
    var isSelected: Boolean = false,
    var code: String = ""
)

/*
 * Gson fills this from the reply body. With every field defaulted, any field that is absent keeps
 * its default.
 */
package com.dornerio.tbapp.ui.activities.selectLanguage.models

import com.google.gson.annotations.SerializedName

/** Reply of GET /api/v1/common/data?type=languages. */
data class LanguageResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: Data = Data()
) {
    /**
     * An absent list becomes an empty list.
     */
    data class Data(@SerializedName("languages") val languages: List<Language> = emptyList())
}

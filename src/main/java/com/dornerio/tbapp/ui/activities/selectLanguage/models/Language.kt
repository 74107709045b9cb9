package com.dornerio.tbapp.ui.activities.selectLanguage.models

import com.google.gson.annotations.SerializedName

/**
 * One language the app offers: [code] is what requests carry ("en", "hn"), [name] what the
 * picker shows and what the preferences keep as the preferred language ("English", "Hindi").
 * [versionCode] is the lowest app version that supports it.
 */
data class Language(
    @SerializedName("code") val code: String = "en",
    @SerializedName("name") val name: String = "English",
    @SerializedName("versionCode") val versionCode: Int = 0,
    var selected: Boolean = false
)

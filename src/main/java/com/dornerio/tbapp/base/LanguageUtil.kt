package com.dornerio.tbapp.base

import java.util.Locale

/** Language names ("English", "Hindi") and the app's codes for them ("en", "hn"). */
object LanguageUtil {

    /** The app's code for a language given by name or code; null when it is none the app knows. */
    @JvmStatic
    fun getLanguageCode(language: String?): String? = when (language?.trim()?.lowercase(Locale.ROOT)) {
        "hindi", "hn", "hi" -> "hn"
        "english", "en" -> "en"
        else -> null
    }

    /** Like [getLanguageCode], English when unknown. */
    @JvmStatic
    fun getLangCode(language: String?): String = getLanguageCode(language) ?: "en"
}

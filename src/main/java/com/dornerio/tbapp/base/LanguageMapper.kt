package com.dornerio.tbapp.base

/** Between the app's language codes ("en", "hn") and the names tests carry ("English", "Hindi"). */
object LanguageMapper {

    @JvmStatic
    fun convert(languageCode: String?): String = if (LanguageUtil.getLangCode(languageCode) == "hn") "Hindi" else "English"

    @JvmStatic
    fun toLanguageCode(language: String?): String = LanguageUtil.getLangCode(language)
}

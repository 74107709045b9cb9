package com.dornerio.tbapp.base

import com.dornerio.tbapp.prefs.MySharedPreferences

/**
 * The app language the student chose (stored as "English" or "Hindi"), in the forms callers need:
 * its name (tests and saved questions), the app's code ("en"/"hn") and the device locale's ("en"/"hi").
 */
class LocaleManager private constructor() {

    val language: String
        get() = MySharedPreferences.getPrefLanguage()

    val languageInt: String
        get() = language

    fun getCurrentLanguage(): String = language

    private val isHindi: Boolean
        get() = language.equals("Hindi", ignoreCase = true)

    val currentLanguageCode: String
        get() = if (isHindi) "hn" else "en"

    fun getLanguageCode(): String = if (isHindi) "hi" else "en"

    companion object {
        private val shared by lazy { LocaleManager() }

        @JvmStatic
        fun getInstance(): LocaleManager = shared
    }
}

package app.locale

/** Where locales come from: the ones this device supports (current first), or one by tag. */
interface LocaleProvider {
    fun getSupportedLocales(): List<AppLocale>
    fun fromLanguageTag(languageTag: String): AppLocale
}

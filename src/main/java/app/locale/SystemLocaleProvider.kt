/*
 * Supplies locales from the JVM: the only supported locale is the current default, and tags are
 * parsed with Locale.forLanguageTag.
 */
package app.locale

import java.util.Locale

class SystemLocaleProvider : LocaleProvider {
    override fun getSupportedLocales(): List<AppLocale> {
        val systemLocale = Locale.getDefault()
        return listOf(JavaLocale(systemLocale))
    }

    override fun fromLanguageTag(languageTag: String): AppLocale {
        return JavaLocale(Locale.forLanguageTag(languageTag))
    }
}

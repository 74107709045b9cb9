/*
 * Adapts a java.util.Locale to AppLocale, reporting its language tag through toLanguageTag.
 */
package app.locale

import java.util.Locale

class JavaLocale(
    private val javaLocale: Locale
) : AppLocale {
    override fun getLanguageTag(): String {
        return javaLocale.toLanguageTag()
    }

    fun getJavaLocale(): Locale = javaLocale
}

/*
 * Wraps an AppLocale so that locales compare, hash and print by their language tag alone. Two
 * UserLocale objects built from different AppLocale instances with the same tag are therefore
 * equal. An instance can be made from a tag, an AppLocale, or the provider's first supported
 * locale.
 */
package app.locale

class UserLocale(
    private val platformLocale: AppLocale
) {

    constructor(languageTag: String) : this(
        LocaleProviders.provider.fromLanguageTag(languageTag)
    )

    fun getPlatformLocale(): AppLocale {
        return platformLocale
    }

    fun getLanguageTag(): String = platformLocale.getLanguageTag()

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is UserLocale) return false
        if (this === other) return true
        return getLanguageTag() == other.getLanguageTag()
    }

    override fun hashCode(): Int {
        return getLanguageTag().hashCode()
    }

    override fun toString(): String {
        return getLanguageTag()
    }

    companion object {
        // The first supported locale is the current one.
        fun create(): UserLocale {
            // Indexing with [0] throws if the provider returns an empty list.
            return UserLocale(
                LocaleProviders.provider.getSupportedLocales()[0]
            )
        }
    }
}

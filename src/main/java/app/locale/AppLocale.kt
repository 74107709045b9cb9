package app.locale

/** A platform locale as the app sees it: just its BCP 47 language tag. */
interface AppLocale {
    fun getLanguageTag(): String
}

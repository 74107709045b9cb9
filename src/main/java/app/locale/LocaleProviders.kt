package app.locale

/** The provider UserLocale uses; the device's own locales unless replaced. */
object LocaleProviders {
    var provider: LocaleProvider = SystemLocaleProvider()
}

/*
 * Holds one user's display and playback settings as mutable properties with no behaviour.
 */
package app.payment

class PurchaseCardAttributes {

    var preferredLanguage: String = ""
    var timezoneId: String = ""
    /**
     * Starts at -1 rather than 0, as fontSize also does.
     */
    var playbackSpeedIndex: Int = -1
    /**
     * The only flag here that starts true; all the others start false.
     */
    var autoplayEnabled: Boolean = true
    var themeName: String = ""
    var fontSize: Int = -1
    var darkMode: Boolean = false
    var defaultSubject: String = ""
    var notificationsOn: Boolean = false
    var soundOn: Boolean = false
    var avatarUrl: String = ""

    var subtitlesOn: Boolean = false
    var downloadOverWifi: Boolean = false
    var hapticOn: Boolean = false
    /**
     * The only nullable field in this class.
     */
    var lastWatchedId: String? = ""
    var pinnedTab: String = ""
    var sortPreference: String = ""
    var filterPreference: String = ""
    var layoutMode: String = ""
    var startPage: String = ""

    var regionCode: String = ""
    var deviceToken: String = ""
}

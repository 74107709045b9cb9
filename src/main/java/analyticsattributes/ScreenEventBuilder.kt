package analyticsattributes

/** The screen a screen-view event names. */
class ScreenEventBuilder {
    var screenName: String = ""
        private set

    fun setScreenName(name: String) {
        screenName = name
    }
}

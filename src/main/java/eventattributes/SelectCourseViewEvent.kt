package eventattributes

import app.payment.AnalyticsEvent

/** A click on the select page's course cards: the page it came from and the card (screen, path) it opened. */
class SelectCourseViewEvent : AnalyticsEvent() {
    var clickScreen: String? = null
    var clickPath: String? = null
}

package analytics

/**
 * A search screen's report that the student searched or opened a result: [item] is what was
 * clicked (a test, course, article, target ...) or the attributes the screen filled, [eventName]
 * the kind ("search", "search_target_click", ...; null when the screen set none). Posted on the
 * EventBus; the search repositories turn it into the tracker's request. The other getters are the
 * names the readers use.
 */
class SearchAnalyticsEvent(val item: Any, val eventName: String?) {
    val data: Any get() = item
    val payload: Any get() = item
    val attributes: Any get() = item
    val name: String? get() = eventName

    /** The search term the click belongs to; empty sends nothing. */
    var query: String = ""
}

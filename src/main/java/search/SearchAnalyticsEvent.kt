package search

/** A click on a search result ([item]) posted on the event bus under the analytics name [eventName]. */
data class SearchAnalyticsEvent(val item: Any?, val eventName: String)

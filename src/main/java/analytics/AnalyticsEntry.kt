package analytics

/** The tracker's reply to a search report; the app reads nothing from it. */
class AnalyticsEntry

package app.subjectfilter

/**
 * EventBus message that pairs a string key with an optional value.
 */
class SubjectFilterEvent(val key: String, val value: Any?)

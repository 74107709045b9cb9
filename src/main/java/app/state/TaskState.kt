package app.state

/**
 * State of a screen's load: status is "loading", "loaded", "network_failed_state" or
 * "request_failed_state"; message carries the error text when there is one.
 */
data class TaskState(val status: String, val message: String? = null)

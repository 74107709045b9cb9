package errors

/** An error a background task hit, posted on the EventBus for the screen to report. */
class ErrorEvent(@JvmField val error: Throwable)

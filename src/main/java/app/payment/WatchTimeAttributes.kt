package app.payment

/**
 * A Long holds durations beyond the Int range. It starts at 0.
 */
class WatchTimeAttributes {

    var sessionId: String = ""
    var userId: String = ""
    var elapsedMillis: Long = 0L
}

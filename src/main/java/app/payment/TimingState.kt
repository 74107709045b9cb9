/*
 * Holds a duration in milliseconds, a count, a title and a subtitle.
 */
package app.payment

class TimingState {
    var durationMs: Long = 0
    var count: Int = 0
    var title = ""
    var subtitle = ""
}

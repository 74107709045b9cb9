package logging

/** A line for the crash reporter's log, posted on the event bus. */
class LogEvent(@JvmField val message: String)

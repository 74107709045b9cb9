package targetevents

/** Posted when the student adds the exam [targetId] to their targets. */
class TargetAddedEvent(val targetId: String)

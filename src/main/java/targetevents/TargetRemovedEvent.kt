package targetevents

/** Posted when the student removes the exam [targetId] from their targets. */
class TargetRemovedEvent(val targetId: String)

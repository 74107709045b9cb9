package event

import com.dornerio.tbapp.models.common.Target

/** Posted on the event bus when the student taps remove on one of their exams. */
class RemoveTargetClickEvent(val target: Target)

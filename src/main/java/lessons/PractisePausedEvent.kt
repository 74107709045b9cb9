package lessons

/** Posted on EventBus when the student pauses a practice (from the questions-left dialog). */
class PractisePausedEvent

package attachments

/** Posted on the EventBus when the student rates the notes in their rating row. */
class RatingEvent(val rating: Float?)

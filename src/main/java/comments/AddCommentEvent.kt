package comments

/** Posted on the EventBus by a draft's rows: [eventType] says what ("on_img_delete"), [payload] which. */
class AddCommentEvent(val eventType: String, val payload: Any? = null)

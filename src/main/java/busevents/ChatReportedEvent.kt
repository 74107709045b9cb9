package busevents

/** Posted on the EventBus once a chat message is reported: the reporter's sid and the message id. */
class ChatReportedEvent(val userId: String, val chatId: String)

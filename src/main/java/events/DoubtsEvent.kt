package events

/** Posted on the EventBus as a doubt is posted or its screen closes ("post_doubt", "open_doubts", ...). */
class DoubtsEvent(val eventType: String)

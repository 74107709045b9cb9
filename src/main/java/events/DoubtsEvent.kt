package events

/** The doubt screens' name for the one doubt event on the EventBus ("post_doubt", "open_doubts", ...). */
typealias DoubtsEvent = PostCommentEvent

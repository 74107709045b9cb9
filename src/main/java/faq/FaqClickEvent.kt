package faq

/** A question of a course's FAQ opened, posted on the EventBus with its [position] in the list. */
data class FaqClickEvent(val position: Int)

package events

/**
 * Posted on the EventBus when the student has posted to a doubt thread: [type] says what
 * ("post_doubt", "post_answer", "post_comment"; "open_doubts" opens home's doubts page), [data] the doubt it belongs to when the poster has
 * it, [extra] anything the poster adds (e.g. whether a submit is still running).
 */
class PostCommentEvent @JvmOverloads constructor(val type: String, val data: Any? = null, val extra: Any? = null)

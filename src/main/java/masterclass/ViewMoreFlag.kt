package masterclass

/** Posted on the EventBus when a list's "view more" row is shown or tapped. */
class ViewMoreFlag(val isShown: Boolean)

package common

/** A language picked on some screen (the source), posted on the EventBus for the screens that show content in it. */
class ActivityIntent<L, S>(val language: L, val source: S)

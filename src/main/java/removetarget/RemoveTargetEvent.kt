package removetarget

/**
 * Carries the id of a removed target; RemoveTargetDialog posts it over EventBus after a successful
 * exam-target deletion.
 */
class RemoveTargetEvent(val id: String)

package app.feedback

/** Posted on EventBus to close an open CommonFeedbackBottomSheet. */
class DismissEvent

package rewards

/** Posted when a rewards pop-up is due on home. */
class PopUpEvent

package masterclassevents

/** Asks home to open all masterclass series (of the selected group) when [isEnabled]. */
class OpenMasterclassEvent(val isEnabled: Boolean)

package popularcourses

/** The trailing button card of home's popular courses row, with its label. */
class ButtonItem(val text: String)

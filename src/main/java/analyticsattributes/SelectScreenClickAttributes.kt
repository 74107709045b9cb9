package analyticsattributes

import eventattributes.SelectScreenClickEventAttributes

/**
 * A click on a select-course screen in the words its callers use: the page it happened on, the
 * element clicked and its text, and the page the student came from. Sent as a SelectScreenClickEvent.
 */
class SelectScreenClickAttributes : SelectScreenClickEventAttributes() {
    /** The page the student came from. */
    var fromPage: String = ""
        private set

    fun setPage(page: String) { pageUrl = page }
    fun setElement(element: String) { category = element }
    fun setElementValue(value: String) { clickText = value }
    fun setSourcePage(page: String) { fromPage = page }
    fun setAttributeLabel(attributeLabel: String) { label = attributeLabel }
}

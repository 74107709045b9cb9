/*
 * Callback contract for a card being swiped or dismissed.
 */
package zaldazo

interface CardActionListener {
    fun onSwipe()
    fun onDismiss()
}

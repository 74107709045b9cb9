/*
 * Extensions for a LinearLayoutManager-driven list: a check for paging near the end, and switching
 * off item change animations.
 */
package app.testseries2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

// True once the list is within five items of its end.
fun LinearLayoutManager.isNearEnd(): Boolean {
    val firstVisibleItemPosition = findFirstVisibleItemPosition()
    val visibleItemCount = itemCount
    val threshold = 5
    // With 50 items, first visible position 40 and 8 children shown, 48 >= 45 gives true.
    return (firstVisibleItemPosition + childCount) >= visibleItemCount - threshold
}

fun RecyclerView.disableItemChangeAnimations() {
    val itemAnimator = itemAnimator as SimpleItemAnimator
    itemAnimator.setSupportsChangeAnimations(false)
}

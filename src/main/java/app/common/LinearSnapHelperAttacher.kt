package app.common

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** A LinearSnapHelper for the horizontal carousels: a fling settles on the item nearest the centre. */
class LinearSnapHelperAttacher : LinearSnapHelper() {
    fun attach(recyclerView: RecyclerView) = attachToRecyclerView(recyclerView)
    fun attachTo(recyclerView: RecyclerView) = attachToRecyclerView(recyclerView)
}

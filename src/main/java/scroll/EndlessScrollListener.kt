package scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A vertical list's scroll listener: each scroll reaches [onScrolled] with the list last. */
abstract class EndlessScrollListener(protected val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    abstract fun onScrolled(dx: Int, dy: Int, rv: RecyclerView)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = onScrolled(dx, dy, recyclerView)
}

package search

import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle

/**
 * A search box listener that hands on the text once typing pauses ([debounceMs]) or at once on
 * submit, and never after its lifecycle has ended.
 */
class LifecycleQueryTextListener(
    private val lifecycle: Lifecycle,
    private val debounceMs: Long = 300,
    private val onQuery: (String?) -> Unit
) : SearchView.OnQueryTextListener {

    private val handler = Handler(Looper.getMainLooper())
    private var pendingText: String? = null
    private val deliver = Runnable { emit(pendingText) }

    override fun onQueryTextSubmit(query: String?): Boolean {
        handler.removeCallbacks(deliver)
        emit(query)
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        handler.removeCallbacks(deliver)
        pendingText = newText
        handler.postDelayed(deliver, debounceMs)
        return false
    }

    private fun emit(text: String?) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) onQuery(text)
    }
}

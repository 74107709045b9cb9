/*
 * Draws the search results that arrive as notesResult in the activity-scoped view model, while
 * searchActive is true. It starts no search of its own, and refreshItems only clears its rows.
 */
package gn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.cyrolia.CyroLiaSharedViewModel
import app.cyrolia.SharedViewModelFactory
import app.zalsatix.savedListView
import app.zalsatix.showSavedItems
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.network.RequestResult

/** Search over all saved videos: shows what the activity's search box finds. */
class SavedVideoSearchFragment : Fragment() {

    companion object {
        fun newInstance(args: Bundle) = SavedVideoSearchFragment().apply { arguments = args }
    }

    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), SharedViewModelFactory(resources)).get(CyroLiaSharedViewModel::class.java)
    }
    private lateinit var rows: LinearLayout
    /**
     * True from the start, so results the view model already holds show as soon as the view
     * observes them.
     */
    private var searchActive = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // A bare View goes in the third slot, where the subject list screen puts its view-more
        // button; this screen has no paging.
        return savedListView(inflater.context, rows, View(inflater.context))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.notesResult.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success<*> && searchActive) {
                showSavedItems(rows, (result.data as List<*>).filterIsInstance<SavedItemData>(), "saved_video")
            }
        }
    }

    fun setSearchActive(active: Boolean) {
        searchActive = active
    }

    /** Leaves the results: the rows are cleared for the next search. */
    fun refreshItems() {
        // Only the rows are cleared; searchActive is unchanged, so the next notes result is drawn
        // again.
        rows.removeAllViews()
    }
}

/*
 * Shows one subject's saved videos from the view model it shares with its activity, and switches
 * to search results when those arrive. The subject list comes through videoListResult and is drawn
 * only while searchActive is false. A notes result with a non-empty toastMessage turns search on
 * and replaces the rows. Calling setSearchActive(false) and then refreshItems brings the subject
 * list back.
 */
package gn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.cyrolia.CyroLiaSharedViewModel
import app.cyrolia.SharedViewModelFactory
import app.zalsatix.savedListView
import app.zalsatix.showSavedItems
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.network.RequestResult

/**
 * One subject's saved videos, a page at a time ("view more" loads the next). While the activity's
 * search is open, what it finds shows instead.
 */
class CyroLiaListFragment : Fragment() {

    /**
     * The view model is scoped to the activity, so every fragment of that activity asking for
     * CyroLiaSharedViewModel gets this instance. lazy defers its creation until first use after
     * the fragment is attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), SharedViewModelFactory(resources)).get(CyroLiaSharedViewModel::class.java)
    }
    private lateinit var rows: LinearLayout
    private lateinit var more: Button
    private var searchActive = false
    private val subjectId get() = arguments?.getString("subject_id") ?: ""
    private val subjectName get() = arguments?.getString("subject_name") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        more = Button(inflater.context).apply {
            text = getString(R.string.view_more)
            visibility = View.GONE
            setOnClickListener { fetch() }
        }
        return savedListView(inflater.context, rows, more)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.videoListResult.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success<*> && !searchActive) {
                val items = (result.data as List<*>).filterIsInstance<SavedItemData>()
                showSavedItems(rows, items, "saved_video")
                // View more shows only when nothing is loading and the result holds at least
                // pageSize items. For example, with a pageSize of 10, a result of 10 items shows
                // it and 7 hides it.
                more.visibility = if (!viewModel.isLoading && items.size >= viewModel.pageSize) View.VISIBLE else View.GONE
            }
        }
        viewModel.notesResult.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success<*> && !viewModel.toastMessage.value.isNullOrEmpty()) {
                searchActive = true
                more.visibility = View.GONE
                showSavedItems(rows, (result.data as List<*>).filterIsInstance<SavedItemData>(), "saved_video")
            }
        }
        // LiveData replays its latest value to a new observer, so an earlier list can show before
        // this fetch returns.
        fetch()
    }

    private fun fetch() = viewModel.fetchSavedVideoList("", subjectId, mutableListOf(), subjectName)

    fun isSearchActive() = searchActive

    fun setSearchActive(active: Boolean) {
        searchActive = active
    }

    /** Shows the subject's list again in place of search results. */
    fun refreshItems() {
        // Setting the current value again makes LiveData notify its observers, which redraws the
        // list if searchActive is false by then.
        viewModel.videoListResult.value = viewModel.videoListResult.value
    }
}

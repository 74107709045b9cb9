/*
 * Lists the saved lessons that the shared search finds. It takes the activity-scoped view model
 * the other saved-lesson pages use, so a search result posted there redraws its rows here.
 * backClickOperation empties those rows.
 */
package app.zalsatix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.saved.viewholders.SavedViewModelFactory
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.network.RequestResult

/** Search over all saved lessons: shows what the activity's search box finds. */
class SavedLessonSearchFragment : Fragment() {

    companion object {
        fun newInstance(args: Bundle) = SavedLessonSearchFragment().apply { arguments = args }
    }

    private val viewModel by lazy {
        // Keyed to the activity, so the list and subject pages get this same instance.
        ViewModelProvider(requireActivity(), SavedViewModelFactory(resources)).get(ZalsaTixSharedViewModel::class.java)
    }
    private lateinit var rows: LinearLayout
    private var handlesBack = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // Uses the shared list layout, with a blank view where the view more button would sit.
        return savedListView(inflater.context, rows, View(inflater.context))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only successful results redraw. Loading and error states leave the current rows, and
        // entries that are not SavedItemData are dropped.
        viewModel.searchResult.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success<*>) showSavedItems(rows, (result.data as List<*>).filterIsInstance<SavedItemData>())
        }
    }

    fun setUpBackPressHandling(handle: Boolean) {
        handlesBack = handle
    }

    /** Leaves the results: the rows are cleared for the next search. */
    fun backClickOperation() {
        rows.removeAllViews()
    }
}

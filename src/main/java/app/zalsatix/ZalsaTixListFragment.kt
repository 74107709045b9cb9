/*
 * Shows one subject's saved lessons and swaps in search results while a search query is set. Both
 * lists come from the activity-scoped view model. handlesBack records which list is on screen and
 * gates the list observer, so a late list result doesn't overwrite search rows. The file also
 * holds the row-building helpers that the other saved-lesson pages share.
 */
package app.zalsatix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.saved.viewholders.SavedViewModelFactory
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.events.vault.EventSavedSavedItem
import com.dornerio.tbapp.models.savedItems.DeleteItemData
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.saved_module.saved_notes.zalsaTix.ZalsaTixActivity
import de.greenrobot.event.EventBus

/**
 * One subject's saved lessons, a page at a time ("view more" loads the next). While the activity's
 * search has text, the matching lessons show instead; back then returns to the full list.
 */
class ZalsaTixListFragment : Fragment() {

    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), SavedViewModelFactory(resources)).get(ZalsaTixSharedViewModel::class.java)
    }
    private lateinit var rows: LinearLayout
    private lateinit var more: Button
    /**
     * False while the subject's list is on screen; a search result for a non-empty query sets it
     * to true.
     */
    private var handlesBack = false
    /**
     * Set by the subject page when it opens this list; empty if absent.
     */
    private val subjectId get() = arguments?.getString("subject_id") ?: ""
    private val subjectName get() = arguments?.getString("subject_name") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // Hidden until a full page arrives; each tap fetches again.
        more = Button(inflater.context).apply {
            text = getString(R.string.view_more)
            visibility = View.GONE
            setOnClickListener { fetch() }
        }
        return savedListView(inflater.context, rows, more)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? ZalsaTixActivity)?.setTitle(subjectName)
        viewModel.resetSelection()
        // Skipped while search results are showing, so they stay on screen.
        viewModel.savedItemsResult.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success<*> && !handlesBack) {
                val items = (result.data as List<*>).filterIsInstance<SavedItemData>()
                showSavedItems(rows, items)
                // Shown only for a full page while no request is running. With pageSize 10, ten
                // items show the button and seven hide it.
                more.visibility = if (items.size >= viewModel.pageSize && !viewModel.isBusy) View.VISIBLE else View.GONE
            }
        }
        // Results for an empty query are ignored. Any other success switches to search mode and
        // hides view more.
        viewModel.searchResult.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success<*> && !viewModel.searchQuery.value.isNullOrEmpty()) {
                handlesBack = true
                more.visibility = View.GONE
                showSavedItems(rows, (result.data as List<*>).filterIsInstance<SavedItemData>())
            }
        }
        // The first load starts once both observers are in place.
        fetch()
    }

    /**
     * The same call serves the first load and every view more tap; any paging state lives in the
     * view model.
     */
    private fun fetch() = viewModel.fetchSavedLessonList("", subjectId, emptyList(), subjectName)

    /** True while search results stand in for the list, so back first returns to the list. */
    fun canHandleBackPress() = handlesBack

    fun setUpBackPressHandling(handle: Boolean) {
        handlesBack = handle
    }

    /**
     * Assigning savedItemsResult its own value makes LiveData notify its observers again, which
     * redraws the stored list over the search rows. The list observer skips while handlesBack is
     * true, so setUpBackPressHandling(false) must come first.
     */
    fun backClickOperation() {
        viewModel.savedItemsResult.value = viewModel.savedItemsResult.value
    }
}

/** A scrolling column of rows with a "view more" button under them. */
internal fun savedListView(context: Context, rows: LinearLayout, more: View): View =
    ScrollView(context).apply {
        // ScrollView takes one child, so the rows and the trailing view share an inner vertical
        // column.
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(rows)
            addView(more)
        })
    }

/** Shows saved items as rows: title, subject, and a remove action that asks the host to confirm. */
internal fun showSavedItems(rows: LinearLayout, items: List<SavedItemData>, type: String = "saved_lesson") {
    // Each call replaces every row; an empty list leaves the container empty.
    rows.removeAllViews()
    val context = rows.context
    for (item in items) {
        rows.addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(48, 24, 24, 24)
            addView(TextView(context).apply {
                text = if (item.subTitle.isEmpty()) item.title else "${item.title}\n${item.subTitle}"
                // Zero width with weight 1 lets the title take whatever width the remove label
                // leaves.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            })
            addView(TextView(context).apply {
                text = context.getString(R.string.remove)
                setPadding(24, 0, 24, 0)
                // Only posts a delete request on the default EventBus, carrying the item's id, its
                // subject ids and the type. The row stays until a subscriber acts and a new list
                // is shown.
                setOnClickListener {
                    EventBus.getDefault().post(
                        EventSavedSavedItem.OnDeleteClick(DeleteItemData(item.id, item.subjectIdsList, type))
                    )
                }
            })
        })
    }
}

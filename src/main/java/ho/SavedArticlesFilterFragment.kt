/*
 * Builds its own view in code: a scroll view around one vertical list of rows. Once that view
 * exists it asks its presenter for the categories, and the presenter calls back showCategories or
 * showError. The chosen ids stay in selectedCategoryIds while rows are redrawn. The presenter's
 * work is cleared when the view goes.
 */
package ho

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dornerio.tbapp.models.misc.BlogCategory

/** The saved-articles filter: one checkable row per blog category (sub-categories indented); its activity returns the ticked ones on back. */
class SavedArticlesFilterFragment : Fragment() {

    companion object {
        fun create() = SavedArticlesFilterFragment()
    }

    /**
     * Set by SavedArticlesFilterPresenter's init. While it is null, nothing loads and nothing is
     * cleared.
     */
    var presenter: SavedArticlesFilterPresenter? = null
    /**
     * Ids of the ticked categories in the order they were ticked. A set, so ticking twice adds no
     * duplicate.
     */
    val selectedCategoryIds = LinkedHashSet<String>()
    private lateinit var rows: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(inflater.context).apply { addView(rows) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter?.loadFilters()
    }

    override fun onDestroyView() {
        presenter?.stop()
        super.onDestroyView()
    }

    fun showCategories(categories: List<BlogCategory>) {
        // Drops the earlier rows, so a second answer doesn't stack a second list.
        rows.removeAllViews()
        addRows(categories, 0)
    }

    private fun addRows(categories: List<BlogCategory>, depth: Int) {
        for (category in categories) {
            rows.addView(CheckBox(requireContext()).apply {
                text = category.name
                // A row starts ticked when its id was chosen before, so a redraw keeps the choice.
                isChecked = category.id in selectedCategoryIds
                // Adds 48 px of left padding per level, e.g. a depth of 2 starts 96 px further in.
                setPadding(paddingLeft + depth * 48, paddingTop, paddingRight, paddingBottom)
                setOnCheckedChangeListener { _, checked ->
                    if (checked) selectedCategoryIds.add(category.id) else selectedCategoryIds.remove(category.id)
                }
            })
            // Goes depth-first: a category's children follow it directly, one level deeper. An
            // empty list of children adds nothing.
            addRows(category.children, depth + 1)
        }
    }

    fun showError(message: String?) {
        // A null message falls back to the generic error text.
        Toast.makeText(requireContext(), message ?: getString(com.dornerio.tbapp.R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }
}

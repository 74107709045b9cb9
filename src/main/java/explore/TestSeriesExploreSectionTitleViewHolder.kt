/*
 * Binds one section-title row of the test series explore list: create inflates the row layout, and
 * bind resolves the item's title resource through the stored context.
 */
package explore

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.testSeries.explore.TestSeriesExploreSectionTitle

/** A section's title row; the title is a string resource. */
class TestSeriesExploreSectionTitleViewHolder(private val context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.section_title_tv)

    fun bind(item: TestSeriesExploreSectionTitle) {
        // item.title is a string resource id, so an id that doesn't exist throws
        // Resources.NotFoundException here.
        titleView.text = context.getString(item.title)
    }

    companion object {
        /**
         * attachToParent is false because RecyclerView attaches the row itself.
         */
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) =
            TestSeriesExploreSectionTitleViewHolder(context, inflater.inflate(R.layout.item_test_series_section_title, parent, false))
    }
}

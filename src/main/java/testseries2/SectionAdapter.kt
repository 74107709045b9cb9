/*
 * Shows a mixed list of tests, sections with subsections and section titles in a RecyclerView.
 * getItemViewType turns each item's runtime type into a layout resource id, and onCreateViewHolder
 * uses that same id to pick which holder to build. onBindViewHolder then chooses how to bind by
 * the holder's class. The view model is passed to the subsection and test holders, and one
 * SectionRepo is shared by every test holder this adapter creates. List updates go through
 * ListAdapter's diffing with TestSeriesDiffCallback.
 */
package testseries2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.attempted.SectionRepo
import app.series.SectionTitleViewHolder
import app.series.TestSeriesSectionViewHolder
import app.testseries.sections.SectionTitle
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.welnoLorResponse.WelnoLor
import com.dornerio.tbapp.models.testSeriesSections.models.Section
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import subsections.SubsectionsViewHolder

class SectionAdapter(
    private var context: Context,
    private var oldViewModel: SectionViewModel
) : ListAdapter<Any, RecyclerView.ViewHolder>(TestSeriesDiffCallback()) {

    /**
     * Holds the last list passed to submitList; it stays null until the first submission.
     */
    private var items: List<Any>? = null
    /**
     * Created once with the adapter and passed to each TestSeriesSectionViewHolder built in
     * onCreateViewHolder.
     */
    private val repository: SectionRepo = SectionRepo()

    /**
     * Makes ListAdapter's protected getItem public so code outside the adapter can read an item by
     * position.
     */
    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    /**
     * The layout id serves as the view type, so one value both names the row kind and the layout
     * to inflate; a type not listed falls back to the test layout.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return when (val item = getItem(position)) {
            is TestSeriesSectionTest, is WelnoLor -> R.layout.test_series_section_item_test
            is Section -> R.layout.test_series_section_item_subsections
            is SectionTitle -> R.layout.test_series_item_section_title
            else -> R.layout.test_series_section_item_test
        }
    }

    /**
     * The casts to Section and SectionTitle depend on getItemViewType having matched that same
     * item type for this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is TestSeriesSectionViewHolder -> holder.bindItem(item, position)
            is SubsectionsViewHolder -> holder.bindSubsections(
                oldViewModel,
                item as Section,
                item.subsections
            )

            is SectionTitleViewHolder -> holder.bindSectionTitle(item as SectionTitle)
        }
    }


    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The inflater comes from the parent's context, while the holders are given the context
        // stored in the adapter.
        val inflater = LayoutInflater.from(viewGroup.context)
        return when (viewType) {
            R.layout.test_series_item_section_title -> {
                SectionTitleViewHolder.create(context, inflater, viewGroup)
            }

            R.layout.test_series_section_item_subsections -> {
                SubsectionsViewHolder.create(context, inflater, viewGroup)
            }

            R.layout.test_series_section_item_test -> {
                TestSeriesSectionViewHolder.createHolder(
                    context,
                    inflater,
                    viewGroup,
                    oldViewModel,
                    repository
                )
            }

            else -> null!!
        }
    }

    /**
     * Records the list before handing it to ListAdapter, which diffs it against the current list
     * before the rows change.
     */
    override fun submitList(list: List<Any>?) {
        items = list
        super.submitList(list)
    }
}

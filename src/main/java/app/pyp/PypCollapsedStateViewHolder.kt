/*
 * Binds one year row of the previous-year-paper list: a header with the year and total count and,
 * when its model is marked expanded, a nested list of test cards fetched five at a time. bind
 * first restores the paging offset for the year from the view model. It then fills the header,
 * sets visibility, attaches or reuses the inner adapter and installs click listeners, in that
 * order. Row taps and load-more taps store the new offset in the view model and request a page
 * from it. The row is redrawn by notifying the parent adapter, which calls bind again and reads
 * the state back from the model.
 */
package app.pyp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.bindings.ItemPypIndividualTargetsCollapsedStateBinding
import com.dornerio.tbapp.models.common.pyp.PypCollapsedStateViewType
import com.dornerio.tbapp.resource_module.R

class PypCollapsedStateViewHolder(
    private val context: Context,
    val binding: ItemPypIndividualTargetsCollapsedStateBinding,
    val viewModel: PreviousYearPaperViewModel
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Created in bindTests before submitList is reached; the step order in bind makes sure of
     * this.
     */
    lateinit var pypTestCardsDataAdapter: PypTestCardsAdapter
    /**
     * Copied from the model in bindVisibility. The row click reads it to choose between fetching
     * the first page and collapsing.
     */
    var expanded: Boolean = false
        private set
    /**
     * Number of tests skipped by the last page request for this row's year. It grows by 5 for each
     * load-more tap and goes back to 0 on expand.
     */
    private var visibleCount: Int = 0
    /**
     * Year the inner adapter was built for, so a recycled holder that is bound to another year
     * gets a new adapter.
     */
    private var adapterYear: Int? = null

    fun bind(
        individualYearFiltersTargetResponse: PypCollapsedStateViewType,
        individualYearFiltersTargetAdapter: PypIndividualTargetsAdapter,
        targetId: String,
        lifecycle: Lifecycle
    ) {
        //decides visual initially
        visibleCount = viewModel.getYearSkip(individualYearFiltersTargetResponse.yearFilters?.year)
        // visibleCount has to be set before this chain, because bindVisibility compares it with
        // pypCount.
        bindHeader(individualYearFiltersTargetResponse)
        bindVisibility(individualYearFiltersTargetResponse)
        bindTests(individualYearFiltersTargetResponse, lifecycle)
        bindClickListeners(individualYearFiltersTargetResponse, individualYearFiltersTargetAdapter, targetId)
    }

    private fun bindClickListeners(
        item: PypCollapsedStateViewType,
        parentAdapter: PypIndividualTargetsAdapter,
        targetId: String
    ) {
        itemView.setOnClickListener {
            if (!expanded) {
                // Expanding resets the count to 0, then always fetches the first page: skip 0,
                // limit 5.
                visibleCount = 0
                // Storing the reset offset means a later bind of this year starts again from 0.
                viewModel.putYearSkip(item.yearFilters?.year, visibleCount)
                viewModel.getIndividualYearTargetsList(targetId, null, 0, item.yearFilters?.year ?: 0, 5, false)
                binding.root.requestFocus()
            }
            else {
                // Collapsing only flips the model flag. The rebind triggered below then hides the
                // list in bindVisibility.
                item.expanded = !expanded
            }
            // These notifications make the parent adapter call bind again, so the new state is
            // read back from the model.
            parentAdapter.notifyItemChanged(adapterPosition)
            parentAdapter.notifyDataSetChanged()
        }
        binding.loadMoreButton.setOnClickListener {
            //load the next 5 tests
            visibleCount += 5
            // Example: from 0, a tap stores 5 and requests skip 5, limit 5.
            viewModel.putYearSkip(item.yearFilters?.year, visibleCount)
            viewModel.getIndividualYearTargetsList(targetId, null, visibleCount, item.yearWiseTest?.year ?: 0, 5, false)
        }
    }


    private fun bindVisibility(item: PypCollapsedStateViewType) {
        expanded = item.expanded
        // The nested list shows only while the model is expanded.
        binding.testsRecyclerView.visibility = if(expanded) View.VISIBLE else View.GONE
        //show load more UI and up arrow only when expanded with loaded tests
        if (binding.testsRecyclerView.visibility == View.VISIBLE && item.yearWiseTest != null) {
            binding.loadMoreLayout.visibility = View.VISIBLE
            binding.arrowImageView.setImageResource(R.drawable.ic_up_arrow)
        }
        else {
            binding.loadMoreLayout.visibility = View.GONE
            binding.arrowImageView.setImageResource(R.drawable.ic_artboard__down_arrow)
        }

        //to handle extra UI if visible 5 crosses total pyp Count , hide load more UI
        val pypCount = item.yearFilters?.pypCount
        // Hides load more when the loaded pages reach or pass pypCount. For example, 10 + 5 = 15 >
        // 12. A null pypCount leaves the visibility set above.
        if (pypCount != null && (visibleCount + 5) >= item.yearFilters?.pypCount!!) {
            binding.loadMoreLayout.visibility = View.GONE
        }

        else if (pypCount != null && (visibleCount + 5) <= item.yearFilters?.pypCount!! && item.expanded) {
            binding.loadMoreLayout.visibility = View.VISIBLE
        }
    }

    private fun bindTests(item: PypCollapsedStateViewType, lifecycle: Lifecycle) {
        val current = binding.testsRecyclerView.adapter

        // The inner adapter, and the year it was built with, are set on this holder's first bind
        // and whenever the year changes. Later binds for the same year reuse them.
        if (current == null || adapterYear != item.yearFilters?.year) {
            // Records the year before building the adapter, so the comparison above matches on the
            // next bind of the same year.
            adapterYear = item.yearFilters?.year
            binding.testsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            pypTestCardsDataAdapter = PypTestCardsAdapter(viewModel, item.yearFilters?.year, lifecycle)
            binding.testsRecyclerView.adapter = pypTestCardsDataAdapter
        }

        // The check passes only when yearWiseTest is non-null. Rows without loaded tests keep
        // whatever list the adapter already holds.
        val listObserver = arrayOf(item.yearWiseTest)
        if (!listObserver.any { it == null }) {
            listObserver.filterNotNull()
            pypTestCardsDataAdapter.notifyDataSetChanged()
            pypTestCardsDataAdapter.submitList(item.yearWiseTest?.tests)
        }
    }

    private fun bindHeader(item: PypCollapsedStateViewType) {
        binding.yearTextView.text = item.yearFilters?.year.toString()
        val totalTestString = context.getString(R.string.total_test)
        // Replaces the word Total in the resource string with the count. A null year or count is
        // shown as the text null.
        val totalText = totalTestString.replace(
            "Total",
            item.yearFilters?.pypCount.toString()
        )
        binding.totalTestsTextView.text = totalText
    }


    companion object Factory {
        fun create(
            context: Context,
            inflater: LayoutInflater,
            parent: ViewGroup,
            viewModel: PreviousYearPaperViewModel
        ): PypCollapsedStateViewHolder {

            // Inflated against parent for layout params but not attached; RecyclerView attaches
            // the view itself.
            val binding: ItemPypIndividualTargetsCollapsedStateBinding =
                DataBindingUtil.inflate(
                    inflater,
                    com.dornerio.tbapp.ui.R.layout.item_pyp_individual_targets_collapsed_state,
                    parent,
                    false
                )

            return PypCollapsedStateViewHolder(context, binding, viewModel)
        }
    }
}

/*
 * Inner adapter that lists the test cards for one year inside an expanded year row. Its only view
 * type is the card layout, chosen when an item is a Test model. Every card is bound with the year
 * and lifecycle given when the adapter was built, which is why the collapsed row builds a new
 * adapter when the year changes.
 */
package app.pyp

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse
import com.dornerio.tbapp.ui.R

class PypTestCardsAdapter(
    private val viewModel: PreviousYearPaperViewModel,
    private val year: Int?,
    private val lifecycle: Lifecycle
) : ListAdapter<Any, RecyclerView.ViewHolder>(TestCardDiffCallback()) {

    /**
     * Widened to public so items can be read from outside the adapter.
     */
    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val currentItem = getItem(position)
        return when (currentItem) {
            is IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test -> {
                R.layout.item_pyp_individual_target_cards
            }
            else -> {
                // Items that are not Test models get type 0. onCreateViewHolder leaves the holder
                // null for that type, so the !! there throws.
                0
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        var viewHolder: RecyclerView.ViewHolder? = null

        when (viewType) {
            R.layout.item_pyp_individual_target_cards -> {
                viewHolder = PypTestViewHolder.create(parent.context,layoutInflater,parent,viewModel)
            }
        }
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentEntity = getItem(position)
        when (holder) {
            is PypTestViewHolder -> {
                // The cast is safe only because the type check above pairs PypTestViewHolder with
                // Test items.
                holder.bindItem(currentEntity as IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test,year,lifecycle)
            }
        }
    }
}

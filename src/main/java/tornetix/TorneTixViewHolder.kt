/*
 * Hosts a horizontal inner RecyclerView of quick links inside an outer list row. create inflates
 * the row and adds one ExamQuickAccessItemDecoration. bind then gives the inner list this holder's
 * adapter and layout manager on first use and submits the item's list on each call, so a recycled
 * holder keeps reusing one adapter.
 */
package tornetix

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.viewType.TorneTixItemViewType
import quickaccess.ExamQuickAccessAdapter
import quickaccess.ExamQuickAccessItemDecoration
import databinding.ExamQuickAccessBinding

class TorneTixViewHolder(private val context: Context, private val binding: ExamQuickAccessBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * There is one adapter per holder, created with the holder and kept across binds.
     */
    private val adapter: ExamQuickAccessAdapter = ExamQuickAccessAdapter(context)
    private val itemDecoration = ExamQuickAccessItemDecoration(context)

    fun bind(torneTixItemViewType: TorneTixItemViewType) {
        val listOf = torneTixItemViewType.listOf
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Setup runs only while the inner list has no adapter. Every bind of this holder submits
        // its own list.
        if(binding.quickAccessRv.adapter == null) {
            with(binding.quickAccessRv) {
                this.layoutManager = layoutManager
                adapter = this@TorneTixViewHolder.adapter
                // When the holder comes from create, the decoration added there already makes the
                // count 1. In that case this holder's itemDecoration is not added, and spacing is
                // not doubled.
                if (itemDecorationCount == 0) addItemDecoration(this@TorneTixViewHolder.itemDecoration)
            }
        }
        adapter.submitList(listOf)
    }

    companion object {
        fun create(
            context: Context, inflater: LayoutInflater, viewGroup: ViewGroup
        ): TorneTixViewHolder {
            val binding: ExamQuickAccessBinding = DataBindingUtil.inflate(
                inflater, R.layout.exam_quick_access,
                viewGroup, false
            )
            binding.quickAccessRv.addItemDecoration(ExamQuickAccessItemDecoration(binding.quickAccessRv.context))
            return TorneTixViewHolder(context, binding)
        }
    }

}

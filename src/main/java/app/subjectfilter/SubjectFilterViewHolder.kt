/*
 * Binds one SubjectFilter row: it shows the name, shades selected rows pale grey and other rows
 * white, and on a tap posts an "apply_filter" SubjectFilterEvent carrying the item. The fragment
 * handles that event by dismissing the sheet. create inflates the row layout without attaching it
 * to the parent.
 */
package app.subjectfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.doubt.databinding.SubjectFilterRvItemBinding
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.resource_module.R
import de.greenrobot.event.EventBus

class SubjectFilterViewHolder(private val binding: SubjectFilterRvItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(dataItem: SubjectFilter) {
        binding.subjectNameTitleTv.text = dataItem.name
        // Both branches set a colour because a recycled row would otherwise keep the background of
        // the item it showed before.
        if (dataItem.isSelected) {
            binding.subjectFilterId
                .setBackgroundColor(
                    itemView.context.resources.getColor(R.color.pale_grey)
                )
        } else {
            binding.subjectFilterId
                .setBackgroundColor(
                    itemView.context.resources.getColor(R.color.white)
                )
        }
        // The listener is set again on every bind, so a tap always carries the item currently
        // shown, not one from an earlier binding.
        binding.subjectFilterId.setOnClickListener {
            onItemClick(dataItem, it)
        }
    }

    private fun onItemClick(dataItem: SubjectFilter, view: View) {
        EventBus.getDefault().post(SubjectFilterEvent("apply_filter", dataItem))
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): SubjectFilterViewHolder {
            val binding = DataBindingUtil.inflate<SubjectFilterRvItemBinding>(
                inflater,
                com.dornerio.tbapp.doubt.R.layout.subject_filter_rv_item,
                parent,
                false
            )
            return SubjectFilterViewHolder(binding)
        }
    }
}

package sectiontitle

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import bindings.ItemSectionTitleBinding
import com.dornerio.tbapp.models.viewType.SectionTitleViewType

/** A fixed section heading row: its text comes with the layout. */
class SectionTitleViewHolder(private val context: Context, private val binding: ItemSectionTitleBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: SectionTitleViewType) {
        binding.executePendingBindings()
    }
}

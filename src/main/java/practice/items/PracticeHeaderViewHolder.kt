/*
 * Supplies a static header row for the practice list, whose content comes entirely from the
 * practice_item_header layout.
 */
package practice.items

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import databinding.PracticeItemHeaderBinding

class PracticeHeaderViewHolder(binding: PracticeItemHeaderBinding) : RecyclerView.ViewHolder(
    binding.root
) {

    /**
     * Nothing to bind. The binding is not kept as a field, so this holder reaches its views only
     * through itemView.
     */
    fun bind() {

    }

    companion object {
        fun create(context: Context, inflater: LayoutInflater, viewGroup: ViewGroup): PracticeHeaderViewHolder {
            val binding: PracticeItemHeaderBinding = DataBindingUtil.inflate(inflater, R.layout.practice_item_header, viewGroup, false)
            return PracticeHeaderViewHolder(binding)
        }
    }
}

/*
 * Shows a card whose content comes entirely from scholarship_outlier_card_item: bind sets nothing
 * and the binding is not kept after construction. Factory.create inflates the layout without
 * attaching it to the parent.
 */
package app.scholarship.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import databinding.ScholarshipOutlierCardItemBinding

class OutlierCardViewHolder(
    binding: ScholarshipOutlierCardItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind() {
    }

    companion object Factory {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): OutlierCardViewHolder {
            val binding: ScholarshipOutlierCardItemBinding = DataBindingUtil.inflate(
                inflater, R.layout.scholarship_outlier_card_item, viewGroup, false
            )
            return OutlierCardViewHolder(binding)
        }
    }
}

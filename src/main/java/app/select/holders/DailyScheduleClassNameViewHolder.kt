/*
 * Writes one class name of the daily schedule into a view-bound layout. create inflates it through
 * the generated binding.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassNameItem
import com.dornerio.tbapp.select.R
import n30.ItemTbselectClassNameBinding

/** The name of a class above its modules in the select page's daily schedule. */
class DailyScheduleClassNameViewHolder(private val binding: ItemTbselectClassNameBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: DailyScheduleClassNameItem) {
        // The name is set as given, with no fallback.
        binding.classNameTv.text = item.name
    }

    companion object {
        val layoutRes = R.layout.item_tbselect_class_name

        /**
         * The generated binding class inflates the layout here, not DataBindingUtil.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            DailyScheduleClassNameViewHolder(ItemTbselectClassNameBinding.inflate(inflater, parent, false))
    }
}

/*
 * Binds a course's short description text into a RecyclerView row inflated from
 * item_course_short_description.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.ShortDescriptionItem
import com.dornerio.tbapp.select.R
import databinding.ItemCourseShortDescriptionBinding

class ShortDescriptionViewHolder(private val binding: ItemCourseShortDescriptionBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ShortDescriptionItem) {
        binding.shortDescriptionTv.text = item.shortDescription
    }

    companion object {
        /**
         * Kept on the companion so the layout id is available without an instance; create inflates
         * this same layout.
         */
        val layoutRes: Int = R.layout.item_course_short_description

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): ShortDescriptionViewHolder {
            // Inflated unattached so the RecyclerView adds the row itself.
            val binding = DataBindingUtil.inflate<ItemCourseShortDescriptionBinding>(inflater, layoutRes, viewGroup, false)
            return ShortDescriptionViewHolder(binding)
        }
    }
}

/*
 * Inflates and fills the "view all" row under a category's suggested courses. create inflates
 * item_view_all_suggested_courses and wraps its binding. The one-argument bind only sets the
 * default label, while the two-argument bind uses the item's title and sends a tap to the view
 * model's loadViewAllData with that item.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.select.viewmodel.CourseCategoriesContentViewModel
import com.dornerio.tbapp.models.viewType.ViewAllSuggestedCourses
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.ItemViewAllSuggestedCoursesBinding

/** "View all" row under a category's suggested courses; a tap loads the whole list. */
class ViewAllSuggestedCoursesViewHolder(val binding: ItemViewAllSuggestedCoursesBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind() {
        binding.viewAllTv.text = itemView.context.getString(R.string.view_all)
    }

    fun bind(callback: CourseCategoriesContentViewModel, item: ViewAllSuggestedCourses) {
        // An empty title falls back to the localized "view all" text; a title such as "Maths" is
        // shown as it is.
        binding.viewAllTv.text = item.title.ifEmpty { itemView.context.getString(R.string.view_all) }
        itemView.setOnClickListener { callback.loadViewAllData(item) }
    }

    companion object {
        @JvmStatic
        val layoutId = R.layout.item_view_all_suggested_courses

        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup): ViewAllSuggestedCoursesViewHolder {
            val binding: ItemViewAllSuggestedCoursesBinding = DataBindingUtil.inflate(inflater, layoutId, parent, false)
            return ViewAllSuggestedCoursesViewHolder(binding)
        }
    }
}

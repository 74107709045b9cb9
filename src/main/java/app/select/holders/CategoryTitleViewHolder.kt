/*
 * The heading text is set in one of two ways. Binding the typed item shows the fixed "all courses"
 * string, while the String overload shows the caller's text. create inflates the layout through
 * DataBindingUtil.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.viewType.TBSelectCourseCategoryTitle
import com.dornerio.tbapp.select.R
import databinding.CategoryTitleBinding

/** Heading above a list of course categories; the heading text is fixed or given by the list. */
class CategoryTitleViewHolder(val binding: CategoryTitleBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: TBSelectCourseCategoryTitle) {
        binding.categoryTitle.text = itemView.context.getString(R.string.all_courses)
    }

    fun bind(title: String) {
        binding.categoryTitle.text = title
    }

    companion object {
        val layoutRes = R.layout.tb_select_course_category_title
        /**
         * This is the same value as layoutRes, exposed under a second name.
         */
        val layoutId = layoutRes

        fun create(inflater: LayoutInflater, parent: ViewGroup): CategoryTitleViewHolder {
            val binding: CategoryTitleBinding = DataBindingUtil.inflate(inflater, layoutRes, parent, false)
            return CategoryTitleViewHolder(binding)
        }
    }
}

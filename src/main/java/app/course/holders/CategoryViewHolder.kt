/*
 * Binds one category row by handing the view model and category to the layout's binding variables,
 * then fills in the name and a course-count label.
 */
package app.course.holders

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.allCourses.CategoryData
import courses.DismissEvent
import databinding.CategoryBinding

class CategoryViewHolder(private val binding: CategoryBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(viewModel: DismissEvent, categoryData: CategoryData) {
        with(binding) {
            this.viewModel = viewModel
            this.categoryData = categoryData
            name.text = categoryData.categoryName
            // The count goes in front of the space_courses string, so a count of 12 renders as
            // "12" followed by that resource text.
            courses.text = categoryData.count.toString() +
                    itemView.context.getString(R.string.space_courses)
        }
    }
}

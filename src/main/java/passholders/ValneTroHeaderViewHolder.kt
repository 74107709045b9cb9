package passholders

import androidx.recyclerview.widget.RecyclerView
import bindings.CourseCategoryPassHeaderItemBinding
import com.dornerio.tbapp.models.viewType.ValneTroHeaderItem
import dl.CourseSearchViewModel

/** The heading above a course list's passes: its title and subtitle. */
class ValneTroHeaderViewHolder(private val binding: CourseCategoryPassHeaderItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(viewModel: CourseSearchViewModel, item: ValneTroHeaderItem) {
        binding.title.text = item.title
        binding.subtitle.text = item.subtitle
    }
}

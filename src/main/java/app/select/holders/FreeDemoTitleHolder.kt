/*
 * Binds a section title row with an optional view-all link that forwards a click to the
 * CourseItemActions held by the holder.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.FreeDemoTitle
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.FreeDemoTitleBinding
import app.course.viewholders2.CourseItemActions

class FreeDemoTitleHolder(
    private val binding: FreeDemoTitleBinding,
    val viewModel: CourseItemActions
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: FreeDemoTitle) {
        // item.title is passed to getString, so it holds a string resource id rather than text.
        binding.title.text = binding.root.context.getString(item.title)
        // Visibility is set in both branches, so a recycled row hides the link when the new item
        // has showViewAll false. The listener is installed only while the link is shown.
        if (item.showViewAll) {
            binding.viewAll.visibility = View.VISIBLE
            binding.viewAll.setOnClickListener {
                onViewAllClick(this,it)
            }
        } else binding.viewAll.visibility = View.GONE
    }

    companion object Factory {
        val layoutRes = R.layout.item_free_demo_title

        /**
         * Reaches the actions object through the holder passed in.
         */
        private fun onViewAllClick(it: FreeDemoTitleHolder, view: View) {
            it.viewModel.onViewAllClicked()
        }

        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            viewModel: CourseItemActions
        ): FreeDemoTitleHolder {
            val binding: FreeDemoTitleBinding =
                DataBindingUtil.inflate(
                    inflater,
                    layoutRes, viewGroup, false
                )
            return FreeDemoTitleHolder(binding, viewModel)
        }
    }
}

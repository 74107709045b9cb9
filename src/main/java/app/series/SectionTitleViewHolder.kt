/*
 * Row holder for a section heading in a RecyclerView. create inflates the data-bound title layout
 * for the parent, and bindSectionTitle turns the title's string resource into text through the
 * stored context.
 */
package app.series

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TestSeriesItemSectionTitleBinding
import app.testseries.sections.SectionTitle
import com.dornerio.tbapp.R

class SectionTitleViewHolder(
    private val context: Context,
    private val binding: TestSeriesItemSectionTitleBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindSectionTitle(sectionTitle: SectionTitle) {
        // titleResId must name an existing string resource, or getString throws
        // Resources.NotFoundException.
        binding.sectionTitleTv.text = context.getString(sectionTitle.titleResId)
    }

    companion object {
        fun create(
            context: Context,
            inflater: LayoutInflater,
            parent: ViewGroup
        ): SectionTitleViewHolder {
            // attachToRoot is false because RecyclerView adds rows to the parent itself.
            val binding = DataBindingUtil.inflate<TestSeriesItemSectionTitleBinding>(
                inflater,
                R.layout.test_series_item_section_title,
                parent,
                false
            )
            return SectionTitleViewHolder(context, binding)
        }
    }
}

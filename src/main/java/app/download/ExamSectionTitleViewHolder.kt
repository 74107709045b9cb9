/*
 * Binds a section heading. The title comes from the item, the live tag is always hidden, and "view
 * all" shows only when getAny() returns a value. A tap on "view all" posts SectionTitle2Clicked
 * with the item on the default EventBus. The companion inflates the layout as a data binding and
 * keeps the context that getTitle needs.
 */
package app.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.bindings.SectionBaseBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.SectionTitle2Clicked
import com.dornerio.tbapp.models.viewType.SectionTitleViewType2
import de.greenrobot.event.EventBus

/** A section heading in an exams or feed list: the title (no live tag), and "view all" when the row carries its section, which posts [SectionTitle2Clicked]. */
class ExamSectionTitleViewHolder(private val context: Context, private val binding: SectionBaseBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: SectionTitleViewType2) {
        binding.sectionTitleTv.text = item.getTitle(context)
        binding.includeLiveTag.visibility = View.GONE
        // When getAny() is null the link is hidden, though the next line still sets its listener.
        binding.viewAllTv.visibility = if (item.getAny() != null) View.VISIBLE else View.GONE
        // The listener is set again on each bind, so a recycled heading posts the item it shows
        // now.
        binding.viewAllTv.setOnClickListener { EventBus.getDefault().post(SectionTitle2Clicked(item)) }
    }

    companion object ViewHolderFactory {
        val layoutId = R.layout.exam_item_section_title

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): ExamSectionTitleViewHolder =
            ExamSectionTitleViewHolder(context, DataBindingUtil.inflate(inflater, layoutId, parent, false))
    }
}

/*
 * Shows subject filter chips through a ListAdapter. DIFF matches rows by subjectId and redraws a
 * row only when its item is no longer equal. onCreateViewHolder inflates item_subject_chip as a
 * bare TextView, and onBindViewHolder sets the name, selection state and font weight. A click
 * hands the tapped row's selected flag, subjectId and courseId to the listener, which decides what
 * the tap does.
 */
package app.subjectwise

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ScheduleViewModelContract
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilterItemViewType

/**
 * The row of subject chips above a course's schedule or module list. The selected subject is shown
 * bold and checked; a tap tells [listener] which subject was tapped and whether it was already selected.
 */
class SubjectListAdapter(private val listener: ScheduleViewModelContract) :
    ListAdapter<SubjectFilterItemViewType, SubjectListAdapter.SubjectHolder>(DIFF) {

    /**
     * The layout's root view must be a TextView, or this cast fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SubjectHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_subject_chip, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: SubjectHolder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.subjectName
        holder.name.isSelected = item.isSelected
        holder.name.typeface = if (item.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // The lambda captures the item as it was at bind time, so a tap reports that state;
        // tapping the already selected chip passes true.
        holder.name.setOnClickListener { listener.onFilterClicked(item.isSelected, item.subjectId, item.courseId) }
    }

    class SubjectHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<SubjectFilterItemViewType>() {
            override fun areItemsTheSame(old: SubjectFilterItemViewType, new: SubjectFilterItemViewType) =
                old.subjectId == new.subjectId

            override fun areContentsTheSame(old: SubjectFilterItemViewType, new: SubjectFilterItemViewType) = old == new
        }
    }
}

package app.subjectwise

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import bindings.PurchasedCourseScheduleActiveBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.selvoLia.dashboard.SelvoLiaSectionClickListener
import com.dornerio.tbapp.android.selvoLia.schedule.SelvoLiaScheduleDiffCallback
import com.dornerio.tbapp.android.selvoLia.schedule.viewholders.SelvoLiaScheduleActiveViewHolder
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItem

/**
 * The sections of a course's schedule under its subject chips; a tap on a section goes to
 * [listener]. A premium (select) course also shows how much of each section is done.
 */
class SubjectwiseScheduleAdapter(
    private val listener: SelvoLiaSectionClickListener,
    private val isSelvoLia: Boolean
) : ListAdapter<SelvoLiaScheduleItem, SelvoLiaScheduleActiveViewHolder>(SelvoLiaScheduleDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SelvoLiaScheduleActiveViewHolder(
        DataBindingUtil.inflate<PurchasedCourseScheduleActiveBinding>(
            LayoutInflater.from(parent.context), R.layout.purchased_course_schedule_active_item, parent, false
        ),
        listener
    )

    override fun onBindViewHolder(holder: SelvoLiaScheduleActiveViewHolder, position: Int) {
        val item = getItem(position)
        val done = if (isSelvoLia && item.percentage.isNotEmpty())
            holder.itemView.context.getString(R.string.section_percent_done, item.percentage) else ""
        holder.bind(item, done)
    }
}

/*
 * Lists a course's schedule sections and an optional post note in one ListAdapter of mixed items.
 * getItemViewType tells the two kinds apart by class, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder binds each one. Any item that is not a post note is treated as a
 * SelvoLiaScheduleItem. ItemDiff delegates section comparison to SelvoLiaScheduleDiffCallback.
 */
package app.subjectwise

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bindings.PurchasedCourseScheduleActiveBinding
import bindings.PurchasedCourseSchedulePostnoteItemBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.selvoLia.dashboard.SelvoLiaSectionClickListener
import com.dornerio.tbapp.android.selvoLia.schedule.SelvoLiaScheduleDiffCallback
import com.dornerio.tbapp.android.selvoLia.schedule.viewholders.SelvoLiaScheduleActiveViewHolder
import com.dornerio.tbapp.android.selvoLia.schedule.viewholders.SelvoLiaSchedulePostNoteViewHolder
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItem
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSchedulePostNoteItem

/**
 * The sections of a course's schedule under its subject chips; a tap on a section goes to
 * [listener]. A premium (select) course also shows how much of each section is done. The
 * course's post note, when it has one, closes the list.
 */
class SubjectwiseScheduleAdapter(
    private val listener: SelvoLiaSectionClickListener,
    private val isSelvoLia: Boolean
) : ListAdapter<Any, RecyclerView.ViewHolder>(ItemDiff) {

    override fun getItemViewType(position: Int) = if (getItem(position) is SelvoLiaSchedulePostNoteItem) POST_NOTE else SECTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == POST_NOTE)
        SelvoLiaSchedulePostNoteViewHolder(
            DataBindingUtil.inflate<PurchasedCourseSchedulePostnoteItemBinding>(
                LayoutInflater.from(parent.context), R.layout.purchased_course_schedule_postnote_item, parent, false
            )
        )
    else SelvoLiaScheduleActiveViewHolder(
        DataBindingUtil.inflate<PurchasedCourseScheduleActiveBinding>(
            LayoutInflater.from(parent.context), R.layout.purchased_course_schedule_active_item, parent, false
        ),
        listener
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // A post-note holder is bound and the method returns here, so the section code below only
        // ever sees section items.
        if (holder is SelvoLiaSchedulePostNoteViewHolder) return holder.bind(item as SelvoLiaSchedulePostNoteItem)
        item as SelvoLiaScheduleItem
        holder as SelvoLiaScheduleActiveViewHolder
        // Progress text is built only for a premium course with a non-empty percentage: a
        // percentage of "40" is formatted into section_percent_done. In every other case the
        // holder gets an empty string.
        val done = if (isSelvoLia && item.percentage.isNotEmpty())
            holder.itemView.context.getString(R.string.section_percent_done, item.percentage) else ""
        holder.bind(item, done)
    }

    object ItemDiff : DiffUtil.ItemCallback<Any>() {
        private val sections = SelvoLiaScheduleDiffCallback()

        override fun areItemsTheSame(old: Any, new: Any) = if (old is SelvoLiaScheduleItem && new is SelvoLiaScheduleItem)
            /**
             * A section and a post note are never the same item. Any two post notes count as the
             * same row, so a changed note redraws in place rather than being removed and inserted.
             */
            sections.areItemsTheSame(old, new) else old is SelvoLiaSchedulePostNoteItem && new is SelvoLiaSchedulePostNoteItem

        override fun areContentsTheSame(old: Any, new: Any) = if (old is SelvoLiaScheduleItem && new is SelvoLiaScheduleItem)
            /**
             * Reached only when both items are post notes, because areContentsTheSame is asked
             * only after areItemsTheSame returned true; the rows then match when their note text
             * is equal.
             */
            sections.areContentsTheSame(old, new) else (old as SelvoLiaSchedulePostNoteItem).postNote == (new as SelvoLiaSchedulePostNoteItem).postNote
    }

    private companion object {
        const val SECTION = 0
        const val POST_NOTE = 1
    }
}

/*
 * Shows a mixed list of exams (Target) and a followed-groups summary. Target rows use the
 * platform's multiple-choice row: a tap flips the target's enrolment, marks it clicked and updates
 * the check in place without notifying the adapter. The groups row rebuilds one child row per
 * super group on each bind. Any other item gets the plain row, left blank.
 */
package app.lorsator

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.exam.lorsaTor.viewTypes.EnrolledSuperGroupsViewType
import databinding.ExamSelectionItemEnrolledSuperGroupBinding
import databinding.ExamSelectionItemEnrolledSuperGroupsBinding

/**
 * The exam-selection list: each exam a checkable row; a tap toggles its enrolment. The followed
 * groups' row shows each group's name with its followed exams.
 */
class LorsaTorAdapter(context: Context) : ListAdapter<Any, RecyclerView.ViewHolder>(LorsaTorDiffCallback(context)) {

    /**
     * Made public so that code holding the adapter can read items by position.
     */
    public override fun getItem(position: Int): Any = super.getItem(position)

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is Target -> TARGET
        is EnrolledSuperGroupsViewType -> ENROLLED_SUPER_GROUPS
        else -> OTHER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the groups row has its own layout; Target rows and every other type share the
        // checkable row.
        if (viewType == ENROLLED_SUPER_GROUPS) {
            return EnrolledSuperGroupsViewHolder(ExamSelectionItemEnrolledSuperGroupsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EnrolledSuperGroupsViewHolder) {
            holder.bind(getItem(position) as EnrolledSuperGroupsViewType)
            return
        }
        val row = holder.itemView as CheckedTextView
        val target = getItem(position) as? Target
        // Blanked, with its listener removed, so a recycled row doesn't keep an earlier exam's
        // text, tick or click action.
        if (target == null) {
            row.text = ""
            row.isChecked = false
            row.setOnClickListener(null)
            return
        }
        row.text = target.properties.title
        row.isChecked = target.isEnrolled
        // The change lives only on the Target object and the list isn't re-submitted, so the
        // groups row's text is refreshed only when that row is bound again.
        row.setOnClickListener {
            target.isEnrolled = !target.isEnrolled
            target.isClicked = true
            row.isChecked = target.isEnrolled
        }
    }

    private class EnrolledSuperGroupsViewHolder(private val binding: ExamSelectionItemEnrolledSuperGroupsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: EnrolledSuperGroupsViewType) {
            val groups = binding.root as ViewGroup
            // Cleared first, because a recycled holder would otherwise add its groups after the
            // previous ones.
            groups.removeAllViews()
            item.enrolledSuperGroupsList.forEach { superGroup ->
                val row = ExamSelectionItemEnrolledSuperGroupBinding.inflate(LayoutInflater.from(groups.context), groups, true)
                row.superGroupNameTv.text = superGroup.properties.title
                row.enrolledTargetsTv.text = superGroup.targets.filter { it.isEnrolled }.joinToString(", ") { it.properties.title }
            }
        }
    }

    companion object {
        private const val TARGET = 1
        private const val OTHER = 0
        private const val ENROLLED_SUPER_GROUPS = 2
    }
}

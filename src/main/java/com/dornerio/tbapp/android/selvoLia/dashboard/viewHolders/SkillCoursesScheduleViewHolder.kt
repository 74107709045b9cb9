/*
 * Sets up two lists in one dashboard row and binds both from one SelvoLiaScheduleItemViewType. The
 * subject chips are horizontal and fed by SubjectListAdapter; the sections are vertical and fed by
 * SubjectwiseScheduleAdapter. The observers close a loop: a chip click arrives through
 * onFilterClicked, which asks the schedule view model for that subject's filtered schedule. The
 * result comes back through selvoLiaScheduleFilteredItems and rebinds this same holder.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.subjectwise.SubjectListAdapter
import app.subjectwise.SubjectwiseScheduleAdapter
import bindings.CourseDashboardScheduleBinding
import com.dornerio.tbapp.android.selvoLia.dashboard.SelvoLiaDashboardViewModel
import com.dornerio.tbapp.android.selvoLia.schedule.SelvoLiaScheduleViewModel
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItemViewType

/**
 * A skill course's schedule on its dashboard: subject chips over the sections. A chip loads that
 * subject's sections; a tap on a section goes to the dashboard's view model.
 */
class SkillCoursesScheduleViewHolder(
    context: Context,
    private val scheduleViewModel: SelvoLiaScheduleViewModel,
    viewModel: SelvoLiaDashboardViewModel,
    private val binding: CourseDashboardScheduleBinding,
    lifecycleOwner: LifecycleOwner
) : RecyclerView.ViewHolder(binding.root) {

    private val subjects = SubjectListAdapter(scheduleViewModel)
    private val sections = SubjectwiseScheduleAdapter(viewModel, false)

    init {
        binding.scheduleSubjectsRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.scheduleSubjectsRv.adapter = subjects
        binding.scheduleSectionsRv.layoutManager = LinearLayoutManager(context)
        binding.scheduleSectionsRv.adapter = sections
        // These observers are tied to lifecycleOwner rather than to the holder, so they stay
        // registered as long as that owner lives. A missing course id is sent as an empty string.
        scheduleViewModel.onFilterClicked.observe(lifecycleOwner) {
            scheduleViewModel.getFilteredSchedule(it.courseId.orEmpty(), it.filterId)
        }
        scheduleViewModel.selvoLiaScheduleFilteredItems.observe(lifecycleOwner) { bind(it) }
    }

    fun bind(schedule: SelvoLiaScheduleItemViewType) {
        binding.scheduleSubjectsRv.visibility = if (schedule.filterList.isEmpty()) View.GONE else View.VISIBLE
        subjects.submitList(schedule.filterList)
        sections.submitList(schedule.sectionList)
    }
}

package com.dornerio.tbapp.base

/** What a course schedule screen tells its view model about its subject filters. */
interface ScheduleViewModelContract {

    /** The filter [filterId] of course [courseId] was tapped; [isSelected] is its state before the tap. */
    fun onFilterClicked(isSelected: Boolean, filterId: String, courseId: String)
}

package app.network.api

import com.dornerio.tbapp.models.masterclassmodule.promotion.MasterclassReminderPopup
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson

/**
 * Clicks on the masterclass items of a course list (a super group chip, a lesson card, its
 * reminder bell). The screens' view models name their handlers differently: each name forwards to
 * the next, so the one a view model overrides is the one that runs.
 */
interface CourseItemListener {
    fun onReminderClicked(item: Lesson) = onReminderClick(item)
    fun onReminderClick(item: Lesson) = onReminderRequested(item)
    fun onReminderRequested(item: Lesson) {}

    fun onSuperGroupClicked(item: MCSuperGroup, position: Int) = onSuperGroupClick(item, position)
    fun onSuperGroupClick(item: MCSuperGroup, position: Int) = onCategorySelected(item, position)
    fun onCategorySelected(item: MCSuperGroup, position: Int) = onSupergroupSelected(item, position)
    fun onSupergroupSelected(item: MCSuperGroup, position: Int) {}

    fun onLessonClicked(item: Lesson) = onLessonClick(item)
    fun onLessonClick(item: Lesson) = onLessonSelected(item)
    fun onLessonSelected(item: Lesson) = onItemClick(item)
    fun onItemClick(item: Lesson) {}

    fun onRemindMeClicked(item: MasterclassReminderPopup) {}
}

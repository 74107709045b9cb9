/*
 * Asks selvoLiaScheduleRepo for the study plan of one class in a course, always passing true.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItemViewType

suspend fun SelvoLiaDashboardRepo.fetchSkillCoursesScheduleItem(
    courseId: String,
    classId: String
): SelvoLiaScheduleItemViewType {

    return selvoLiaScheduleRepo.getSelvoLiaStudyPlan(courseId, classId, true)

}

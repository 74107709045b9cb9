/*
 * Asks the api whether the given daily-schedule class can be accessed, passing its id and the
 * repository's isSkillCourse flag.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.course.access.CourseAccessResponse
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClass

internal suspend fun TbSelectRepo.fetchCourseAccess(
    dailyScheduleClass: DailyScheduleClass
): CourseAccessResponse? {
    // blocking read of the request result, no suspension
    return api.getCourseAccess(dailyScheduleClass.id, isSkillCourse).blockingGet()
}

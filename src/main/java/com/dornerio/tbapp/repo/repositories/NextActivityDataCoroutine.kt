/*
 * Suspends on the service call that returns the current activity for the given course.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData

suspend fun SelvoLiaDashboardRepo.fetchNextActivityData(courseId: String): CurrentActivityData {
    return service.getCurrentActivity(courseId)
}

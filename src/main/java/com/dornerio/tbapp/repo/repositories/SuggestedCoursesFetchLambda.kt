/*
 * When run as a suspend block, fetches the first page of upcoming classes for the repo's super
 * group and skill-course flag.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.suggestedCourses.UpcomingClassesResponse
import kotlinx.coroutines.CoroutineScope

private class SuggestedCoursesFetchLambda(
    private val repo: TbSelectRepo,
): suspend (CoroutineScope) -> UpcomingClassesResponse {
    /**
     * The store takes offset and limit as strings, so this asks for items from 0, at most 4.
     */
    override suspend fun invoke(scope: CoroutineScope) = repo.courseStore.getUpcomingClasses(
        offset = "0",
        limit = "4",
        superGroupId = repo.superGroupIdOf(),
        isSkill = repo.isSkillCourse()
    )
}

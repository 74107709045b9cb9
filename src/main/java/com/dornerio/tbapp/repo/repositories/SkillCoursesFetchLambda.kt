package com.dornerio.tbapp.repo.repositories

import kotlinx.coroutines.CoroutineScope

// Skill courses are not fetched here; the result is always null.
private class SkillCoursesFetchLambda(
    private val repo: TbSelectRepo,
): suspend (CoroutineScope) -> Nothing? {
    /**
     * Returns null without calling repo, so callers must treat null as no skill courses.
     */
    override suspend fun invoke(scope: CoroutineScope): Nothing? = null
}

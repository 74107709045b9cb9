package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel

/**
 * Only live and upcoming lessons are requested; isVod is passed through unchanged.
 */
internal suspend fun TbSelectRepo.fetchMasterclassLessons(
    courseId: String,
    isVod: Boolean
): LessonsModel? {
    // paging arguments are left at their defaults
    return otherApi.fetchLessons(courseId, "live,upcoming", isVod = isVod)
}

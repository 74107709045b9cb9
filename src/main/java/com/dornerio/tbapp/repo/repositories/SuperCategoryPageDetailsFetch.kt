/*
 * Returns super-category page details for an exam id through the repository's
 * getSuperCategoryPageDetails.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails.TargetSuperGroupCategoryPageResponse

internal suspend fun TbSelectRepo.fetchSuperCategoryPageDetails(
    examId: String
): TargetSuperGroupCategoryPageResponse? {
    return getSuperCategoryPageDetails(examId)
}

/*
 * Returns custom groups for the exam ids through the repository's getCustomGroups.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.customGroups.CustomGroupsResponse

internal suspend fun TbSelectRepo.fetchCustomGroups(
    examIds: String
): CustomGroupsResponse? {
    return getCustomGroups(examIds)
}

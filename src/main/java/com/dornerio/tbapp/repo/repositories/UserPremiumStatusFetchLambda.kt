/*
 * When run as a suspend block, returns the user's premium status from the user data repository,
 * queried with the repo's skill-course flag.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.premium.TbSelectUserPremiumStatusResponse
import kotlinx.coroutines.CoroutineScope

private class UserPremiumStatusFetchLambda(
    private val repo: TbSelectRepo,
): suspend (CoroutineScope) -> TbSelectUserPremiumStatusResponse {
    override suspend fun invoke(scope: CoroutineScope) = repo.userDataRepo().getPremiumStatus(repo.isSkillCourse())
}

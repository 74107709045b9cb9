/*
 * Returns the premium status from the user data repository, in one suspending call per invocation.
 */
package testpromotion

import com.dornerio.tbapp.models.tbSelect.premium.TbSelectUserPremiumStatusResponse

class SelectUserStatusCoroutine(
    private val repo: PromotionRepository
) {
    operator suspend fun invoke(): TbSelectUserPremiumStatusResponse {
        return repo.userDataRepo.getPremiumStatus()
    }
}

/*
 * Reads the user's premium status from the user data repository, taking no parameters.
 */
package testpromotion

import com.dornerio.tbapp.models.tbSelect.premium.TbSelectUserPremiumStatusResponse

suspend fun selectUserStatusFetch(
    promotionRepository: PromotionRepository
): TbSelectUserPremiumStatusResponse = promotionRepository.userDataRepo().getPremiumStatus()

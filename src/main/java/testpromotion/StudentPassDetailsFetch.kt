/*
 * Gets the user's pass details from the user data repository.
 */
package testpromotion

import com.dornerio.tbapp.models.events.UserPassDetailsData

suspend fun studentPassDetailsFetch(
    promotionRepository: PromotionRepository
): UserPassDetailsData = promotionRepository.userDataRepo().getUserPassDetails()

/*
 * Makes the same user pass details call as studentPassDetailsFetch.
 */
package testpromotion

import com.dornerio.tbapp.models.events.UserPassDetailsData

suspend fun studentPassFetch(
    promotionRepository: PromotionRepository
): UserPassDetailsData = promotionRepository.userDataRepo().getUserPassDetails()

/*
 * Loads the passes page from the pass screen service, using the page id the repository supplies.
 */
package testpromotion

import com.dornerio.tbapp.models.pageScreen.PassesPageRespose

suspend fun passesPageInfoFetch(
    promotionRepository: PromotionRepository
): PassesPageRespose = promotionRepository.passScreenService().getPassPage(promotionRepository.passPageId())

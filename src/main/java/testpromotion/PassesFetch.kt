/*
 * Loads passes data from the course module repository; takes no test id.
 */
package testpromotion

import com.dornerio.tbapp.models.events.EventGsonTBPasses

suspend fun passesFetch(
    promotionRepository: PromotionRepository
): EventGsonTBPasses = promotionRepository.courseModuleRepo().getTbPasses()

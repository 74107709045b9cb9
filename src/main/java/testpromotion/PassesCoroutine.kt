/*
 * Invoking an instance suspends until the course module repository returns the passes data.
 */
package testpromotion

import com.dornerio.tbapp.models.events.EventGsonTBPasses

class PassesCoroutine(private val repo: PromotionRepository) {

    suspend operator fun invoke(): EventGsonTBPasses {
        return repo.courseModuleRepository.getTbPasses()
    }
}

/*
 * Fetches TB passes by delegating, with one suspend call, to the repo's courseModuleRepository.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.events.EventGsonTBPasses

internal class TbPassesCoroutine(private val repo: PreviousYearPaperRepo) {
    suspend operator fun invoke(): EventGsonTBPasses {
        return repo.courseModuleRepository.getTbPasses()
    }
}

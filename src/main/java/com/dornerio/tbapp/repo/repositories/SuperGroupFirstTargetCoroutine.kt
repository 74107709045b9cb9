/*
 * Fetches super-group targets for targetId from the repo's syriTorService, making the same call as
 * IndividualSuperGroupTargetCoroutine.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.common.pyp.SuperGroupTargets_PyPResponse

internal class SuperGroupFirstTargetCoroutine(private val repo: PreviousYearPaperRepo, private val targetId: String) {
    suspend operator fun invoke(): SuperGroupTargets_PyPResponse {
        return repo.syriTorService.getSuperGroupTargets(targetId)
    }
}

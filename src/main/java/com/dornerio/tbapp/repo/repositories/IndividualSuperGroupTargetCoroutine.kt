/*
 * Fetches the super-group targets for targetId through the repo's syriTorService;
 * SuperGroupFirstTargetCoroutine makes the same call.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.common.pyp.SuperGroupTargets_PyPResponse

internal class IndividualSuperGroupTargetCoroutine(private val repo: PreviousYearPaperRepo, private val targetId: String) {
    suspend operator fun invoke(): SuperGroupTargets_PyPResponse {
        return repo.syriTorService.getSuperGroupTargets(targetId)
    }
}

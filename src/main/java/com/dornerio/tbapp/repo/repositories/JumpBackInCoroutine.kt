/*
 * Fetches the jump-back-in response from the repo's pypService with one suspend call that takes no
 * arguments.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.common.pyp.JumpBackInResponse

internal class JumpBackInCoroutine(private val repo: PreviousYearPaperRepo) {
    suspend operator fun invoke(): JumpBackInResponse {
        return repo.pypService.getJumpBackIn()
    }
}

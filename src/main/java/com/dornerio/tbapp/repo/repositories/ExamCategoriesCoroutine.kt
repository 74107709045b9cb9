/*
 * Fetches the target super-group response with one suspend call to the repo's syriTorService,
 * passing an empty string argument.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.common.pyp.TargetSuperGroupResponse

internal class ExamCategoriesCoroutine(private val repo: PreviousYearPaperRepo) {
    suspend operator fun invoke(): TargetSuperGroupResponse {
        return repo.syriTorService.getTargetSuperGroup("")
    }
}

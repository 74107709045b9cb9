/*
 * Fetches user pass details by delegating, with one suspend call, to the repo's userDataRepo.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.events.UserPassDetailsData

internal class StudentPassDetailsCoroutine(private val repo: PreviousYearPaperRepo) {
    suspend operator fun invoke(): UserPassDetailsData {
        return repo.userDataRepo.getUserPassDetails()
    }
}

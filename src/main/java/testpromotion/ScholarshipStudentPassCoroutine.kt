/*
 * Invoking returns user pass details from the user data repository, with no arguments needed.
 */
package testpromotion

import com.dornerio.tbapp.models.events.UserPassDetailsData

class ScholarshipStudentPassCoroutine(
    private val repo: PromotionRepository
) {
    operator suspend fun invoke(): UserPassDetailsData {
        return repo.userDataRepo.getUserPassDetails()
    }
}

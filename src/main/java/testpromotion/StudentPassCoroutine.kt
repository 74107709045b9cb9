/*
 * Fetches user pass details from the user data repository each time the instance is invoked.
 */
package testpromotion

import com.dornerio.tbapp.models.events.UserPassDetailsData

class StudentPassCoroutine(
    private val repo: PromotionRepository
) {
    operator suspend fun invoke(): UserPassDetailsData {
        return repo.userDataRepo.getUserPassDetails()
    }
}

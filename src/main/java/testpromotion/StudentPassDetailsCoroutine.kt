/*
 * A no-argument suspend call that returns the user pass details loaded by the user data
 * repository.
 */
package testpromotion

import com.dornerio.tbapp.models.events.UserPassDetailsData

class StudentPassDetailsCoroutine(private val repo: PromotionRepository) {

    operator suspend fun invoke(): UserPassDetailsData {
        return repo.userDataRepo.getUserPassDetails()
    }
}

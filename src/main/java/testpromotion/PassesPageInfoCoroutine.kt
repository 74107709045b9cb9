/*
 * Loads the passes page whose id the repository holds, reading that id again on each invocation.
 */
package testpromotion

import com.dornerio.tbapp.models.pageScreen.PassesPageRespose

class PassesPageInfoCoroutine(
    private val repo: PromotionRepository
) {
    suspend operator fun invoke(): PassesPageRespose {
        return repo.passScreenService.getPassPage(
            repo.passPageId
        )
    }
}

/*
 * Fetches a test's scholarship leaderboard from the promotion service, with the second argument
 * fixed at true.
 */
package testpromotion

import com.dornerio.tbapp.models.scholarshipTest.rewards.LeaderBoardData

suspend fun leaderBoardFetch(
    promotionRepository: PromotionRepository,
    testId: String
): LeaderBoardData = promotionRepository.testPromotionService().getScholarshipLeaderBoard(testId, true)

/*
 * Fetches a test's leaderboard on the IO dispatcher and turns it into a display list. The first
 * three entries are grouped into one top-three item, then each later entry follows as its own rank
 * item. Flags on those items mark where the rest section starts and ends, and marks are formatted
 * to at most two decimals.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tests.leaderboard.GetLeaderBoardData
import com.dornerio.tbapp.models.tests.leaderboard.LeaderBoardRankItem
import com.dornerio.tbapp.models.tests.leaderboard.LeaderBoardTop3Item
import com.dornerio.tbapp.models.tests.leaderboard.LeaderboardItem
import com.dornerio.tbapp.network.BaseRepository
import java.text.DecimalFormat
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.network.api.TestApi

class TestLeaderBoardRepo : BaseRepository() {

    private val testService: TestApi = retrofit.create(TestApi::class.java)

    /**
     * DecimalFormat("#.##") drops trailing zeros and keeps at most two decimals: 90.0 gives "90",
     * 87.5 gives "87.5", 72.456 gives "72.46".
     */
    private fun LeaderboardItem.toRankItem(
        isFirstOfRest: Boolean = false,
        isLast: Boolean = false,
        isLastOfFour: Boolean = false
    ) = LeaderBoardRankItem(
        name,
        DecimalFormat("#.##").format(marks),
        totalMarks,
        dp,
        rank,
        isFirstOfRest,
        isLast,
        isLastOfFour
    )

    private fun buildLeaderBoardItems(data: GetLeaderBoardData) = mutableListOf<Any>().apply {
        val topItems = arrayListOf<LeaderBoardRankItem>()
        val restItems = arrayListOf<Any>()

        data.data?.forEachIndexed { index, leaderBoardRankItem ->
            when {
                index < 3 -> {
                    topItems.add(leaderBoardRankItem.toRankItem())
                }
                // Index 3 is tested before the last-index case, so with exactly four entries the
                // fourth gets only isLastOfFour; with six, index 3 is isFirstOfRest, index 4 has
                // no flag and index 5 is isLast.
                index == 3 -> {
                    if (data.data!!.size == 4) {
                        restItems.add(leaderBoardRankItem.toRankItem(isLastOfFour = true))
                    } else {
                        restItems.add(leaderBoardRankItem.toRankItem(isFirstOfRest = true))
                    }
                }
                index == (data.data!!.size - 1) -> {
                    restItems.add(leaderBoardRankItem.toRankItem(isLast = true))
                }
                else -> {
                    restItems.add(leaderBoardRankItem.toRankItem())
                }
            }
        }

        // A null or empty data list yields an empty result, since neither group is added.
        if (topItems.isNotEmpty()) {
            add(LeaderBoardTop3Item(topItems))
        }

        if (restItems.isNotEmpty()) {
            addAll(restItems)
        }
    }

    /**
     * async followed at once by await runs the call inside the IO context and rethrows any failure
     * to the caller.
     */
    suspend fun getLeaderBoardData(testId: String) = withContext(ioDispatcher) {
        async {
            testService.getLeaderBoardData(testId)
        }.await().let(::buildLeaderBoardItems)
    }
}

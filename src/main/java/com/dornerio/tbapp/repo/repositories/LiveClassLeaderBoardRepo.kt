/*
 * Fetches a live class leaderboard through LivePollingRepo on the IO dispatcher and reshapes it
 * for display. The first three entries receive rank colors as topThreeRankers. Later entries are
 * re-ranked from 4 onward into topRankers, and the current user is flagged among them.
 * iAmInTopRankers is also set. The data object from the response is changed in place and returned,
 * and a null response or null data yields null.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.liveClassPolling.leaderboard.ClassLeaderBoardData
import com.dornerio.tbapp.models.liveClassPolling.summary.Ranker
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

class LiveClassLeaderBoardRepo : BaseRepository() {
    private var livePollingRepo = LivePollingRepo()
    suspend fun getClassLeaderBoard(
        classId: String,
        entityId: String,
        parentType: String,
        sid: String
    ): ClassLeaderBoardData? {
        return withContext(getIoDispatcher()) {
            livePollingRepo.getClassLeaderBoard(
                classId,
                entityId,
                parentType,
                sid
            )?.data?.let { data ->

                data.leaderboard?.let { leaderboard ->
                    if (leaderboard.size > 3) {
                        data.topThreeRankers =
                            livePollingRepo.assignRankColors(
                                leaderboard.subList(
                                    0,
                                    3
                                )
                            )
                    }
                    if (leaderboard.size <= 3) {
                        data.topThreeRankers =
                            livePollingRepo.assignRankColors(leaderboard)
                    }
                }


                data.leaderboard?.let { leaderboard ->

                    val userInfo = data.userInfo?.get(0)
                    // The check covers the whole leaderboard, not just the top three, so the flag
                    // is true whenever the user's sid appears anywhere in it. The user is taken as
                    // the first entry of userInfo, and a null userInfo list compares against null.
                    data.iAmInTopRankers = leaderboard.any { it.sid ==  userInfo?.sid }
                    val otherList = mutableListOf<Ranker>()
                    if (leaderboard.size > 3) {
                        // The index restarts at zero in the sublist, hence rank = index + 4. For
                        // example, the fourth overall entry (index 0) gets rank 4 and the sixth
                        // (index 2) gets rank 6.
                        leaderboard.subList(3, leaderboard.size)
                            .forEachIndexed { index, ranker ->
                                if (ranker.sid == userInfo?.sid) {
                                    otherList.add(
                                        ranker.copy(
                                            rank = index + 4,
                                            isCurrentUser = true
                                        )
                                    )
                                } else {
                                    otherList.add(ranker.copy(rank = index + 4))
                                }
                            }
                        // topRankers is assigned only when there are more than three entries;
                        // otherwise it keeps the value from the response.
                        data.topRankers = otherList
                    }
                }

                return@let data
            }
        }
    }

}

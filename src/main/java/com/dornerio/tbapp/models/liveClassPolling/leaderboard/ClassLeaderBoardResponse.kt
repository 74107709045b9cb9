/*
 * A nullable success flag and the class leaderboard data.
 */
package com.dornerio.tbapp.models.liveClassPolling.leaderboard

import androidx.annotation.Keep

@Keep
class ClassLeaderBoardResponse(var success: Boolean? = null, var data: ClassLeaderBoardData? = null)

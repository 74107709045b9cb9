package pollresult

import com.dornerio.tbapp.models.liveClassPolling.Option
import com.dornerio.tbapp.models.liveClassPolling.summary.Ranker

/** The result card shown after a poll: right, wrong or skipped text and icon, the right options and how many got it right. */
data class StatResultCard(
    val titleRes: Int,
    val userName: String,
    val iconRes: Int,
    val correctOptions: List<Int> = emptyList(),
    val correctPercent: String? = null
)

/** The leaderboard under a poll result: the rankers, and the student's own row when they aren't among them. */
data class LeaderboardInfo(
    val showMyInfo: Boolean = false,
    val rankers: List<Ranker>? = null,
    val userName: String,
    val resultIcon: Int? = null,
    val rank: String? = null,
    val isCorrect: Boolean? = null,
    val timeTaken: String? = null,
    val userImage: String? = null
)

/** A choice question's options (checked, scored) with its result card and leaderboard once results are in. */
data class OptionsState(
    val options: List<Option>,
    val resultCard: StatResultCard? = null,
    val leaderboardInfo: LeaderboardInfo? = null
)

/** A numerical question's result: the student's answer, how many were right, and the right/wrong chart. */
data class NumericalResultState(
    val answer: Double? = null,
    val correctPercent: Double? = null,
    val resultCard: StatResultCard,
    val audienceStatsChart: Map<String, Double>? = null,
    val leaderboardInfo: LeaderboardInfo? = null
)

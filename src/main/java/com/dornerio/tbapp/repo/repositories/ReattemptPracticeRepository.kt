package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.practice.models.ReattemptScore
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/** The reattempt page of a practice: the student's score card from the practice summary, and the question-state filters. */
class ReattemptPracticeRepository(private val resources: Resources) : BaseRepository() {

    private val cytaNoRepository = CytaNoRepository()

    /** [0] the score card, [1] the filters; a practice without a summary gets an empty card. */
    suspend fun getReattemptData(bundle: CytaNoNewBundle): List<Any> = withContext(getIoDispatcher()) {
        val summary = cytaNoRepository.getSummary(bundle)
        val score = ReattemptScore.Score()
        summary?.let {
            score.accuracy = it.accuracy
            score.speed = it.speed
            score.targetAccuracy = it.targetAccuracy.toInt()
            score.targetSpeed = it.targetSpeed
            score.accuracyStage = it.accuracyStage
            score.speedStage = it.speedStage
        }
        val onTarget = summary != null && score.accuracy >= score.targetAccuracy
        val card = ReattemptScore(
            score,
            resources.getString(if (onTarget) R.string.reattempt_on_target else R.string.reattempt_below_target),
            resources.getString(R.string.reattempt_practice)
        )
        listOf(card, FilterRepository().getFilterList(resources))
    }
}

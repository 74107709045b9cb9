/*
 * Fetches suggested targets on the IO dispatcher and wraps the response together with a list of
 * its targets. A null or empty target list becomes an empty list, so callers always get a non-null
 * list.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.suggestedTargets.SuggestedTargetsResponse
import com.dornerio.tbapp.models.whatExam.WhatExamsResponse
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import services.StudentsService

class WhatExamRepo : BaseRepository() {

    private val suggestedTargetsService = getRetrofit().create(StudentsService::class.java)
    private val targetsRepo = TargetRepo()

    private fun SuggestedTargetsResponse.toWhatExamsResponse(): WhatExamsResponse {
        val availableTargets = arrayListOf<Target>()
        val targets = targetsData.targets
        if (!targets.isNullOrEmpty()) {
            availableTargets.addAll(targets)
        }
        // The whole response is kept as the first argument, beside the copied target list.
        return WhatExamsResponse(
            this,
            availableTargets
        )
    }

    suspend fun getDashboardSuggestedTargetResponse(): WhatExamsResponse = withContext(ioDispatcher) {
        // The request is sent with an empty string as its only argument.
        async { suggestedTargetsService.getSuggestedTargets("") }
            .await()
            .toWhatExamsResponse()
    }

}

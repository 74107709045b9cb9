/*
 * When run as a suspend block, converts one Classes entry into a LiveCoaching using the response's
 * curTime and appends it to a list the caller owns and reads afterwards.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoaching
import com.dornerio.tbapp.models.tbSelect.response.Classes
import com.dornerio.tbapp.models.tbSelect.response.MyClassesResponse
import kotlinx.coroutines.CoroutineScope

import java.util.ArrayList

private class LiveCoachingMapLambda(
    private val repo: TbSelectRepo,
    private val classes: Classes,
    private val response: MyClassesResponse,
    private val list: ArrayList<LiveCoaching>,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        list.add(
            repo.run {
                // repo.run makes TbSelectRepo the receiver, so toLiveCoaching is resolved within
                // the repo's scope.
                classes.toLiveCoaching(response.curTime)
            }
        )
    }
}

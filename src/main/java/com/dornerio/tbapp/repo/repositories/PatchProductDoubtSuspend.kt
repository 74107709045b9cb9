/*
 * Runs patchProductDoubtResponse inside coroutineScope and awaits its single async result at once,
 * so callers suspend until the update returns.
 */
package com.dornerio.tbapp.repo.repositories

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun DoubtsRepo.patchProductDoubtSuspend(productId: String, doubtDescription: String, doubtId: String) = coroutineScope {
    val response = async { patchProductDoubtResponse(productId, doubtDescription, doubtId) }
    response.await()
}

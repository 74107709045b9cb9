/*
 * Provides two sign-in steps as flows: fetching a custom token from the backend service, then
 * signing into Firebase Auth with it. getFirebaseToken emits one response on ioDispatcher. The
 * sign-in method bridges the auth task's callbacks into a callbackFlow.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.ixbeVex.model.FirebaseTokenResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import app.firebase.TBFirebaseUtil
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import services.FirebaseService

class FirebaseRepo : BaseRepository() {

    val firebaseService: FirebaseService = retrofit.create(FirebaseService::class.java)


    fun getFirebaseToken(): Flow<FirebaseTokenResponse> = flow {
        val response = firebaseService.getToken()
        emit(response)
    }.flowOn(ioDispatcher)

    /**
     * On success it sends Success with the task but does not close, so collection waits at
     * awaitClose until cancelled. On failure it sends Error and closes with the exception, ending
     * collection with that error.
     */
    fun singInWithCustomTokenOnFirebase(token: String): Flow<RequestResult<Any>> = callbackFlow {
        val auth = TBFirebaseUtil.getAuth()
        val task = auth.signInWithCustomToken(token)

        task.addOnCompleteListener {
            // This listener also runs on failure, and the isSuccessful check keeps it from sending
            // anything then.
            if (it.isSuccessful && isActive) {
                trySend(
                    RequestResult.Success(it)
                )
            }
        }.addOnFailureListener {
            if (isActive) {
                trySend(
                    RequestResult.Error(it)
                )

                close(it)
            }
        }

        awaitClose()
    }
}

/*
 * Wraps the Retrofit NotificationService to delete, page and count notifications for the user
 * whose id is read from MySharedPreferences on each call. Every function switches to the IO
 * dispatcher, starts the request in async and awaits it at once. Calls therefore run one at a
 * time, and the caller suspends until the response arrives.
 */
package com.dornerio.tbapp.repo.repositories

import app.network.api.NotificationService
import com.dornerio.tbapp.models.notification.NotificationCountResponse
import com.dornerio.tbapp.models.notification.NotificationDeleteResponse
import com.dornerio.tbapp.models.notification.NotificationResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class NotificationRepo : BaseRepository() {

    val service = getRetrofit().create(NotificationService::class.java)

    /**
     * Sets the field on the same response object and returns it, so the delete result carries the
     * list position the caller passed in.
     */
    private fun applyDeletePosition(
        response: NotificationDeleteResponse,
        position: Int
    ): NotificationDeleteResponse {
        response.deletePosition = position
        return response
    }

    suspend fun deleteNotification(
        id: String,
        position: Int
    ): NotificationDeleteResponse = withContext(getIoDispatcher()) {
        val deferred = async {
            service.deleteNotifications(
                sid = MySharedPreferences.getUserId(),
                activities = id
            )
        }
        // The position is never sent to the service; it is attached only after the response
        // arrives, so the caller can match the result back to its list row.
        applyDeletePosition(
            response = deferred.await(),
            position = position
        )
    }

    suspend fun getNotification(page: Int, pageSize: Int): NotificationResponse {
        return withContext(getIoDispatcher()) {
            val deferred = async {
                // page is forwarded unchanged as skip, so the service receives the page value
                // itself as the skip count, not page times pageSize.
                service.getNotifications(
                    sid = MySharedPreferences.getUserId(),
                    skip = page,
                    limit = pageSize
                )
            }
            deferred.await()
        }
    }

    /**
     * isBell defaults to false and is forwarded as the isSkillCourse parameter.
     */
    suspend fun getNotificationCount(isBell: Boolean = false): NotificationCountResponse {
        return withContext(getIoDispatcher()) {
            val deferred = async {
                service.getNotificationCount(
                    sid = MySharedPreferences.getUserId(),
                    isSkillCourse = isBell
                )
            }
            deferred.await()
        }
    }
}

/*
 * Declares Retrofit suspend calls for a student's notifications: the count, a paged list and a
 * delete. Each call is keyed by the student id in the path.
 */
package app.network.api

import com.dornerio.tbapp.models.notification.NotificationCountResponse
import com.dornerio.tbapp.models.notification.NotificationDeleteResponse
import com.dornerio.tbapp.models.notification.NotificationResponse
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NotificationService {

    /**
     * isSkillCourse has no default, so every caller must choose true or false.
     */
    @GET("api/v2/students/{sid}/notification/count")
    suspend fun getNotificationCount(
        @Path("sid") sid:String,
        @Query("isSkillCourse") isSkillCourse:Boolean
    ): NotificationCountResponse

    /**
     * skip and limit are required and sent as given, so the caller owns the paging position.
     */
    @GET("api/v2/students/{sid}/notification")
    suspend fun getNotifications(
        @Path("sid") sid:String,
        @Query("skip") skip:Int,
        @Query("limit") limit: Int
    ): NotificationResponse

    /**
     * The DELETE has no body, so the items to remove are named only by the activities query
     * string.
     */
    @DELETE("api/v2/students/{sid}/notification")
    suspend fun deleteNotifications(
        @Path("sid") sid:String,
        @Query("activities") activities:String,

    ): NotificationDeleteResponse

}

/*
 * Declares Retrofit calls for a chat room's replay: room info by group id, replayed messages
 * fetched either by room id with query filters or from a direct URL, the members list, and message
 * reports. All calls except fetchMembers are suspend functions that return the parsed body or
 * throw on an error response. fetchMembers returns an RxJava Single instead. The calls share no
 * state and need no set order.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.videoModule.chats.models.server.offlineReplay.chatRoomInfo.ChatRoomInfoResponse
import com.dornerio.tbapp.models.ixbeVex.model.MembersResponse
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.ReplayChatResponse
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.ReplayMessage
import com.dornerio.tbapp.models.tbSelect.reqCall.response.CommonResponseWithMessageOnly
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.ArrayList

interface ChatReplayService {

    @GET("api/v1/chat/info/{groupID}")
    suspend fun getChatRoomInfo(
        @Path("groupID") groupId: String,

    ): ChatRoomInfoResponse

    /**
     * Every filter defaults to an empty string or 0, and Retrofit leaves out only null query
     * values. A call with just roomId therefore still sends videoTime=, preFill=0, postFill=,
     * start= and end=.
     */
    @GET("api/v1/chat/messages/{roomID}")
    suspend fun getReplayMessages(
        @Path("roomID") roomId: String,
        @Query("videoTime") videoTime: String       = "",
        @Query("preFill") preFill: Int              = 0,
        @Query("postFill") postFill: String         = "",
        @Query("start") start: String               = "" ,
        @Query("end") end: String                   = ""  ,
    ): ReplayChatResponse

    @GET
    suspend fun  getReplayMessagesByUrl(
        @Url url:String
    ):ArrayList<ReplayMessage>



        /**
         * This method is not suspending. It returns a Single.
         */
        @GET("api/v1/students/fetchusers")
        fun fetchMembers(
            @Query("students") students: String,
            @Query("admins") admins:String
        ):Single<MembersResponse>

        /**
         * All four values go in the query string of a POST that has no body.
         */
        @POST("api/v1/chat/report-messages")
        suspend fun reportChatMessage(
            @Query("chatMsgId") chatMsgId:String,
            @Query("eventId") eventId:String,
            @Query("reportedUserId") reportedUserId:String,
            @Query("report")report: String
        ):CommonResponseWithMessageOnly


}

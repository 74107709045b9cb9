/*
 * Fetches the chat emoji list, with its type fixed in the path's query string.
 */
package app.network.api

import com.dornerio.tbapp.models.emoji.EmojisListResponse
import retrofit2.http.GET

interface EmojiService {

    @GET("api/v1/common/data?type=chatEmoji")
    suspend fun getChatEmojis():EmojisListResponse
}

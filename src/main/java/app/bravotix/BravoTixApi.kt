/*
 * Declares a Retrofit endpoint that posts the selected super-group ids as one query parameter and
 * returns the parsed response.
 */
package app.bravotix

import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.bravoTixBottomSheet.PostSuperGroupsResponse
import retrofit2.http.POST
import retrofit2.http.Query

interface BravoTixApi {

    @POST("api/v1/live-panel/filter")
    suspend fun postFilter(
        @Query("SGTarget") sgTarget: String
    ): PostSuperGroupsResponse

}

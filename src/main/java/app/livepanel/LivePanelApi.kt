/*
 * Declares the two Retrofit calls the live panel uses, both suspending GETs, one for filter data
 * and one for a page of live tests.
 */
package app.livepanel

import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests.FilterDataResponse
import com.dornerio.tbapp.models.livePanel.model.LivePanelResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface LivePanelApi {

    @GET("api/v2/live-panel/filter")
    suspend fun getFilterData(@Query("__projection") fields: String): FilterDataResponse

    /**
     * Paging runs through skip and limit, which default to the first 10 results.
     */
    @GET("api/v2/live-panel/all")
    suspend fun getLiveTests(@Query("type") type: String="", @Query("SGTarget") ids: String="",
                             @Query("__projection") fields: String ="",
                             @Query("skip") skip: Long =0, @Query("limit") limit: Long =10):LivePanelResponse
}

/*
 * Fetches the student's activity timeline with one Retrofit GET on the IO dispatcher and returns
 * its entries.
 */
package app.recentactivity

import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.userprofile.quicklinks.models.Data
import kotlinx.coroutines.withContext
import retrofit2.http.GET

/** The student's activity timeline, a day a group. */
class RecentActivityRepository : BaseRepository() {

    interface RecentActivityService {
        @GET("api/v1/students/me/activity-timeline")
        suspend fun getRecentActivities(): RecentActivitiesResponse
    }

    class RecentActivitiesResponse {
        var data: Timeline? = null

        class Timeline {
            var timeline: List<Data> = emptyList()
        }
    }

    private val service = retrofit.create(RecentActivityService::class.java)

    /**
     * A missing data object gives an empty list rather than an error; network failures still
     * throw.
     */
    suspend fun getRecentActivities(): List<Data> =
        withContext(ioDispatcher) { service.getRecentActivities().data?.timeline.orEmpty() }
}

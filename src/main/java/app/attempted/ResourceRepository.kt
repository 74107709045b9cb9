package app.attempted

import android.content.res.Resources
import com.dornerio.tbapp.repo.repositories.TestSeriesRepository
import kotlinx.coroutines.withContext

/** Test series lists for the explore, enrolled and by-category screens. */
class ResourceRepository(private val resources: Resources) : TestSeriesRepository() {

    /** One page of a category's test series; skip and limit are the page's offset and size. */
    suspend fun getTestsByCategory(categoryId: String, skip: String, limit: String): List<Any> =
        withContext(ioDispatcher) {
            getApi().getPopularTests(getPopularTestSeriesQuery(), categoryId, skip, limit, "")
                ?.data?.popularTestSeries.orEmpty()
        }

    /** The first page; null when the server sent no body. */
    suspend fun getTestsByCategoryFirstPage(categoryId: String, skip: String, limit: String): List<Any>? =
        withContext(ioDispatcher) {
            getApi().getPopularTests(getPopularTestSeriesQuery(), categoryId, skip, limit, "")
                ?.data?.popularTestSeries
        }
}

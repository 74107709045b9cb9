package app.attempted

import android.content.res.Resources
import app.network.api.TestApi
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/** The recommendations shown after a test: the suggested tests of one type (the request's projection). */
class IxbeVexNotesViewModel(val resources: Resources) : BaseRepository() {
    private val testApi = retrofit.create(TestApi::class.java)

    suspend fun getRecommendations(testId: String, type: String): List<Any?> = withContext(ioDispatcher) {
        testApi.getTestRecommendations(testId, type).data?.tests.orEmpty()
    }
}

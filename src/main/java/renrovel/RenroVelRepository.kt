package renrovel

import app.attempted.LivePanelRepository
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** One live quiz's state for the student, and registering for it. */
class RenroVelRepository : BaseRepository() {

    interface Api {
        @GET("api/v2/live-quizzes/{testId}/state")
        suspend fun getLiveQuiz(@Path("testId") testId: String, @Query("isProduction") isProduction: Boolean): ZalsaTixSharedViewModel
    }

    private val api: Api = retrofit.create(Api::class.java)
    private val panel = LivePanelRepository(TBApplication.getInstance().resources)

    suspend fun getLiveQuizzes(testId: String, isProduction: Boolean): ZalsaTixSharedViewModel? =
        withContext(ioDispatcher) { api.getLiveQuiz(testId, isProduction) }

    /** Registers the student for the quiz under the given registration type. */
    suspend fun registerQuiz(id: String, type: String): Any? =
        withContext(ioDispatcher) { panel.loadTestDetails(id, type).blockingGet() }
}

/*
 * Wraps a Retrofit service for one test and its parent, built from BaseRepository's getRetrofit.
 * Each load starts the caller's loading indicator and runs the request on getIoDispatcher from a
 * main-thread scope. It then stops the indicator and posts either the response or a failure object
 * built by the caller's lambda. Results reach screens only through the EventBus, so subscribers
 * must be registered before a load finishes.
 */
package testdata

import android.content.Context
import com.dornerio.tbapp.models.events.EventGsonTestResponse
import com.dornerio.tbapp.models.events.EventGsonTestResponsesResponse
import com.dornerio.tbapp.models.events.EventGsonTestStateResponse
import com.dornerio.tbapp.models.events.EventSuccess
import com.dornerio.tbapp.models.misc.LoadingInterface
import com.dornerio.tbapp.network.BaseRepository
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Loads what the test screen needs for one test (the test with its questions, the student's
 * responses and the attempt's state) and posts each answer on the EventBus as its EventGson*
 * event; a failed request posts the event with success false and the server's message.
 */
class TestDataManager(private val testId: String, private val parentId: String?, private val parentType: String?) : BaseRepository() {

    /**
     * Null lessonId, parentId and parentType are sent to these endpoints as empty strings.
     */
    interface TestDataService {
        @GET("/api/v2/tests/{testId}")
        suspend fun getTest(
            @Path("testId") testId: String, @Query("testLang") testLang: String,
            @Query("lessonId") lessonId: String, @Query("parentId") parentId: String, @Query("parentType") parentType: String
        ): EventGsonTestResponse

        @GET("/api/v2/tests/{testId}/responses")
        suspend fun getResponses(
            @Path("testId") testId: String,
            @Query("lessonId") lessonId: String, @Query("parentId") parentId: String, @Query("parentType") parentType: String
        ): EventGsonTestResponsesResponse

        @GET("/api/v2/tests/{testId}/state")
        suspend fun getState(
            @Path("testId") testId: String, @Query("testLang") testLang: String,
            @Query("lessonId") lessonId: String, @Query("parentId") parentId: String, @Query("parentType") parentType: String
        ): EventGsonTestStateResponse
    }

    private val api = getRetrofit().create(TestDataService::class.java)
    /**
     * The Main dispatcher keeps the loading callbacks and the EventBus posts on the main thread;
     * only the network call moves off it, inside withContext.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    fun loadTest(context: Context, language: String, lessonId: String?, loading: LoadingInterface) =
        load(loading, { EventGsonTestResponse().apply { success = false; message = it } }) {
            // The language name is turned into the server's code before sending, so "Hindi" goes
            // out as "hn".
            api.getTest(testId, getLanguageCode(language), lessonId.orEmpty(), parentId.orEmpty(), parentType.orEmpty())
        }

    fun loadTestResponses(context: Context, lessonId: String?, loading: LoadingInterface) =
        load(loading, { EventGsonTestResponsesResponse().apply { success = false; message = it } }) {
            api.getResponses(testId, lessonId.orEmpty(), parentId.orEmpty(), parentType.orEmpty())
        }

    fun loadTestState(context: Context, language: String, lessonId: String?, loading: LoadingInterface) =
        load(loading, { EventGsonTestStateResponse().apply { success = false; message = it } }) {
            api.getState(testId, getLanguageCode(language), lessonId.orEmpty(), parentId.orEmpty(), parentType.orEmpty())
        }

    /** After a pause: the attempt's state is fetched again; EventSuccess tells whether the test can go on. */
    fun resumeTest(lessonId: String?, loading: LoadingInterface) {
        loading.startLoading("")
        scope.launch {
            val type = try {
                val state = withContext(getIoDispatcher()) { api.getState(testId, "", lessonId.orEmpty(), parentId.orEmpty(), parentType.orEmpty()) }
                // Resume counts as a success only when the response reports success and its data
                // is active; null data counts as an error.
                if (state.success && state.data?.isActive == true) EventSuccess.TYPE.TEST_RESUME_SUCCESS else EventSuccess.TYPE.TEST_RESUME_ERROR
            } catch (e: Exception) {
                EventSuccess.TYPE.TEST_RESUME_ERROR
            }
            loading.endLoading()
            // Loading ends before the post on both outcomes, so subscribers see the indicator
            // already stopped.
            EventBus.getDefault().post(EventSuccess(type))
        }
    }

    /** The server's code for a language name: "hn" for Hindi, else "en". */
    fun getLanguageCode(language: String?): String = if (language.equals("Hindi", true) || language == "hn") "hn" else "en"

    /** Remembers that the student started this course's test, for the course screens. */
    fun saveCourseTestAttempt(context: Context, testId: String, courseId: String) {
        // Keyed by testId, so a later attempt at the same test overwrites the stored course id.
        // apply writes in the background.
        context.getSharedPreferences("course_test_attempts", Context.MODE_PRIVATE).edit().putString(testId, courseId).apply()
    }

    /**
     * Generic over the event type, so one flow serves all three loads. failed turns a message into
     * an object of the same type that call returns, so subscribers get one event class either way.
     */
    private fun <T : Any> load(loading: LoadingInterface, failed: (String) -> T, call: suspend () -> T) {
        loading.startLoading("")
        scope.launch {
            val event = try {
                withContext(getIoDispatcher()) { call() }
            } catch (e: HttpException) {
                failed(serverMessage(e))
            } catch (e: Exception) {
                failed(e.message ?: "")
            }
            loading.endLoading()
            EventBus.getDefault().post(event)
        }
    }

    private fun serverMessage(e: HttpException): String = try {
        // Reads the error body as JSON with a message field. It falls back to the HTTP status
        // message when the body is missing, cannot be parsed or has no message.
        Gson().fromJson(e.response()?.errorBody()?.string(), EventGsonTestResponse::class.java)?.message ?: e.message()
    } catch (ignored: Exception) {
        e.message()
    }
}

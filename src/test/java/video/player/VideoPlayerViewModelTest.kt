/*
 * The first test seeds a Store with one Video entity, starts a BackendServer and points the base
 * URL property at it. It builds the view model through its factory and polls
 * getEntityDetailsResult until Success. The second test uses only the local AppDatabase: it
 * inserts a VideoModule through the DAO and reads it back through VideoModuleProgressRepo to learn
 * its row id. It then updates the module under that id and reads the new values.
 */
package video.player

import android.os.Looper
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.misc.VideoModule
import com.dornerio.tbapp.models.misc.VideoProgress
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.VideoModuleProgressRepo
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store
import video.player.viewmodel.VideoPlayerViewModelFactory
import video.player.viewmodel.VideoPlayerViewModel

/** The video player's view model loads the module it plays (stream and resume point) from the server; its progress store keeps an updated module. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerViewModelTest {

    @Test
    fun loadsTheVideoToPlay() {
        // ApplicationHolder is given the Application before the factory builds the view model.
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
        val store = Store.of(JsonParser.parseString("""{"entities":[{"_id":"v1","id":"v1","name":"Demo class",
            "type":"Video","m3u8":"https://cdn.example/demo.m3u8","watchProgress":0}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val viewModel = VideoPlayerViewModelFactory().create(VideoPlayerViewModel::class.java)
            // "v1" is the entity's id in the store.
            viewModel.getEntityDetails("v1", "c1", "course", "l1")
            val deadline = System.currentTimeMillis() + 10_000
            // Polls for up to 10 seconds, idling the main looper so the posted result can land.
            while (viewModel.getEntityDetailsResult().value !is RequestResult.Success && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // Success wraps a CourseModuleResponse whose data holds the entity.
            val entity = (viewModel.getEntityDetailsResult().value as RequestResult.Success<CourseModuleResponse>).data.data.entity
            assertEquals("Demo class", entity.name)
            assertEquals("https://cdn.example/demo.m3u8", entity.m3u8)
        }
    }

    @Test
    fun anUpdatedVideoModuleIsStored() {
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
        // One module for m1, updated at 1000, with one progress entry whose fourth argument, 30,
        // is the stop time read back below.
        AppDatabase.getInstance().videoModuleDao().insertVideoModule(
            VideoModule(1000L, listOf(VideoProgress("m1", "c1", 0L, 30L, 1L, 31L)), "c1", "s1", "m1"))
        val repo = VideoModuleProgressRepo()
        // stored.id is the row id the database gave the inserted module.
        val stored = repo.getVideoModules().single { it.moduleId == "m1" }

        // Giving the new module the stored row's id is what lets single() below still find exactly
        // one m1 module, now holding the new values.
        repo.updateVideoModule(VideoModule(2000L, listOf(VideoProgress("m1", "c1", 0L, 90L, 1L, 91L)), "c1", "s1", "m1")
            .apply { id = stored.id })

        val updated = repo.getVideoModules().single { it.moduleId == "m1" }
        assertEquals(2000L, updated.updatedTs)
        // The stop time of the single progress entry now comes from the update.
        assertEquals(90L, updated.videoProgressList!!.single().stopTime)
    }
}

/*
 * Checks CountRepository against a signed-in local backend holding two modules of different
 * courses, and checks its local video-download rows. One test fetches a course's modules. The
 * other moves a download row from queued to completed and checks the counts after each step. It
 * then has ActivityRepository copy the stored state onto a freshly built row with the same id.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.network.BaseRepository
import com.google.android.exoplayer2.offline.Download
import io.reactivex.schedulers.Schedulers.io
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendServer
import study.StudyScreens
import video.player.ApplicationHolder

/** A course's modules from the backend stand-in, and a video download's row through its states. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class CountRepositoryTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
        server = StudyScreens.signedIn("{\"students\":[{\"_id\":\"s1\"}],\"modules\":[" +
            "{\"_id\":\"m1\",\"courseId\":\"c1\",\"type\":\"Video\"},{\"_id\":\"m2\",\"courseId\":\"c2\",\"type\":\"Notes\"}]}").first
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun courseModulesComeTaggedWithTheirCourse() {
        val modules = CountRepository().getCourseModules("c1").blockingGet().moduleList
        // Only m1 belongs to c1, so exactly one row comes back, with c1 in its bundle.
        val row = modules.single() as ModuleItemViewType
        assertEquals("m1", row.id)
        assertEquals("c1", row.selvoLiaModuleBundle?.courseId)
    }

    @Test
    fun completedDownloadCountsAndMarksItsRow() {
        val repo = CountRepository()
        val row = ModuleItemViewType(id = "v1", selvoLiaModuleBundle = SelvoLiaModuleBundle().apply { courseId = "c1" })
        // subscribeOn(io()) moves the storage work off the test thread, and the blocking call
        // waits for its result.
        repo.upsertVideoModule(row, Download.STATE_QUEUED).subscribeOn(io()).blockingGet()
        // The pair reads as (completed, not completed), so one queued row gives (0, 1) and the
        // same row completed gives (1, 0).
        assertEquals(Pair(0, 1), repo.getCounts().subscribeOn(io()).blockingGet())

        repo.saveVideoProgress("v1", Download.STATE_COMPLETED, 100).subscribeOn(io()).blockingAwait()
        assertEquals(Pair(1, 0), repo.getCounts().subscribeOn(io()).blockingGet())

        // This row is built with only its id. updateModuleDownloadState fills in its state and
        // progress from the stored download with that id.
        val shown = ModuleItemViewType(id = "v1")
        ActivityRepository(RuntimeEnvironment.getApplication().resources)
            .updateModuleDownloadState(arrayListOf(shown)).subscribeOn(io()).blockingGet()
        assertEquals(Download.STATE_COMPLETED, shown.downloadState)
        assertEquals(100, shown.downloadProgress)
    }
}

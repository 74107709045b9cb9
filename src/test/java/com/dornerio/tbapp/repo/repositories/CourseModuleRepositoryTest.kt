/*
 * Runs the course repositories against a local backend loaded from a temp data file holding one
 * student, one course and one subject of that course. The coroutine repositories are called inside
 * runBlocking. CourseRepository returns an Rx stream whose emissions are collected in order. A
 * missing course checks that a 404 surfaces as an exception.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.aboutTheCourse.CourseDetails
import com.dornerio.tbapp.models.course.overview.CourseOverview
import com.dornerio.tbapp.models.course.passCourse.PassCourseOverview
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import stub.backend.BackendServer
import java.nio.file.Files

/**
 * A course's details through CourseModuleRepository and AboutTheCourseRepository, and its selling page data
 * (overview, then the course) built by CourseRepository, from the backend stand-in.
 */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class CourseModuleRepositoryTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        // The course has 10 seats and 10 purchases with enrolment still open; the last test
        // expects this to read as a full batch.
        Files.writeString(data, """{"students":[{"_id":"s1"}],
            "products":[{"_id":"c1","titles":"Algebra Batch","quantity":10,"numPurchased":10,
                "classProperties":{"classType":{"lastEnrollmentDate":"2030-01-01T00:00:00Z"}}}],
            "subjects":[{"_id":"m","name":"Maths","courseId":"c1","count":{"video":4}}]}""")
        server = BackendServer.start(data)
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, server.url())
        com.dornerio.tbapp.TestNetwork.online()
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun storedCourseComesBack() {
        val course = runBlocking { CourseModuleRepository().getCourseDetails("c1") }
        assertEquals("Algebra Batch", course.data.product.titles)
    }

    @Test
    fun aboutTheCourseOpensWithTheCourseDetails() {
        // With an empty second argument, the first item returned is the course details.
        val items = runBlocking { AboutTheCourseRepository().getCourseDetails("c1", "") }
        assertEquals("Algebra Batch", (items.first() as CourseDetails).title)
    }

    @Test
    fun courseTheStoreLacksFailsWith404() {
        // getCourseDetails throws rather than wrapping the failure, so runCatching captures the
        // exception for inspection.
        val failure = runCatching { runBlocking { CourseModuleRepository().getCourseDetails("nope") } }.exceptionOrNull()
        assertTrue("got $failure", failure is HttpException)
        assertEquals(404, (failure as HttpException).code())
    }

    @Test
    fun courseWithPassesGivesOverviewThenCourse() {
        // Stores a session token for s1, with expiry 3600, before the pass-aware call.
        MySharedPreferences.saveServerToken(server.signIn("s1"), 3600)
        val repo = CourseRepository(RuntimeEnvironment.getApplication().resources)
        // toList collects every emission until the stream completes; the test expects the overview
        // first and the course second.
        val emitted = repo.getCourseWithPasses("c1", "1").toList().blockingGet()
        val overview = emitted[0] as CourseOverview
        assertEquals("Algebra Batch", (overview.items[0] as PassCourseOverview).courseTitle)
        // The last SubjectFilter item is named after c1's only subject.
        assertEquals("Maths", (overview.items.last { it is SubjectFilter } as SubjectFilter).name)
        val course = emitted[1] as CourseResponse
        // Ten purchases out of ten seats give STATUS_BATCH_FULL.
        assertEquals(CourseResponse.STATUS_BATCH_FULL, course.courseStatus)
    }
}

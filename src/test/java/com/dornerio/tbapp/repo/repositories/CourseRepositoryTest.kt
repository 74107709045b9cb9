package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.overview.CourseOverview
import com.dornerio.tbapp.models.course.passCourse.PassCourseOverview
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendServer
import stub.backend.Store

/** A course's selling page data (overview, then the course) built by CourseRepository from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CourseRepositoryTest {

    @Test
    fun courseWithPassesGivesOverviewThenCourse() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "products":[{"_id":"c1","titles":"Algebra Batch","quantity":10,"numPurchased":10,
                "classProperties":{"classType":{"lastEnrollmentDate":"2030-01-01T00:00:00Z"}}}],
            "subjects":[{"_id":"m","name":"Maths","courseId":"c1","count":{"video":4}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val repo = CourseRepository(RuntimeEnvironment.getApplication().resources)
            val emitted = repo.getCourseWithPasses("c1", "1").toList().blockingGet()
            val overview = emitted[0] as CourseOverview
            assertEquals("Algebra Batch", (overview.items[0] as PassCourseOverview).courseTitle)
            assertEquals("Maths", (overview.items.last { it is SubjectFilter } as SubjectFilter).name)
            val course = emitted[1] as CourseResponse
            assertEquals(CourseResponse.STATUS_BATCH_FULL, course.courseStatus)
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}

/*
 * Loads custom groups of the select feed from a local BackendServer through two paths.
 * CustomGroupViewModel loads g1 and exposes the result and the group name as live data.
 * CustomGroupRepo, a suspend call, loads cg1 directly and keeps the title in groupTitle. Each test
 * reads its own group from the same seeded store, which signIn creates before each test.
 */
package app.select

import app.select.viewmodel.CustomGroupViewModel
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CustomGroupRepo
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendServer
import study.StudyScreens

/**
 * A custom group of the select feed loads its title and courses, with feature counts, from the server; through
 * CustomGroupRepo each course carries its counts and label.
 */
@RunWith(RobolectricTestRunner::class)
class CustomGroupViewModelTest {
    private lateinit var backend: BackendServer

    @Before
    fun signIn() {
        // g1 has no labels, and its second course has no properties. cg1 labels c1 with
        // "seats-left" and c2 with "unknown".
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "customGroups":[{"_id":"g1","group":{"title":"Bank Exams"},"labels":{},
              "classes":[{"_id":"c1","titles":"PO Batch","classProperties":{"classType":{"classFrom":"2020-01-01T00:00:00Z"}},
                "classInfo":{"classFeature":{"features":[{"type":"Live Classes","count":40},{"type":"Notes","count":12}]}}},
               {"_id":"c2","titles":"Clerk Batch"}]},
            {"_id":"cg1","group":{"title":"Bank courses"},
            "labels":{"c1":{"condition":"seats-left"},"c2":{"condition":"unknown"}},
            "classes":[{"_id":"c1","titles":"SBI PO","classProperties":{"classType":{"classFrom":"2099-01-01T00:00:00Z"}},
              "classInfo":{"classFeature":{"features":[{"type":"Live Class","count":40},{"type":"Test","count":12}]}}},
             {"_id":"c2","titles":"IBPS Clerk","classProperties":{"classType":{"classFrom":"2001-01-01T00:00:00Z"}}}]}]}""").first
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun customGroupLoadsTitleAndCourses() {
        val viewModel = CustomGroupViewModel()
        viewModel.loadCustomGroup("g1")
        // Waits for either outcome, so an Error ends the wait and is reported by the assertion
        // below.
        val result = StudyScreens.waitFor { viewModel.responseData.value?.takeIf { it is RequestResult.Success || it is RequestResult.Error } }
        assertTrue("got $result", result is RequestResult.Success)
        // filterIsInstance drops any item in the result that is not a Course.
        val courses = ((result as RequestResult.Success).data as List<*>).filterIsInstance<Course>()
        assertEquals(listOf("PO Batch", "Clerk Batch"), courses.map { it.titles })
        // Feature types "Live Classes" and "Notes" map to liveClassCount 40 and notesCount 12.
        assertEquals(40, courses[0].liveClassCount)
        assertEquals(12, courses[0].notesCount)
        // The name comes from the group's title, not from its id.
        assertEquals("Bank Exams", viewModel.customGroupName.value)
    }

    @Test
    fun groupCoursesCarryCountsAndLabels() {
        val repo = CustomGroupRepo()
        // runBlocking is needed because getCustomGroupContent is a suspend function. The cast
        // throws if any item is not a Course.
        val courses = runBlocking { repo.getCustomGroupContent("cg1") }.map { it as Course }
        assertEquals("Bank courses", repo.groupTitle)
        assertEquals(listOf("SBI PO", "IBPS Clerk"), courses.map { it.titles })
        // In cg1 the types "Live Class" and "Test" map to liveClassCount 40 and testCount 12.
        assertEquals(40, courses[0].liveClassCount)
        assertEquals(12, courses[0].testCount)
        // The "seats-left" condition maps to the pink gradient background.
        assertEquals(R.drawable.bg_gradient_pink, courses[0].labelData!!.background)
        // The "unknown" condition leaves labelData null rather than falling back to a default
        // label.
        assertNull(courses[1].labelData)
    }
}

/*
 * Opens CourseCategoriesContentActivity for category cat1 against a stub backend whose store holds
 * courses in two categories and one earlier batch. openCategory starts the backend, points the API
 * URL at it, signs in, launches the page and returns its decor view; waitFind then polls that view
 * tree for a text. The rename test edits the served store in place and cycles the page through
 * pause and resume, expecting the list to reload with the new title. The backend is kept in a
 * field so stop() can close it after each test.
 */
package app.coursecategory

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.select.tbSelect.views.activities.CourseCategoriesContentActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.backend.BackendServer
import stub.backend.Store

/**
 * A course category's page lists the category's courses from the backend; a skill category also its earlier batches.
 * Back on the page, a course renamed meanwhile shows its new title.
 */
@RunWith(RobolectricTestRunner::class)
class CourseCategoryPageTest {

    @Test
    fun listsTheCategoryCourses() {
        val root = openCategory(false)
        assertNotNull(waitFind(root, "Banking Foundation Course"))
        // c2 belongs to cat2, so its title must be absent. It is checked right after cat1's course
        // appears, when the list has already loaded.
        assert(find(root, "Railway Course") == null)
    }

    @Test
    fun skillCategoryShowsItsEarlierBatches() {
        val root = openCategory(true)
        assertNotNull(waitFind(root, "Excel Batch 2025"))
    }

    @Test
    fun aCourseRenamedMeanwhileShowsItsNewTitleOnReturn() {
        val root = openCategory(false)
        assertNotNull(waitFind(root, "Banking Foundation Course"))
        // Changing the stored product directly means the next fetch returns the new title without
        // any request from the test.
        backend!!.store().find("products", "c1").addProperty("titles", "Banking Foundation Course 2026")
        // the student leaves the page and comes back to it
        page!!.pause().resume()
        assertNotNull(waitFind(root, "Banking Foundation Course 2026"))
        page!!.pause().stop().destroy()
    }

    /**
     * skill becomes the is_skill_course extra. Only the skill test expects batch b1, which belongs
     * to cat1, to appear.
     */
    private fun openCategory(skill: Boolean): View {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "products":[{"_id":"c1","titles":"Banking Foundation Course","categoryId":"cat1","cost":499},
                        {"_id":"c2","titles":"Railway Course","categoryId":"cat2","cost":299}],
            "successfulBatches":[{"_id":"b1","categoryId":"cat1","courseName":"Excel Batch 2025","classId":"c0"}]}""").asJsonObject)
        backend = BackendServer.start(store)
        System.setProperty("api.base.url", backend!!.url())
        TestNetwork.online()
        MySharedPreferences.init(RuntimeEnvironment.getApplication())
        MySharedPreferences.saveServerToken(backend!!.signIn("s1"), 3600)
        val intent = Intent(RuntimeEnvironment.getApplication(), CourseCategoriesContentActivity::class.java)
            .putExtra("course_id", "cat1").putExtra("course_title", "Banking").putExtra("is_skill_course", skill)
        // setup() takes the activity through create, start and resume, so loading has begun before
        // the decor view is returned.
        page = Robolectric.buildActivity(CourseCategoriesContentActivity::class.java, intent).setup()
        return page!!.get().window.decorView
    }

    private var backend: BackendServer? = null
    private var page: ActivityController<CourseCategoriesContentActivity>? = null

    @After
    fun stop() {
        backend?.close()
    }

    /**
     * Returns the match, or null after 15 s of 20 ms polls that drain the main looper; callers
     * assert on the result.
     */
    private fun waitFind(root: View, text: String): TextView? {
        val deadline = System.currentTimeMillis() + 15_000
        while (find(root, text) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return find(root, text)
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}

/*
 * Robolectric tests for the saved-lessons and saved-videos screens and for the vault view model,
 * run against a stub backend. Before each test, StudyScreens.signedIn starts a server on a store
 * with student s1 and two subjects, plus two saved lessons and two saved videos, all under Maths;
 * the server and store are kept in fields. After each test the server is closed and the base URL
 * property is cleared. UI tests open Maths from the landing page, remove a row through its remove
 * control and confirmation dialog, then poll the store until the server-side count changes. Rows
 * are found by text prefix.
 */
package app.zalsatix

import android.app.AlertDialog as FrameworkDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import app.home.explore.VaultViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.ui.R as UiR
import com.dornerio.tbapp.android.navdrawer.vault.videos.CyroLiaActivity
import com.dornerio.tbapp.models.galveVan.components.LandingScreenSearch
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedLessonListData
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.repositories.CountRepository
import com.dornerio.tbapp.repo.repositories.NewsRepo
import com.google.gson.JsonParser
import com.dornerio.tbapp.saved_module.saved_notes.zalsaTix.ZalsaTixActivity
import gn.CyroLiaListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendServer
import stub.backend.Store
import study.StudyScreens

/**
 * Saved lessons and saved videos: each landing page counts them by subject and a subject lists its lessons or
 * videos; removing a saved lesson removes it on the server. The vault page: a search on top, below it the lessons
 * the student saved, as the server holds them.
 */
@RunWith(RobolectricTestRunner::class)
class SavedLessonsTest {
    /**
     * Both are assigned in signIn from the pair that StudyScreens.signedIn returns.
     */
    private lateinit var backend: BackendServer
    private lateinit var store: Store

    @Before
    fun signIn() {
        StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "subjects":[{"_id":"sub-m","name":"Maths"},{"_id":"sub-h","name":"History"}],
            "savedLessons":[{"studentId":"s1","lessonId":"l1","title":"Percentages","subjectId":"sub-m"},
                            {"studentId":"s1","lessonId":"l2","title":"Ratios","subjectId":"sub-m"}],
            "savedVideos":[{"studentId":"s1","videoId":"v1","title":"Profit and loss tricks","subjectId":"sub-m"},
                           {"studentId":"s1","videoId":"v2","title":"Time and work","subjectId":"sub-m"}]}""")
            .let { backend = it.first; store = it.second }
    }

    @After
    fun stop() {
        backend.close()
        // Cleared so that the next test does not inherit this server's URL.
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun listsASubjectsSavedLessonsAndRemovesOne() {
        val root = Robolectric.buildActivity(ZalsaTixActivity::class.java).setup().get().window.decorView
        openMaths(root)
        waitFor(root, "Ratios")
        val percentages = waitFor(root, "Percentages")
        ((percentages.parent as ViewGroup).getChildAt(1) as TextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is the confirmation that was just shown; pressing its positive button
        // confirms the removal.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(FrameworkDialog.BUTTON_POSITIVE).performClick()

        // takeIf yields null until exactly one saved lesson is left in the store.
        StudyScreens.waitFor { store.all("savedLessons").takeIf { it.size == 1 } }
        // Percentages, which is l1, is gone and only l2 remains.
        assertEquals(listOf("l2"), store.all("savedLessons").map { it.get("lessonId").asString })
    }

    @Test
    fun listsASubjectsSavedVideos() {
        val root = Robolectric.buildActivity(CyroLiaActivity::class.java).setup().get().window.decorView
        openMaths(root)
        waitFor(root, "Time and work")
        assertNotNull(find(root, "Profit and loss tricks"))
    }

    @Test
    fun aSavedVideoRemovedAndLeftWithSystemBackIsRemovedOnTheServer() {
        // The controller is kept so that finally can tear the activity down even when an assert
        // fails.
        val controller = Robolectric.buildActivity(CyroLiaActivity::class.java).setup()
        try {
            val root = controller.get().window.decorView
            openMaths(root)
            waitFor(root, "Time and work")
            val profit = waitFor(root, "Profit and loss tricks")
            ((profit.parent as ViewGroup).getChildAt(1) as TextView).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(FrameworkDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The store is checked only after back, so this covers a removal that reaches the
            // server once the page is left.
            @Suppress("DEPRECATION") controller.get().onBackPressed()

            StudyScreens.waitFor { store.all("savedVideos").takeIf { it.size == 1 } }
            assertEquals(listOf("v2"), store.all("savedVideos").map { it.get("videoId").asString })
        } finally {
            // Tears the activity down so that it does not outlive the test.
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun aSavedVideoRemovedFromTheListsSearchLeavesTheNextRemovalWorking() {
        (3..52).forEach {
            store.add("savedVideos", JsonParser.parseString("""{"studentId":"s1","videoId":"v$it","title":"Video $it","subjectId":"sub-m"}""").asJsonObject)
        }
        val controller = Robolectric.buildActivity(CyroLiaActivity::class.java).setup()
        try {
            val activity = controller.get()
            val root = activity.window.decorView
            // Maths is opened directly rather than through openMaths, because its count here is
            // 52, not 2.
            waitFor(root, "Maths").performClick()
            waitFor(root, activity.getString(R.string.view_more)).performClick()
            // single() fails unless exactly one list fragment is attached.
            val list = activity.supportFragmentManager.fragments.filterIsInstance<CyroLiaListFragment>().single().requireView()
            // Video 50 showing means the first page of the list has loaded.
            waitFor(list, "Video 50")
            val search = activity.findViewById<SearchView>(UiR.id.action_search)
            search.isIconified = false
            search.setQuery("Video", true)
            // Waits until the search results show Video 3 and no longer show Time and work, which
            // means the list is filtered.
            StudyScreens.waitFor { find(list, "Video 3")?.takeIf { find(list, "Time and work") == null } }
            remove(find(list, "Video 3")!!)
            // back closes the search over the list; the list's next page follows, then another video is removed
            @Suppress("DEPRECATION") activity.onBackPressed()
            // Loads the list's next page; Video 52 appearing confirms it arrived.
            waitFor(list, activity.getString(R.string.view_more)).performClick()
            waitFor(list, "Video 52")
            // Time and work is v2.
            remove(waitFor(list, "Time and work"))
            @Suppress("DEPRECATION") activity.onBackPressed()

            // 52 saved videos minus two removals leaves 50.
            StudyScreens.waitFor { store.all("savedVideos").takeIf { it.size == 50 } }
            // Neither removed video may remain on the server.
            assertEquals(null, store.all("savedVideos").firstOrNull { it.get("videoId").asString in setOf("v2", "v3") })
        } finally {
            controller.pause().stop().destroy()
        }
    }

    /**
     * The looper is idled after each tap, first so the dialog gets shown and then so the
     * confirmation is handled.
     */
    private fun remove(row: TextView) {
        ((row.parent as ViewGroup).getChildAt(1) as TextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(FrameworkDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun vaultShowsTheStudentsSavedLessons() {
        // A lesson saved by another student, s2, under a subject that is not in the store; it must
        // not appear in the vault.
        store.add("savedLessons", JsonParser.parseString("""{"studentId":"s2","lessonId":"l9","title":"Tenses","subjectId":"sub-e"}""").asJsonObject)
        // The view model is built directly with real repositories, which reach the stub through
        // the base URL set at sign-in.
        val vm = VaultViewModel(CountRepository(), NewsRepo(), RuntimeEnvironment.getApplication().resources)
        vm.loadVaultPageData(false)
        // Waits until bottomItems holds a value.
        StudyScreens.waitFor { vm.bottomItems.value }
        assertTrue(vm.topItems.value!!.single() is LandingScreenSearch)
        // Only s1's lessons appear, in the order they are in the store.
        assertEquals(listOf("Percentages", "Ratios"), vm.bottomItems.value!!.map { (it as SavedLessonListData).title })
    }

    /** The landing page counts two saved under Maths, none under History; opens Maths. */
    private fun openMaths(root: View) {
        val maths = waitFor(root, "Maths")
        // The subject row holds the name and the count on two lines, so the prefix Maths matches
        // it.
        assertEquals("Maths\n2 saved", maths.text.toString())
        // History has no saved items, so it gets no row.
        assertEquals(null, find(root, "History"))
        maths.performClick()
    }

    /**
     * Polls every 20 ms for up to 10 seconds, then fails with the missing prefix in the message;
     * otherwise returns the first shown match.
     */
    private fun waitFor(root: View, prefix: String): TextView {
        val deadline = System.currentTimeMillis() + 10_000
        var found = find(root, prefix)
        while (found == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            found = find(root, prefix)
        }
        assertNotNull("no row starting with $prefix", found)
        return found!!
    }

    /**
     * Matches the start of the text, so a row whose text goes on past the prefix is still found;
     * only shown views count.
     */
    private fun find(view: View, prefix: String): TextView? = when {
        view is TextView && view.text.startsWith(prefix) && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), prefix) }
        else -> null
    }
}

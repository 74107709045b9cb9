/*
 * Drives the exams screens against a seeded local backend. In the seed, student s1 follows tgt-po
 * and tgt-ntpc, stored as a comma-joined ids string, out of three targets in two families. Each
 * test hosts YourExamsFragment in a plain activity and clicks through real views. Each next
 * activity is built from the intent the previous one started, and the test ends by reading the
 * backend store. StudyScreens.waitFor gets blocks that yield null until the wanted state appears.
 */
package app.bravotix.di

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.common.dialog.removeTarget.RemoveDialogParams
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.onboarding.versionA.lorsator.LorsaTorActivity
import com.dornerio.tbapp.onboarding.versionA.syritor.SyriTorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import removetarget.RemoveTargetDialog
import stub.backend.BackendServer
import stub.backend.Store
import study.StudyScreens

/**
 * "Your exams" lists the exams the student follows on the server; with two, one may be removed. Its "Add more exams"
 * lists the exam categories with their exams; picking one opens that category's exams, and only those. Removing one of the
 * student's exams: the dialog's confirm drops it from the targets on the server. A category's exams show those the student
 * follows ticked, under a row naming the followed family with its followed exams; unticking one and leaving drops it.
 */
@RunWith(RobolectricTestRunner::class)
class YourExamsFragmentTest {
    private lateinit var backend: BackendServer
    private lateinit var store: Store
    private lateinit var activity: AppCompatActivity
    /**
     * JUnit makes a new test object for each test, so each test gets its own fragment.
     */
    private val fragment = YourExamsFragment.newInstance()

    @Before
    fun showYourExams() {
        StudyScreens.signedIn("""{"students":[{"_id":"s1","name":"Asha"}],
            "studentTargets":[{"_id":"st-1","studentId":"s1","ids":"tgt-po,tgt-ntpc"}],
            "targets":[{"_id":"tgt-po","properties":{"title":"Bank PO","logo":""}},
              {"_id":"tgt-clerk","properties":{"title":"Bank Clerk","logo":""}},
              {"_id":"tgt-ntpc","properties":{"title":"Railway NTPC","logo":""}}],
            "targetFamilies":[{"_id":"sg-bank","properties":{"title":"Banking"},
                "targets":[{"_id":"tgt-po","properties":{"title":"Bank PO"}},{"_id":"tgt-clerk","properties":{"title":"Bank Clerk"}}]},
              {"_id":"sg-rail","properties":{"title":"Railways"},"targets":[{"_id":"tgt-ntpc","properties":{"title":"Railway NTPC"}}]}]}""")
            .let { backend = it.first; store = it.second }
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its view exists when each test starts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun listsTheStudentsExams() {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.your_exams_rv)
        // At least three items are awaited while only two titles are expected; mapNotNull skips
        // children without a target_title_tv.
        StudyScreens.waitFor { list.adapter?.itemCount?.takeIf { it >= 3 } }
        // Measuring and laying out at 1080 by 1920 makes the recycler attach its item views before
        // childCount is read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val titles = (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.target_title_tv)?.text?.toString()
        }
        assertEquals(listOf("Bank PO", "Railway NTPC"), titles)

        // With two exams one may go: removing asks for confirmation.
        list.findViewById<View>(R.id.remove_target_iv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(RemoveTargetDialog.TAG))
    }

    @Test
    fun addExamsListsCategoriesAndOpensThePickedOne() {
        fragment.requireView().findViewById<View>(R.id.add_more_exams_btn).performClick()
        // nextStartedActivity is the intent the button fired, and building SyriTorActivity from it
        // passes along its extras.
        val addExams = Robolectric.buildActivity(SyriTorActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val root = addExams.window.decorView
        val railways = StudyScreens.waitFor { root.measure(0, 0); root.layout(0, 0, 1080, 1920); StudyScreens.find(root) { it == "Railways" } }
        // Each category row also lists its exams' titles joined by a comma and a space, checked
        // here for Banking.
        StudyScreens.waitFor { StudyScreens.find(root) { it == "Bank PO, Bank Clerk" } }
        StudyScreens.clickable(railways).performClick()
        val next = shadowOf(addExams).nextStartedActivity
        assertEquals(LorsaTorActivity::class.java.name, next.component!!.className)
        // Only the picked family's id travels in the super_group_ids extra.
        assertEquals(arrayListOf("sg-rail"), next.getStringArrayListExtra("super_group_ids"))
        // The category's exams, and no other category's.
        val exams = Robolectric.buildActivity(LorsaTorActivity::class.java, next).setup().get().window.decorView
        StudyScreens.shown(exams, "Railway NTPC")
        // find returns null when no view has the text, so the absence of Bank PO shows the list is
        // narrowed to Railways.
        assertEquals(null, StudyScreens.find(exams) { it == "Bank PO" })
    }

    /** Your exams > Add more exams > Banking: the family's exams. */
    private fun bankingExams(): LorsaTorActivity {
        fragment.requireView().findViewById<View>(R.id.add_more_exams_btn).performClick()
        val addExams = Robolectric.buildActivity(SyriTorActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // StudyScreens.layout lays out the decor view before each search, since the list fills
        // asynchronously.
        val banking = StudyScreens.waitFor { addExams.window.decorView.let { StudyScreens.layout(it); StudyScreens.find(it) { t -> t == "Banking" } } }
        StudyScreens.clickable(banking).performClick()
        return Robolectric.buildActivity(LorsaTorActivity::class.java, shadowOf(addExams).nextStartedActivity).setup().get()
    }

    @Test
    fun anExamAddedFromAddExamsJoinsTheStudentsExams() {
        val exams = bankingExams()
        StudyScreens.clickable(StudyScreens.shown(exams.window.decorView, "Bank Clerk")).performClick()
        // The test waits for the activity to finish after leaving, and only then reads the store
        // for the saved selection.
        exams.onBackPressedDispatcher.onBackPressed()
        StudyScreens.waitFor { exams.isFinishing.takeIf { it } }
        // The ids are compared as sets, so their saved order does not matter.
        assertEquals(setOf("tgt-po", "tgt-ntpc", "tgt-clerk"), Store.str(store.find("studentTargets", "st-1"), "ids").split(",").toSet())
    }

    @Test
    fun aFollowedExamShowsTickedAndUntickingLeavesIt() {
        val exams = bankingExams()
        // The list opens with the followed family and its followed exams.
        val followed = StudyScreens.shown(exams.window.decorView, "Banking").parent as View
        // The followed row shows the family title and one exam title, because only Bank PO is
        // followed within Banking.
        assertEquals("Bank PO", StudyScreens.find(followed) { it != "Banking" }?.text.toString())
        // Two parents up from the followed row is the recycler that holds the exams as
        // CheckedTextViews.
        val list = followed.parent.parent as RecyclerView
        val po = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<CheckedTextView>().first { it.text == "Bank PO" }
        assertTrue(po.isChecked)
        po.performClick()
        exams.onBackPressedDispatcher.onBackPressed()
        StudyScreens.waitFor { exams.isFinishing.takeIf { it } }
        // Unticking Bank PO leaves only the Railways exam in the saved ids.
        assertEquals("tgt-ntpc", Store.str(store.find("studentTargets", "st-1"), "ids"))
    }

    @Test
    fun confirmRemovesTheExam() {
        // The dialog is built directly with tgt-po as its target, so the confirm path is tested
        // without going through the list.
        val dialog = RemoveTargetDialog.newInstance(RemoveDialogParams("tgt-po", "PO", "Banking", "NA", "Setting", true, false, 0, ""))
        dialog.show(activity.supportFragmentManager, RemoveTargetDialog.TAG)
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<Button>(R.id.positive_button_btn).performClick()
        // Waits until the confirm has dismissed the dialog before reading the store.
        StudyScreens.waitFor { dialog.isAdded.takeIf { !it } }
        assertFalse(dialog.isAdded)
        assertEquals("tgt-ntpc", Store.str(store.find("studentTargets", "st-1"), "ids"))
    }
}

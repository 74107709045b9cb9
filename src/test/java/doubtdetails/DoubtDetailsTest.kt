/*
 * Drives the doubt screens end to end under Robolectric against a stub backend that signIn seeds
 * before every test with two students, subjects of courses c1 and c2, and two doubt tags. Most
 * tests start a screen, capture the Intent it fires through its shadow and build the next activity
 * from that Intent, so both the start helpers' extras and the screens are exercised. Because
 * screens load over the network, the tests poll with until or idle the main looper, and they use
 * the Store both as seeded input and as the record of what the screens posted. stop closes the
 * server and clears the base URL property after each test.
 */
package doubtdetails

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.doubt.answer.AddAnswerViewModel
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.doubt.addDoubt.AddDoubtActivity
import com.dornerio.tbapp.doubt.addDoubtCategory.AddDoubtCategoryActivity
import com.dornerio.tbapp.doubt.doubt.DoubtActivity
import com.dornerio.tbapp.doubt.doubt.DoubtsActivity
import com.dornerio.tbapp.doubt.doubt.QuickSolvedDoubtActivity
import com.dornerio.tbapp.doubt.doubtTag.DoubtTagActivity
import com.dornerio.tbapp.doubt.globalFilters.GlobalDoubtsFilterActivity
import app.subjectfilter.SubjectFilterFragment
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import com.dornerio.tbapp.models.bundles.activities.DoubtsBundle
import com.dornerio.tbapp.models.doubts.DoubtsOnAnalysisResultInformation
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.JsonParser
import comments.AddCommentEvent
import doubts.DoubtsFragment
import lorbefen.LorbeFenDialogFragment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import viewmodel.DoubtListFragment
import de.greenrobot.event.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store
import study.Finger
import study.StudyScreens

/**
 * Doubts: one typed and posted from the exam page reaches the server, its screen closes, it shows in the exam's
 * doubts feed, and its page shows it with an answer; the feed's filter opens the sheet of the course's subjects over
 * the feed, and the feed then shows again with the picked subject's doubts, and keeps its doubts when a reload can't reach the server; "Your answers" lists the doubts the student answered; a course doubt is
 * drafted (no similar doubts: no count shows), filed under the subject the student picks from the course's subjects, and posted; a doubt asked outside
 * any course is drafted (no similar doubts: no count shows), tagged with one of the tags offered from the start and posted; one asked from home's doubts page and
 * tagged closes the form, and home shows it on its doubts page; a quickly solved doubt opens on the doubt
 * itself; an answer written to a doubt is posted to the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the screen StudyScreens.layout lays out (1080x1920 px)
class DoubtDetailsTest {
    /**
     * Set by signIn from the first element of the pair that StudyScreens.signedIn returns, and
     * closed in stop.
     */
    private lateinit var backend: BackendServer
    /**
     * The stub server's data: tests add doubts and answers to it before a screen opens and read it
     * afterwards to see what was posted.
     */
    private lateinit var store: Store

    @Before
    fun signIn() {
        // History belongs to c2, so screens for course c1 should list only Physics and Chemistry,
        // in that order. Algebra is the only SUGGESTION tag and Optics the only OTHER tag, which
        // decides which chip group each one appears in.
        StudyScreens.signedIn("""{"students":[{"_id":"s1"},{"_id":"s2"}],"doubts":[],
            "subjects":[{"_id":"sub1","id":"sub1","courseId":"c1","name":"Physics"},
            {"_id":"sub2","id":"sub2","courseId":"c1","name":"Chemistry"},
            {"_id":"sub3","id":"sub3","courseId":"c2","name":"History"}],
            "doubtTags":[{"_id":"t1","id":"t1","name":"Algebra","type":"subject","tagType":"SUGGESTION"},
            {"_id":"t2","id":"t2","name":"Optics","type":"subject","tagType":"OTHER"}]}""").let { backend = it.first; store = it.second }
    }

    @After
    fun stop() {
        backend.close()
        // The property is process-wide, so it is cleared here to keep it from outliving the server
        // that was just closed.
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    /** The screen [start] opens from a plain screen, built as a [type]. */
    private fun <T : Activity> open(type: Class<T>, start: (Activity) -> Unit): T {
        // A plain Activity serves as host because the start helpers need a context. Its shadow
        // records the Intent they fire, and the real screen is then built from that Intent.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return Robolectric.buildActivity(type, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** Runs the main looper until [done], laying [list] out each turn so it binds its rows. */
    private fun until(list: View? = null, done: () -> Boolean) =
        StudyScreens.waitFor { list?.apply { measure(0, 0); layout(0, 0, 1080, 1920) }; done().takeIf { it } }

    /**
     * Covers posting from the ask form, seeing the doubt in the target feed, opening its page with
     * an answer and upvoting it.
     */
    @Test
    fun postedDoubtShowsInTheFeedAndOnItsPageWithAnAnswer() {
        // The t1 passed here is the same id the feed is later opened with, so the posted doubt
        // belongs to that feed.
        val ask = open(AddDoubtActivity::class.java) { AddDoubtActivity.start(it, AddDoubtActivity.AddDoubtStartExtras("t1", "", false, "", true)) }
        // The form's RecyclerView binds its first row, the EditText read at child 0, only after
        // the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        (ask.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0) as EditText).setText("Why does ice float?")
        // Lets any text-change handling queued on the main looper run before post is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        ask.findViewById<Button>(R.id.post_tv).performClick()
        // The form finishing is taken as the sign that the post went through, and the store count
        // below confirms it.
        until { ask.isFinishing }
        assertEquals(1, store.all("doubts").size)
        // The answer is attached by the doubt's stored id and written by s2, so the page can show
        // it only if it loads answers for that doubt.
        val doubtId = Store.idOf(store.all("doubts")[0])
        store.add("answers", JsonParser.parseString("""{"doubtId":"$doubtId","studentId":"s2",
            "details":{"text":"Ice is less dense than water."},"upVotes":0}""").asJsonObject)

        val feedIntent = Intent(RuntimeEnvironment.getApplication(), DoubtsActivity::class.java)
            .putExtra("doubts_bundle", DoubtsBundle("t1", "target"))
        val feed = Robolectric.buildActivity(DoubtsActivity::class.java, feedIntent).setup().get()
        // find searches the whole window tree for an exact text match, so this waits until the
        // feed has bound the doubt's row.
        until { find(feed.window.decorView, "Why does ice float?") != null }
        find(feed.window.decorView, "Why does ice float?")!!.performClick()
        // Clicking the row fires an Intent, and the doubt page is built from that Intent.
        val page = Robolectric.buildActivity(DoubtActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
        until { find(page.window.decorView, "Ice is less dense than water.") != null && find(page.window.decorView, "Why does ice float?") != null }

        page.findViewById<Button>(R.id.up_vote_bt).performClick()
        // The doubt was stored without upVotes, so get returns null and ?.asInt keeps the
        // comparison false until the vote has been saved.
        until { store.all("doubts")[0].get("upVotes")?.asInt == 1 }
    }

    /**
     * Covers filtering a course feed by subject through GlobalDoubtsFilterActivity and its subject
     * sheet.
     */
    @Test
    fun feedFilterShowsThePickedSubjectsDoubts() {
        // Both subjects belong to c1, so the unfiltered c1 feed includes both doubts, and picking
        // Chemistry should leave only the sub2 doubt.
        listOf("sub1" to "Why is the sky blue?", "sub2" to "What is a mole?").forEach { (subject, text) ->
            store.add("doubts", JsonParser.parseString("""{"subjectId":"$subject","studentId":"s2","details":{"text":"$text"}}""").asJsonObject)
        }
        val feedIntent = Intent(RuntimeEnvironment.getApplication(), DoubtsActivity::class.java)
            .putExtra("doubts_bundle", DoubtsBundle("c1", "product"))
        val feedScreen = Robolectric.buildActivity(DoubtsActivity::class.java, feedIntent).setup()
        val feed = feedScreen.get()
        // Waits for the sub1 doubt, which shows the feed loaded before filtering.
        until { find(feed.window.decorView, "Why is the sky blue?") != null }
        feed.findViewById<View>(R.id.filter_iv).performClick()
        // as the system does: the feed pauses under the filter, and stops unless the filter lets it show through
        feedScreen.pause()
        val filter = Robolectric.buildActivity(GlobalDoubtsFilterActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
        // windowIsTranslucent is read from the filter's own theme and defaults to false, in which
        // case the feed is stopped as the system would stop a covered screen.
        if (!filter.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent)).getBoolean(0, false)) feedScreen.stop()
        // The filter attaches its SubjectFilterFragment sheet only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        // single() also checks that the filter shows exactly one sheet.
        val sheet = filter.supportFragmentManager.fragments.filterIsInstance<SubjectFilterFragment>().single()
        assertTrue(sheet.dialog!!.isShowing)
        (StudyScreens.shown(sheet.requireView(), "Chemistry").parent as View).findViewById<View>(R.id.subjectFilterId).performClick()
        // Picking a subject is expected to close the filter, and the feed is resumed only after
        // that, matching the order in which the system returns to it.
        until { filter.isFinishing }
        feedScreen.resume()
        // The sub1 doubt disappearing is the sign that the filtered list has replaced the old one,
        // and the sub2 doubt must still be there.
        until { find(feed.window.decorView, "Why is the sky blue?") == null }
        assertNotNull(find(feed.window.decorView, "What is a mole?"))
    }

    /**
     * Covers a feed reload that fails because the server is gone, which must not clear the doubts
     * already shown.
     */
    @Test
    fun feedKeepsItsDoubtsWhenAReloadFails() {
        store.add("doubts", JsonParser.parseString("""{"studentId":"s2","details":{"text":"Why is the sky blue?"}}""").asJsonObject)
        val feedIntent = Intent(RuntimeEnvironment.getApplication(), DoubtsActivity::class.java)
            .putExtra("doubts_bundle", DoubtsBundle("t1", "target"))
        val feedScreen = Robolectric.buildActivity(DoubtsActivity::class.java, feedIntent).setup()
        val feed = feedScreen.get()
        until { find(feed.window.decorView, "Why is the sky blue?") != null }
        // the server can't be reached any more; the feed comes back to the front and reloads its doubts, which fails
        backend.close()
        // Pausing and resuming brings the feed back to the front, which is what triggers the
        // reload.
        feedScreen.pause().resume()
        // There is no state to wait for on failure, so a fixed 50 turns of 20 ms, about one
        // second, gives the failed request time to come back.
        repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        // Lays the window out so the RecyclerView binds whatever rows it still holds before the
        // search.
        StudyScreens.layout(feed.window.decorView)
        assertNotNull(find(feed.window.decorView, "Why is the sky blue?"))
    }

    /**
     * Covers the "Your answers" tab, built with the bundle from DoubtsFragment.myAnswersBundle.
     */
    @Test
    fun yourAnswersListsTheDoubtsTheStudentAnswered() {
        // Both doubts are by s2. The only answer, written by s1, is on d2, so the answers list
        // should show "Is 7 prime?" and not "Why is x = 2?".
        listOf("d1" to "Why is x = 2?", "d2" to "Is 7 prime?").forEach { (id, text) ->
            store.add("doubts", JsonParser.parseString("""{"_id":"$id","studentId":"s2","details":{"text":"$text"}}""").asJsonObject)
        }
        store.add("answers", JsonParser.parseString("""{"doubtId":"d2","studentId":"s1","details":{"text":"Yes."}}""").asJsonObject)
        val feedIntent = Intent(RuntimeEnvironment.getApplication(), DoubtsActivity::class.java)
            .putExtra("doubts_bundle", DoubtsFragment.myAnswersBundle("t1", "target"))
        val feed = Robolectric.buildActivity(DoubtsActivity::class.java, feedIntent).setup().get()
        // Recomputed on each call because the list fragments sit one level down in child fragment
        // managers and may be added after the first polls.
        val lists = { feed.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<DoubtListFragment>() }
        // the all-doubts list shows both doubts, the student's own none: the answers list shows only the answered one
        until { lists().any { it.view != null && find(it.requireView(), "Is 7 prime?") != null && find(it.requireView(), "Why is x = 2?") == null } }
    }

    /**
     * Covers a course doubt: drafting with no similar doubts, picking a subject and posting.
     */
    @Test
    fun filesACourseDoubtUnderThePickedSubject() {
        val activity = open(AddDoubtCategoryActivity::class.java) {
            AddDoubtCategoryActivity.start(it, AddDoubtCategoryActivity.AddDoubtCategoryStartExtras("c1", "", "Why is ice lighter?", arrayListOf()))
        }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        val post = activity.findViewById<Button>(R.id.post_tv)
        // until(list) lays the list out each turn so its rows bind. It waits for the two c1
        // subjects, one stored draft and the no-similar-doubts view.
        until(list) { list.childCount == 2 && store.all("doubts").size == 1 && activity.findViewById<View>(R.id.no_doubt_find_cat).isShown }
        // With no similar doubts, the similar-doubts text must stay hidden.
        assertEquals(false, activity.findViewById<View>(R.id.similarDoubtText_cat).isShown)
        // Rows are RadioButtons in seeded order, and c2's History does not appear.
        assertEquals(listOf("Physics", "Chemistry"), (0 until list.childCount).map { (list.getChildAt(it) as RadioButton).text.toString() })
        // The draft's id is kept so the final check can find the stored doubt that carries it.
        val draftId = Store.idOf(store.all("doubts")[0])

        (list.getChildAt(1) as RadioButton).performClick()
        // Picking a subject is expected to enable posting.
        assertTrue(post.isEnabled)
        post.performClick()
        until(list) { activity.isFinishing }
        // The check matches text in the stored JSON: a doubt carrying the draft id and sub2, which
        // is Chemistry in row 1.
        assertTrue(store.all("doubts").any { it.toString().contains(draftId) && it.toString().contains("\"subjectId\":\"sub2\"") })
    }

    /**
     * Covers tagging a doubt on DoubtTagActivity with a tag from the other-tags group, then
     * posting it.
     */
    @Test
    fun tagsAndPostsADoubtOutsideAnyCourse() {
        val activity = open(DoubtTagActivity::class.java) {
            DoubtTagActivity.start(it, AddDoubtCategoryActivity.AddDoubtCategoryStartExtras("", "", "Why is the sky blue?", arrayListOf()))
        }
        val other = activity.findViewById<ChipGroup>(R.id.other_tag_cg)
        val post = activity.findViewById<Button>(R.id.post_bt)
        // Waits until the tags have arrived, the draft has been stored and the no-similar-doubts
        // view is showing.
        until { other.childCount > 0 && store.all("doubts").size == 1 && activity.findViewById<View>(R.id.no_doubt_find).isShown }
        assertTrue(other.isShown && activity.findViewById<View>(R.id.suggested_tags_cg).isShown)
        assertEquals(false, activity.findViewById<View>(R.id.similarDoubtText).isShown)
        // Algebra is the only SUGGESTION tag, so it is first in the suggested group, while Optics,
        // tagged OTHER, fills the other group.
        assertEquals("Algebra", (activity.findViewById<ChipGroup>(R.id.suggested_tags_cg).getChildAt(0) as Chip).text.toString())
        val draftId = Store.idOf(store.all("doubts")[0])

        (other.getChildAt(0) as Chip).performClick()
        // The post button becomes enabled only once the tag pick has been handled, so this waits
        // for it.
        until { post.isEnabled }
        post.performClick()
        until { activity.isFinishing }
        // Optics is the chip clicked above, so the stored doubt with the draft's id must now
        // mention it.
        assertTrue(store.all("doubts").any { it.toString().contains(draftId) && it.toString().contains("Optics") })
    }

    /**
     * Covers asking a doubt from home's doubts page through the ask form and the tag screen, then
     * seeing it on home.
     */
    @Test
    fun doubtAskedFromHomeAndTaggedClosesTheFormAndShowsOnHomesDoubts() {
        val homeScreen = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val home = homeScreen.get()
        Finger.touch(home.findViewById(com.dornerio.tbapp.R.id.navigation_doubts))
        Finger.touch(StudyScreens.shown(home.window.decorView, home.getString(com.dornerio.tbapp.R.string.ask_a_doubt)))
        // Home is paused and stopped as the system would do when the form covers it, so that
        // resuming it later refreshes the page.
        homeScreen.pause().stop()
        val ask = Robolectric.buildActivity(AddDoubtActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        (ask.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0) as EditText).setText("Why is the sky blue?")
        shadowOf(Looper.getMainLooper()).idle()
        // Posting from this form does not finish it; it starts the tag screen, which is built from
        // the next started Intent.
        Finger.touch(ask.findViewById(R.id.post_tv))
        val tag = Robolectric.buildActivity(DoubtTagActivity::class.java, shadowOf(ask).nextStartedActivity).setup().get()
        val other = tag.findViewById<ChipGroup>(R.id.other_tag_cg)
        until { other.childCount > 0 && store.all("doubts").size == 1 }
        Finger.touch(other.getChildAt(0))
        until { tag.findViewById<Button>(R.id.post_bt).isEnabled }
        Finger.touch(tag.findViewById(R.id.post_bt))
        // Both the tag screen and the form it came from must finish.
        until { tag.isFinishing && ask.isFinishing }
        homeScreen.resume()
        // Home is laid out on each turn so its doubts list binds rows as they arrive.
        until { StudyScreens.layout(home.window.decorView); find(home.window.decorView, "Why is the sky blue?") != null }
        // Only one doubt is stored, so the tag screen posted to the same draft rather than
        // creating a second one.
        assertEquals(1, store.all("doubts").size)
    }

    /**
     * Covers a QuickSolvedDoubtActivity opened with d2 showing that doubt's text.
     */
    @Test
    fun quickSolvedDoubtOpensOnTheDoubt() {
        store.add("doubts", JsonParser.parseString("""{"_id":"d2","studentId":"s1","details":{"text":"Is 7 prime?"},"upVotes":1}""").asJsonObject)
        val intent = Intent(RuntimeEnvironment.getApplication(), QuickSolvedDoubtActivity::class.java)
            .putExtra("doubt_bundle", DoubtBundle("e1", "d2"))
        val root = Robolectric.buildActivity(QuickSolvedDoubtActivity::class.java, intent).setup().get().window.decorView
        until { find(root, "Is 7 prime?") != null }
    }

    /**
     * Covers an open quick-solved screen that is handed a second doubt through onNewIntent.
     */
    @Test
    fun quickSolvedDoubtGivenAnotherDoubtShowsThatDoubt() {
        store.add("doubts", JsonParser.parseString("""{"_id":"d2","studentId":"s1","details":{"text":"Is 7 prime?"},"upVotes":1}""").asJsonObject)
        store.add("doubts", JsonParser.parseString("""{"_id":"d3","studentId":"s1","details":{"text":"Is 9 prime?"},"upVotes":1}""").asJsonObject)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        QuickSolvedDoubtActivity.start(host, DoubtBundle("e1", "d2"))
        val quickScreen = Robolectric.buildActivity(QuickSolvedDoubtActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val quick = quickScreen.get()
        until { find(quick.window.decorView, "Is 7 prime?") != null }
        // the open screen is handed another quickly solved doubt
        QuickSolvedDoubtActivity.start(quick, DoubtBundle("e1", "d3"))
        // newIntent delivers the Intent to the existing activity instead of building a new one, so
        // the same window must switch to d3.
        quickScreen.newIntent(shadowOf(quick).nextStartedActivity)
        until { find(quick.window.decorView, "Is 9 prime?") != null }
        // The controller is taken through destroy so the screen is not left running after the
        // test.
        quickScreen.pause().stop().destroy()
    }

    /**
     * Covers AddAnswerViewModel on its own, with no screen: it fetches the answer state, receives
     * text by event and posts an answer.
     */
    @Test
    fun answerWrittenToADoubtIsPosted() {
        store.add("doubts", JsonParser.parseString("""{"_id":"d1","studentId":"s2","details":{"text":"Why is x = 2?"}}""").asJsonObject)
        val model = AddAnswerViewModel(DoubtRepository())
        model.fetchAnswer("d1", false)
        // The existing answer state must load before posting.
        until { model.answerState.value is RequestResult.Success }
        // The text is handed over as an AddCommentEvent on the default EventBus rather than
        // through a method on the view model.
        EventBus.getDefault().post(AddCommentEvent("on_text_change", "Subtract 3 from both sides."))
        model.postAnswer("d1", null, RuntimeEnvironment.getApplication())
        until { model.answerPosted.value == true }
        // single() checks that exactly one answer was stored, and that it holds the event's text
        // for d1.
        val answer = store.all("answers").single()
        assertEquals("d1", answer.get("doubtId").asString)
        assertEquals("Subtract 3 from both sides.", answer.getAsJsonObject("details").get("text").asString)
    }

    /**
     * Covers asking from course c1's feed, which leads to the subject picker instead of the tag
     * screen.
     */
    @Test
    fun askingFromACourseFeedLeadsToItsSubjects() {
        val feedIntent = Intent(RuntimeEnvironment.getApplication(), DoubtsActivity::class.java)
            .putExtra("doubts_bundle", DoubtsBundle("c1", "product"))
        val feed = Robolectric.buildActivity(DoubtsActivity::class.java, feedIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        feed.findViewById<View>(R.id.user_layout_include).performClick()
        val ask = Robolectric.buildActivity(AddDoubtActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        (ask.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0) as EditText).setText("Why is ice lighter?")
        shadowOf(Looper.getMainLooper()).idle()
        // For a course, posting from the form starts AddDoubtCategoryActivity.
        ask.findViewById<Button>(R.id.post_tv).performClick()
        val category = Robolectric.buildActivity(AddDoubtCategoryActivity::class.java, shadowOf(ask).nextStartedActivity).setup().get()
        val list = category.findViewById<RecyclerView>(R.id.recyclerview)
        until(list) { list.childCount == 2 && store.all("doubts").size == 1 }
        assertEquals(listOf("Physics", "Chemistry"), (0 until list.childCount).map { (list.getChildAt(it) as RadioButton).text.toString() })
        // The draft stored on the way to the picker must carry the typed text.
        assertTrue(store.all("doubts")[0].toString().contains("Why is ice lighter?"))
    }

    /**
     * The same button reports another student's doubt and deletes the student's own. Its label
     * shows which role the page gave it.
     */
    @Test
    fun reportsAnothersDoubtAndDeletesTheStudentsOwn() {
        store.add("doubts", JsonParser.parseString("""{"_id":"d1","studentId":"s2","details":{"text":"Why is x = 2?"}}""").asJsonObject)
        store.add("doubts", JsonParser.parseString("""{"_id":"d2","studentId":"s1","details":{"text":"Is 7 prime?"}}""").asJsonObject)
        store.add("doubts", JsonParser.parseString("""{"_id":"d3","studentId":"s1","details":{"text":"Is 9 prime?"}}""").asJsonObject)
        val other = open(DoubtActivity::class.java) { DoubtActivity.start(it, DoubtBundle("t1", "d1")) }
        // Waiting for the report label shows that d1, written by s2, was loaded as someone else's
        // doubt.
        until { other.findViewById<Button>(R.id.report_bt).text.toString() == other.getString(R.string.doubt_report) }
        other.findViewById<Button>(R.id.report_bt).performClick()
        until { ShadowToast.getTextOfLatestToast() == other.getString(R.string.report_successful_message) }
        // The report is stored in entityReports against d1.
        assertEquals("d1", store.all("entityReports").single().get("entityId").asString)

        val mine = open(DoubtActivity::class.java) { DoubtActivity.start(it, DoubtBundle("t1", "d2")) }
        until { mine.findViewById<Button>(R.id.report_bt).text.toString() == mine.getString(R.string.delete_caps) }
        mine.findViewById<Button>(R.id.report_bt).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmation sheet is nested one level inside a fragment's child manager, not in the
        // activity's own fragment manager.
        val sheet = mine.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<LorbeFenDialogFragment>().single()
        sheet.requireView().findViewById<Button>(R.id.reportBtn).performClick()
        until { mine.isFinishing }
        // Only d2 is removed: d1 and d3 stay, in stored order.
        assertEquals(listOf("d1", "d3"), store.all("doubts").map { Store.idOf(it) })
    }

    /**
     * With a null context, DoubtActivity.start must fire nothing, so the application has no next
     * started activity.
     */
    @Test
    fun startingADoubtWithoutAContextOpensNothing() {
        DoubtActivity.start(null, DoubtBundle("t1", "d1"))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    /**
     * Covers handing an open filter another product through onNewIntent: the new sheet lists c2's
     * subject.
     */
    @Test
    fun filterGivenAnotherProductListsThatProductsSubjects() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlobalDoubtsFilterActivity.start(host, "c1")
        val filterScreen = Robolectric.buildActivity(GlobalDoubtsFilterActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val filter = filterScreen.get()
        shadowOf(Looper.getMainLooper()).idle()
        // the open filter is handed another product's filter
        GlobalDoubtsFilterActivity.start(filter, "c2")
        filterScreen.newIntent(shadowOf(filter).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        // last() takes the newest sheet, since the first one may still be held by the fragment
        // manager.
        val sheet = filter.supportFragmentManager.fragments.filterIsInstance<SubjectFilterFragment>().last()
        StudyScreens.shown(sheet.requireView(), "History")
        filterScreen.pause().stop().destroy()
    }

    /**
     * Covers recreating home after its doubts tab has been chosen: the toolbar still shows the
     * doubts title.
     */
    @Test
    fun homesDoubtsPageKeepsItsTitleWhenRebuilt() {
        val homeScreen = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        Finger.touch(homeScreen.get().findViewById(com.dornerio.tbapp.R.id.navigation_doubts))
        shadowOf(Looper.getMainLooper()).idle()
        // the device is turned: home and its doubts page are built again
        homeScreen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val home = homeScreen.get()
        assertEquals(home.getString(R.string.doubts_title), home.findViewById<TextView>(com.dornerio.tbapp.R.id.toolbar_title_tv).text.toString())
        homeScreen.pause().stop().destroy()
    }

    /**
     * Covers handing an open feed new extras through onNewIntent: the toolbar is hidden when the
     * extra is absent and visible when it is true.
     */
    @Test
    fun feedGivenOtherExtrasShowsItsToolbar() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DoubtsActivity.start(host, DoubtsBundle("t1", "target"), DoubtsOnAnalysisResultInformation())
        val feedScreen = Robolectric.buildActivity(DoubtsActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val feed = feedScreen.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, feed.findViewById<View>(R.id.toolbar).visibility)
        // the open feed is asked for again, now with its toolbar
        DoubtsActivity.start(feed, DoubtsBundle("c1", "product"), DoubtsOnAnalysisResultInformation(), true)
        feedScreen.newIntent(shadowOf(feed).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, feed.findViewById<View>(R.id.toolbar).visibility)
        feedScreen.pause().stop().destroy()
    }

    /**
     * A depth-first search in child order that returns the first TextView whose text equals the
     * given string exactly, or null when none matches.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}

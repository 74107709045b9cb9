/*
 * Robolectric tests drive the all-series page, the series-details page and the all-series
 * repository against a backend seeded from inline JSON, then check the views, started intents,
 * toasts and the records the backend stored. Each test seeds the server through
 * StudyScreens.signedIn or the allSeries helper and keeps it in backend, so the @After hook can
 * close it. The test then builds an activity and polls with StudyScreens.waitFor until the
 * asynchronous load has drawn what it needs. Navigation is checked by reading the intent recorded
 * on the shadow rather than letting it launch. Two tests hold the series page's LessonAdapter
 * across a reload posted on EventBus and watch what that reload changes.
 */
package app.masterclass

import adapters.LessonAdapter
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.masterclass.ui.allSeries.AllMasterclassSeriesActivity
import com.dornerio.tbapp.masterclass.ui.seriesDetails.SeriesDetailsTabActivity
import com.dornerio.tbapp.models.exam.examScreen.ClassToReload
import com.dornerio.tbapp.models.exam.examScreen.RefreshFragment
import com.dornerio.tbapp.models.masterclassmodule.HeadingModel
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.MasterclassSeries
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.repositories.AllMasterclassSeriesRepo
import de.greenrobot.event.EventBus
import kotlinx.coroutines.runBlocking
import lessons.OngoingSeriesViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendServer
import study.StudyScreens

/**
 * All masterclass series of a group list its ongoing series, and a tap opens that series; the page opens on the
 * chosen exam category and lists its upcoming and past classes; a series opens on its upcoming classes, its past
 * classes in the second tab; the bell on an upcoming class sets its reminder, and a class whose reminder was set
 * meanwhile is redrawn in its place when the series reloads, and a reminder set after a reload is announced once. The
 * landing's data: categories with
 * ongoing series, and the upcoming/ongoing/past
 * sections of one.
 */
@RunWith(RobolectricTestRunner::class)
class AllMasterclassSeriesTest {
    /**
     * Nullable so that stop works even when a test fails before any server was started; tests
     * assign it before they build an activity.
     */
    private var backend: BackendServer? = null

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun stop() {
        backend?.close()
        // Clears the base URL property so the next test cannot reach this closed server through
        // it.
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    /** The all-series page of group [group], opened from a plain screen with s1 signed in on [json]. */
    private fun allSeries(json: String, group: String): AllMasterclassSeriesActivity {
        // signedIn returns a pair whose first element is the server; storing it here lets stop
        // close it.
        backend = StudyScreens.signedIn(json).first
        // A plain Activity, fully set up, serves as the caller; its shadow records the intent that
        // start fires instead of launching anything.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start only produces an intent, so the test covers the extras that start itself puts on
        // it.
        AllMasterclassSeriesActivity.start(host, group)
        // nextStartedActivity takes the recorded intent, and setup runs create, start and resume
        // on the page built from it.
        return Robolectric.buildActivity(AllMasterclassSeriesActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun tappedOngoingSeriesOpensIt() {
        // One group g1 with hasOngoing true holds one series mc1, so the list should show exactly
        // one ongoing-series row.
        val activity = allSeries("""{"students":[{"_id":"s1"}],
            "superGroups":[{"_id":"g1","name":"Banking","hasOngoing":true}],
            "masterclasses":[{"_id":"mc1","superGroupId":"g1","properties":{"title":"Polity in 30 days"},
                "marketingDetails":{"seriesImage":""}}]}""", "g1")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerLesson)
        // Robolectric does not lay views out by itself, and a RecyclerView only attaches child
        // rows during layout. Each poll therefore measures and lays the list out at a fixed size,
        // then looks for an attached OngoingSeriesViewHolder. waitFor keeps retrying until the
        // asynchronous load produces one, then returns it.
        val series = StudyScreens.waitFor {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<OngoingSeriesViewHolder>().firstOrNull()
        }
        series.itemView.performClick()
        // The tap is expected to start an activity synchronously, so its intent is read straight
        // from the all-series page's shadow without waiting.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SeriesDetailsTabActivity::class.java.name, next.component?.className)
        // The series id must travel under the "masterclassID" extra, the same key the other tests
        // put on their own intents to open a series directly.
        assertEquals("mc1", next.getStringExtra("masterclassID"))
    }

    @Test
    fun bellOnASeriesUpcomingClassSetsItsReminder() {
        // Adds upcoming lesson l1 to series mc1 with a future start, so the series page shows it
        // with a reminder bell.
        val activity = allSeries("""{"students":[{"_id":"s1"}],
            "superGroups":[{"_id":"g1","name":"Banking","hasOngoing":true}],
            "masterclasses":[{"_id":"mc1","superGroupId":"g1","properties":{"title":"Polity in 30 days"},"marketingDetails":{"seriesImage":""}}],
            "lessons":[{"_id":"l1","masterclassId":"mc1","lessonType":"upcoming","mcSeriesId":"mc1","mcSeriesName":"","pitchCids":[],
                "properties":{"name":"Fundamental rights","availFrom":"","availTill":"","startTime":"2030-03-05T10:00:00Z","endTime":"2030-03-05T11:00:00Z"}}]}""", "g1")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerLesson)
        StudyScreens.waitFor {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<OngoingSeriesViewHolder>().firstOrNull()
        }.itemView.performClick()
        // The series page is built from the intent the tap recorded, so its extras come from the
        // real navigation.
        val series = Robolectric.buildActivity(SeriesDetailsTabActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // shown returns the view that displays the class name. The bell sits elsewhere in the row,
        // so the loop climbs through the parents until it reaches one that contains an ivRemind.
        var row: View = StudyScreens.shown(series.window.decorView, "Fundamental rights")
        // findViewById also searches the view it is called on, so the loop stops at the nearest
        // ancestor that holds a bell. This assumes the bell belongs to the same row as the name.
        while (row.findViewById<View>(R.id.ivRemind) == null) row = row.parent as View
        row.findViewById<View>(R.id.ivRemind).performClick()
        // Setting the reminder is asynchronous; the test waits until the latest toast is exactly
        // the confirmation message.
        StudyScreens.waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "You have joined the masterclass. We will remind you before it starts." } }
        // single fails on zero or on several stored reminders, so one tap must write exactly one
        // reminder, and its childId must be the lesson id.
        assertEquals("l1", backend!!.store().all("reminders").single().get("childId").asString)
    }

    @Test
    fun listsTheUpcomingAndPastClassesOfTheChosenCategory() {
        // Category sg1 holds an upcoming class l1 and a past class l2; sg2 holds only past class
        // l4. The page is opened on sg1.
        val root = allSeries("""{"students":[{"_id":"s1"}],
            "superGroups":[{"_id":"sg1","name":"Banking Exams","hasOngoing":true},{"_id":"sg2","name":"Railways","hasOngoing":true}],
            "lessons":[{"_id":"l1","superGroupId":"sg1","lessonType":"upcoming","mcSeriesId":"m1",
              "properties":{"name":"Profit and loss live","startTime":"2099-01-09T10:00:00Z","endTime":"2099-01-09T11:00:00Z"}},
             {"_id":"l2","superGroupId":"sg1","lessonType":"past","mcSeriesId":"m1",
              "properties":{"name":"Simple interest tricks","startTime":"2024-01-09T10:00:00Z","endTime":"2024-01-09T11:00:00Z"}},
             {"_id":"l4","superGroupId":"sg2","lessonType":"past","mcSeriesId":"m2",
              "properties":{"name":"Train timetables","startTime":"2024-01-09T10:00:00Z","endTime":"2024-01-09T11:00:00Z"}}]}""", "sg1").window.decorView
        StudyScreens.shown(root, "Simple interest tricks")
        StudyScreens.shown(root, "Profit and loss live")
        // find returns null when no view text matches, so sg2's class must not be drawn anywhere
        // on the page.
        assertNull(StudyScreens.find(root) { it == "Train timetables" })
    }

    @Test
    fun seriesShowsItsUpcomingAndPastClasses() {
        // Builds a lesson of series mc1 whose start and end are the same instant; only the id,
        // type, name and instant vary.
        fun lesson(id: String, type: String, name: String, day: String) = """{"_id":"$id","masterclassId":"mc1",
            "lessonType":"$type","mcSeriesId":"mc1","mcSeriesName":"","pitchCids":[],"properties":{"name":"$name",
            "availFrom":"","availTill":"","startTime":"$day","endTime":"$day"}}"""
        // No groups are seeded, because this test opens the series page directly by intent instead
        // of going through the all-series list.
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "masterclasses":[{"_id":"mc1","properties":{"title":"Polity in 30 days"},"marketingDetails":{"seriesImage":""}}],
            "lessons":[${lesson("l1", "upcoming", "Fundamental rights", "2030-03-05T10:00:00Z")},
                ${lesson("l2", "past", "The Preamble", "2024-01-09T10:00:00Z")}]}""").first
        val intent = Intent(RuntimeEnvironment.getApplication(), SeriesDetailsTabActivity::class.java).putExtra("masterclassID", "mc1")
        val activity = Robolectric.buildActivity(SeriesDetailsTabActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // The upcoming class is expected on the tab that shows first, without any tab being
        // selected.
        StudyScreens.shown(root, "Fundamental rights")
        val tabs = activity.binding.tabLayout
        // Exactly two tabs; index 1 is the one that lists past classes.
        assertEquals(2, tabs.tabCount)
        tabs.selectTab(tabs.getTabAt(1))
        StudyScreens.shown(root, "The Preamble")
    }

    @Test
    fun enrollingInASeriesJoinsItsClasses() {
        // isEnrolled false is what should make the enrol bar appear for this series.
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "masterclasses":[{"_id":"mc1","isEnrolled":false,"properties":{"title":"Polity in 30 days"},"marketingDetails":{"seriesImage":""}}],
            "lessons":[{"_id":"l1","masterclassId":"mc1","lessonType":"upcoming","mcSeriesId":"mc1","mcSeriesName":"","pitchCids":[],
                "properties":{"name":"Fundamental rights","availFrom":"","availTill":"","startTime":"2030-03-05T10:00:00Z","endTime":"2030-03-05T11:00:00Z"}}]}""").first
        val intent = Intent(RuntimeEnvironment.getApplication(), SeriesDetailsTabActivity::class.java).putExtra("masterclassID", "mc1")
        val activity = Robolectric.buildActivity(SeriesDetailsTabActivity::class.java, intent).setup().get()
        StudyScreens.shown(activity.window.decorView, "Fundamental rights")
        // isShown is true only when the view and all its ancestors are visible, so the test waits
        // until the bar has actually appeared.
        val enroll = StudyScreens.waitFor { activity.findViewById<View>(R.id.tvEnroll).takeIf { it.isShown } }
        enroll.performClick()
        StudyScreens.waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "We will notify you once classes goes online" } }
        // After enrolling succeeds, the whole enrol bar, not just its button, must be hidden.
        assertEquals(false, activity.findViewById<View>(R.id.linearEnroll).isShown)
        // Enrolling must store exactly one activity record on the server.
        assertEquals(1, backend!!.store().all("masterclassActivities").size)
    }

    @Test
    fun pastClassOfASeriesOpensThatClass() {
        // The series has only past class l2, so the past tab holds a single row.
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "masterclasses":[{"_id":"mc1","properties":{"title":"Polity in 30 days"},"marketingDetails":{"seriesImage":""}}],
            "lessons":[{"_id":"l2","masterclassId":"mc1","lessonType":"past","mcSeriesId":"mc1","mcSeriesName":"","pitchCids":[],
                "properties":{"name":"The Preamble","availFrom":"","availTill":"","startTime":"2024-01-09T10:00:00Z","endTime":"2024-01-09T11:00:00Z"}}]}""").first
        val intent = Intent(RuntimeEnvironment.getApplication(), SeriesDetailsTabActivity::class.java).putExtra("masterclassID", "mc1")
        val activity = Robolectric.buildActivity(SeriesDetailsTabActivity::class.java, intent).setup().get()
        // The past class is only listed on the second tab, so it is selected before searching.
        activity.binding.tabLayout.selectTab(activity.binding.tabLayout.getTabAt(1))
        StudyScreens.clickable(StudyScreens.shown(activity.window.decorView, "The Preamble")).performClick()
        // The start can happen after the click returns, so the test waits until an intent has been
        // recorded.
        val next = StudyScreens.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(LessonsExploreActivity::class.java.name, next.component?.className)
        // The lesson id goes under module_id and the series id under parent_id.
        assertEquals(listOf("l2", "mc1"), listOf(next.getStringExtra("module_id"), next.getStringExtra("parent_id")))
    }

    @Test
    fun landingListsCategoriesAndSections() {
        // sg1 has ongoing series and three lessons (one upcoming, two past); sg2 has none ongoing
        // and holds one live lesson. This is a repository-level check with no screen.
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],"superGroups":[{"_id":"sg1","name":"Banking Exams","hasOngoing":true},
            {"_id":"sg2","name":"Railways","hasOngoing":false}],
            "masterclasses":[{"_id":"m1","superGroupId":"sg1"},{"_id":"m2","superGroupId":"sg2"}],
            "lessons":[{"_id":"l1","superGroupId":"sg1","lessonType":"upcoming"},{"_id":"l2","superGroupId":"sg1","lessonType":"past"},
            {"_id":"l3","superGroupId":"sg1","lessonType":"past"},{"_id":"l4","superGroupId":"sg2","lessonType":"live"}]}""").first
        // skillCourse = true is the flag that later marks every past lesson with isSkillCourse.
        val repo = AllMasterclassSeriesRepo(skillCourse = true)
        // With filterOngoing, the list must be a leading "For You" entry followed by one category
        // for sg1 only; sg2 is dropped because hasOngoing is false. The !! fails the test if the
        // call returns null.
        assertEquals(listOf("For You", "Banking"), runBlocking { repo.getMCCategory(filterOngoing = true) }!!.map { it.name })

        // The result is one flat mixed list of headings, an upcoming-lessons block, series and
        // past lessons, all for sg1.
        val items = runBlocking { repo.getAllSeriesList("sg1") }
        // One heading per section, so three sections are expected.
        assertEquals(3, items.count { it is HeadingModel })
        // Index 1 is the item straight after the first heading: the upcoming block, holding only
        // l1.
        assertEquals(listOf("l1"), (items[1] as LessonsModel.Data).lessons.map { it._id })
        // Only sg1's series m1 appears; m2 belongs to sg2.
        assertEquals(listOf("m1"), items.filterIsInstance<MasterclassSeries>().map { it._id })
        val past = items.filterIsInstance<Lesson>()
        // Both past lessons of sg1 appear in their seeded order; sg2's l4 is excluded.
        assertEquals(listOf("l2", "l3"), past.map { it._id })
        assertEquals(true, past.all { it.isSkillCourse })
    }

    @Test
    fun aClassWhoseReminderWasSetMeanwhileIsRedrawnInPlaceOnReload() {
        // Builds an upcoming lesson of mc1 with the given id and name, so the two rows differ only
        // in id and name.
        fun lesson(id: String, name: String) = """{"_id":"$id","masterclassId":"mc1","lessonType":"upcoming","mcSeriesId":"mc1",
            "mcSeriesName":"","pitchCids":[],"properties":{"name":"$name","availFrom":"","availTill":"",
            "startTime":"2030-03-05T10:00:00Z","endTime":"2030-03-05T11:00:00Z"}}"""
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "masterclasses":[{"_id":"mc1","properties":{"title":"Polity in 30 days"},"marketingDetails":{"seriesImage":""}}],
            "lessons":[${lesson("l1", "Fundamental rights")},${lesson("l2", "Directive principles")}]}""").first
        val intent = Intent(RuntimeEnvironment.getApplication(), SeriesDetailsTabActivity::class.java).putExtra("masterclassID", "mc1")
        val screen = Robolectric.buildActivity(SeriesDetailsTabActivity::class.java, intent).setup()
        val root = screen.get().window.decorView
        // Waiting for the second row ensures both classes are loaded before the observer is
        // attached, so the observer sees only the reload.
        StudyScreens.shown(root, "Directive principles")
        val lessons = lessonAdapter(root)
        // Record the start position of every removal and every change the adapter reports during
        // the reload.
        val removed = mutableListOf<Int>()
        val changed = mutableListOf<Int>()
        lessons.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { removed += positionStart }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { changed += positionStart }
        })
        // the student set the first class's reminder on another screen, which asks the series to reload as it closes
        backend!!.store().find("lessons", "l1").addProperty("reminderFlag", true)
        // The series page reacts to this event by reloading its classes; the test relies on this.
        EventBus.getDefault().post(RefreshFragment(ClassToReload.SELECT_FRAGMENT))
        // takeIf yields null while the flag is false, so this waits until the reloaded first item
        // carries reminderFlag true.
        StudyScreens.waitFor { (lessons.snapshot().items.firstOrNull() as? Lesson)?.reminderFlag?.takeIf { it } }
        // Drains the main looper so that any notifications still pending from the reload reach the
        // observer before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        // The reload must keep both classes in their original order.
        assertEquals(listOf("l1", "l2"), lessons.snapshot().items.map { (it as Lesson)._id })
        // Nothing is removed, and exactly one change at position 0 is reported: l1 is redrawn in
        // place, and the unchanged l2 gets no notification.
        assertEquals(emptyList<Int>() to listOf(0), removed to changed)
        // Runs the remaining lifecycle steps so the activity is destroyed before the test ends.
        screen.pause().stop().destroy()
    }

    @Test
    fun aReminderSetAfterTheSeriesReloadedIsAnnouncedOnce() {
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "masterclasses":[{"_id":"mc1","properties":{"title":"Polity in 30 days"},"marketingDetails":{"seriesImage":""}}],
            "lessons":[{"_id":"l1","masterclassId":"mc1","lessonType":"upcoming","mcSeriesId":"mc1","mcSeriesName":"","pitchCids":[],
                "properties":{"name":"Fundamental rights","availFrom":"","availTill":"","startTime":"2030-03-05T10:00:00Z","endTime":"2030-03-05T11:00:00Z"}}]}""").first
        val intent = Intent(RuntimeEnvironment.getApplication(), SeriesDetailsTabActivity::class.java).putExtra("masterclassID", "mc1")
        val screen = Robolectric.buildActivity(SeriesDetailsTabActivity::class.java, intent).setup()
        val root = screen.get().window.decorView
        StudyScreens.shown(root, "Fundamental rights")
        val lessons = lessonAdapter(root)
        // single asserts there is one upcoming class; the test keeps a reference to that object to
        // tell when the reload has replaced it.
        val first = lessons.snapshot().items.single()
        // another screen asks the series to reload as it closes
        EventBus.getDefault().post(RefreshFragment(ClassToReload.SELECT_FRAGMENT))
        // The reload counts as applied once the single item is a different object (!==), even if
        // its content is equal.
        StudyScreens.waitFor { lessons.snapshot().items.singleOrNull()?.takeIf { it !== first } }
        // Drains pending main-looper work so the row is redrawn from the reloaded data before the
        // bell is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        var row: View = StudyScreens.shown(root, "Fundamental rights")
        while (row.findViewById<View>(R.id.ivRemind) == null) row = row.parent as View
        // Baseline toast count, so that toasts shown before the tap are not counted.
        val toasts = ShadowToast.shownToastCount()
        row.findViewById<View>(R.id.ivRemind).performClick()
        // Waits for a toast that is both newer than the baseline and the reminder confirmation.
        StudyScreens.waitFor {
            ShadowToast.getTextOfLatestToast()?.takeIf { ShadowToast.shownToastCount() > toasts && it == "You have joined the masterclass. We will remind you before it starts." }
        }
        // Drains the looper again, so any second announcement would already have been shown before
        // counting.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one new toast: the reminder is announced once after the reload, not once per
        // load of the series.
        assertEquals(1, ShadowToast.shownToastCount() - toasts)
        screen.pause().stop().destroy()
    }

    /** The series page's upcoming-classes adapter, found in whichever list holds it. */
    private fun lessonAdapter(root: View): LessonAdapter {
        // Collects the view, if it is a RecyclerView, and then recurses into the children of any
        // ViewGroup, so nested lists are found depth-first.
        fun lists(view: View): List<RecyclerView> = (if (view is RecyclerView) listOf(view) else emptyList()) +
            if (view is ViewGroup) (0 until view.childCount).flatMap { lists(view.getChildAt(it)) } else emptyList()
        // The upcoming classes live inside a ConcatAdapter, so the search looks through each
        // concatenated child adapter. first throws if no LessonAdapter is found.
        return lists(root).mapNotNull { it.adapter as? ConcatAdapter }.flatMap { it.adapters }.filterIsInstance<LessonAdapter>().first()
    }
}

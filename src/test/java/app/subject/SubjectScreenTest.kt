package app.subject

import android.view.View
import com.dornerio.study_module.ui.subjectScreen.SubjectActivity
import com.dornerio.tbapp.models.galveVan.bundle.SubjectPageBundle
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import study.StudyScreens

/** Opening a subject shows its title and, in the lessons tab, the section of all its chapters; with questions too, the practice tab is offered, showing the practice the student is doing (as the app's answers are stored) and the chapters with their question counts. */
@RunWith(RobolectricTestRunner::class)
class SubjectScreenTest {

    @Test
    fun subjectPageShowsItsChaptersAndOffersThePracticeTab() {
        val (backend, _) = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],"subjects":[
            {"_id":"sub-1","properties":{"title":"Reasoning"},"meta":{"lessonCount":4,"questionCount":12}}],"chapters":[
            {"_id":"ch-1","subId":"sub-1","properties":{"title":"Puzzles"},"meta":{"lessonCount":3,"questionCount":12}}]}""")
        backend.use {
            val app = RuntimeEnvironment.getApplication()
            val intent = android.content.Intent(app, SubjectActivity::class.java)
                .putExtra("pageBundle", SubjectPageBundle("sub-1", true, "lesson"))
            val root = Robolectric.buildActivity(SubjectActivity::class.java, intent).setup().get().window.decorView
            StudyScreens.shown(root, "Reasoning")
            StudyScreens.shown(root, app.getString(R.string.all_chapters_title))
            // the subject page, not the test screen's question bar
            assertNull(root.findViewById<View>(com.dornerio.tbapp.R.id.markNextMb))
            val tabs = root.findViewById<TabLayout>(com.dornerio.tbapp.R.id.tabLayout)
            assertEquals(View.VISIBLE, tabs.visibility)
            assertEquals(app.getString(R.string.practise_title), tabs.getTabAt(1)!!.text)
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun practiceTabShowsTheStudentsPracticeAndTheChapters() {
        val (backend, _) = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],"subjects":[
            {"_id":"sub-1","properties":{"title":"Reasoning"},"meta":{"lessonCount":4,"questionCount":12}}],"chapters":[
            {"_id":"ch-1","subId":"sub-1","properties":{"title":"Puzzles"},"meta":{"lessonCount":3,"questionCount":12}}],
            "studyPractices":[{"_id":"p-1","subjectId":"sub-1","title":"Seating drill","chapterTitle":"Puzzles","type":"continue","quesCount":12}],
            "practiceResponses":[{"studentId":"s1","classId":"","moduleId":"p-1","responses":[]}]}""")
        backend.use {
            val app = RuntimeEnvironment.getApplication()
            val intent = android.content.Intent(app, SubjectActivity::class.java)
                .putExtra("pageBundle", SubjectPageBundle("sub-1", true, "practice"))
            val root = Robolectric.buildActivity(SubjectActivity::class.java, intent).setup().get().window.decorView
            StudyScreens.shown(root, "Seating drill")
            StudyScreens.shown(root, app.getString(R.string.continue_text))
            StudyScreens.shown(root, "Puzzles")
            // no question of the chapter is done yet
            StudyScreens.shown(root, "12 questions")
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}

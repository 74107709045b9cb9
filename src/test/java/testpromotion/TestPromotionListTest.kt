/*
 * The first test calls TestPromotionViewModel directly and compares the classes in the list it
 * publishes: once for s1, who holds no pass, and once for s2, who holds "Pass Pro". The other
 * tests open TestPromotionActivity through start or getIntent with TestPromoStartParams, as the
 * app's callers do, and then poll the laid-out window for texts or view ids. Every test seeds a
 * Store from JSON and starts a BackendServer, which use closes at the end. signedIn saves s1 and a
 * token, while load signs in whichever student it is given.
 */
package testpromotion

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.dailyQuiz.DailyQuizQuizItem
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.ui.activities.recommendation.RecommendationActivity
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import com.dornerio.tbapp.models.tests.miniAnalysis.MiniAnalysisResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store
import study.StudyScreens
import java.util.Date

/**
 * The list the page shows after a quiz: the graded result, the free live lessons of the quiz's
 * exam, the passes to buy (only for a student without one) and the referral card, in that order. A student who
 * finished a test opens its promotion page and sees its result row: the answers graded right and wrong, with no referral
 * card to show as well; the page lists the quizzes recommended for the test, and their "view all" opens the recommendations.
 */
@RunWith(RobolectricTestRunner::class)
class TestPromotionListTest {

    /**
     * Loads the quiz's list as the given student and returns the view model with the list's items.
     */
    private fun load(backend: BackendServer, student: String): Pair<TestPromotionViewModel, List<Any>> {
        // A fresh token per call lets one server answer as s1 and then as s2.
        MySharedPreferences.saveServerToken(backend.signIn(student), 3600)
        val vm = TestPromotionViewModel(RuntimeEnvironment.getApplication().resources)
        vm.loadTestPromotion("q1", false, Date(), "quiz", "", false, true)
        val deadline = System.currentTimeMillis() + 10_000
        while (vm.listResult.value !is RequestResult.Success && System.currentTimeMillis() < deadline) {
            // An Error result fails the test at once with its error, instead of waiting out the
            // 10-second deadline.
            check(vm.listResult.value !is RequestResult.Error) { (vm.listResult.value as RequestResult.Error).error }
            Thread.sleep(20)
            // Idling the main looper lets results posted to listResult land between checks.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The Success data is read as a plain list of items of any class.
        @Suppress("UNCHECKED_CAST")
        return vm to (vm.listResult.value as RequestResult.Success<Any>).data as List<Any>
    }

    @Test
    fun passesAreOfferedOnlyToAStudentWithoutOne() {
        // s1 answered a right and b wrong (marked 3 against 2); s2 answered only a. Lesson l1
        // targets t1, the quiz's target, and l2 targets t9. Only s2 holds Pass Pro.
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"},{"_id":"s2"}],
            "tests":[{"_id":"q1","title":"Daily GK Quiz","isQuiz":true,"targetId":"t1"}],
            "questions":[{"_id":"a","testId":"q1","correctOption":"1"},{"_id":"b","testId":"q1","correctOption":"2"}],
            "testSubmissions":[{"studentId":"s1","testId":"q1","responses":{"a":{"markedOption":"1"},"b":{"markedOption":"3"}}},
                               {"studentId":"s2","testId":"q1","responses":{"a":{"markedOption":"1"}}}],
            "lessons":[{"_id":"l1","targetId":"t1","mcSeriesId":"m1"},{"_id":"l2","targetId":"t9","mcSeriesId":"m9"}],
            "products":[{"_id":"p1","type":"pass","title":"Pass Pro"}],
            "passes":[{"studentId":"s2","title":"Pass Pro"}],
            "referralCards":[{"_id":"quizAnalysis","title":"Invite friends"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()

            val (vm, free) = load(backend, "s1")
            // Items appear in this order: result, lessons, pass, referral card.
            assertEquals(listOf(MiniAnalysisResponse::class, LessonsModel.Data::class, TBPass::class, ReferralCardResponse::class),
                free.map { it::class })
            val result = (free[0] as MiniAnalysisResponse).data.miniAnalysis
            // One correct (a), one wrong (b); the type is QUIZ for a test flagged isQuiz.
            assertEquals(listOf(1, 1, "QUIZ"), listOf(result.correct, result.wrong, result.type))
            // Only l1 is listed, because l2's targetId t9 differs from the quiz's t1.
            assertEquals(listOf("l1"), (free[1] as LessonsModel.Data).lessons.map { it._id })
            // The header is m1, the mcSeriesId of the listed lesson.
            assertEquals("m1", vm.headerText.value)
            assertEquals("Invite friends", (free[3] as ReferralCardResponse).data.card.title)

            // Same server and quiz with the second student; with a pass held, no TBPass is
            // expected.
            val (_, withPass) = load(backend, "s2")
            assertEquals(listOf(MiniAnalysisResponse::class, LessonsModel.Data::class, ReferralCardResponse::class),
                withPass.map { it::class })
        }
    }

    @Test
    fun recommendedQuizzesViewAllOpensTheRecommendations() {
        // first is the server; use closes it when the block ends.
        StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
               "tests":[{"_id":"t1","title":"Reasoning Mock 4"},{"_id":"q2","title":"Puzzle Quiz","isQuiz":true,"recommendedFor":"t1"}],
               "testSubmissions":[{"studentId":"s1","testId":"t1","responses":{}}],
               "referralCards":[{"_id":"quizAnalysis","title":"Invite friends"}]}""").first.use {
            // A plain Activity stands as the launcher so that shadowOf(home) records the intent
            // start sends.
            val home = Robolectric.buildActivity(Activity::class.java).setup().get()
            // As the course screen's router opens a finished quiz
            TestPromotionActivity.start(home, TestPromoStartParams("t1", -1, true, Date(), "QUIZ", "c1", "Reasoning Mock 4", false),
                null, null, "from_select_landing", null, null)
            // Builds the page from the intent that start recorded.
            val page = Robolectric.buildActivity(TestPromotionActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            val root = page.window.decorView
            // Waits for the "view all" text, read from the app's string resource.
            val viewAll = StudyScreens.shown(root, page.getString(R.string.view_all))
            // Only the quizzes recommended for this test, not the test itself
            val list = generateSequence(viewAll as View?) { it.parent as? View }.filterIsInstance<RecyclerView>().first()
            // Among the quiz items only q2 appears; t1, the finished test, is not one of them.
            assertEquals(listOf("q2"), (list.adapter as ListAdapter<*, *>).currentList.filterIsInstance<DailyQuizQuizItem>().map { it.test.id })
            StudyScreens.clickable(viewAll).performClick()
            val started = shadowOf(page).nextStartedActivity
            assertEquals(RecommendationActivity::class.java.name, started.component?.className)
            // The start_params extra carries the finished test's id.
            assertEquals("t1", started.getParcelableExtra<RecommendationActivity.RecommendationStartParam>("start_params")!!.testId)
        }
    }

    @Test
    fun promotionPageShowsTheFinishedTestsResult() {
        // a (1) and b (2) are right and c (4 against 3) is wrong, so the counts are 2 and 1.
        StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
               "tests":[{"_id":"t1","title":"Reasoning Mock 4"}],
               "questions":[{"_id":"a","testId":"t1","correctOption":"1"},{"_id":"b","testId":"t1","correctOption":"2"},
                            {"_id":"c","testId":"t1","correctOption":"3"}],
               "testSubmissions":[{"studentId":"s1","testId":"t1",
                 "responses":{"a":{"markedOption":"1"},"b":{"markedOption":"2"},"c":{"markedOption":"4"}}}]}""").first.use {
            val home = Robolectric.buildActivity(Activity::class.java).setup().get()
            // As the test series row builds them for an attempted test
            val params = TestPromoStartParams("t1", -1, true, Date(), "TEST", "", "Reasoning Mock 4")
            // getIntent only builds the intent, so the page is built from it directly.
            val root = Robolectric.buildActivity(TestPromotionActivity::class.java, TestPromotionActivity.getIntent(home, params)).setup().get().window.decorView
            // findViewById returns null until the result row is inflated, so the wait ends only
            // once the row exists after a layout.
            val correct = StudyScreens.waitFor { root.measure(0, 0); root.layout(0, 0, 1080, 1920); root.findViewById<TextView>(R.id.correct_count_tv) }
            assertEquals("2", correct.text.toString())
            assertEquals("1", root.findViewById<TextView>(R.id.wrongCountTv).text.toString())
        }
    }

    /**
     * The expected text joins the coupon's 10 percent with the product's titles value.
     */
    @Test
    fun scholarshipTestPageShowsThePassWon() = scholarshipPage("""{"_id":"p1","titles":"Pass Pro"}""") { root ->
        StudyScreens.shown(root, "10% off on yearly Pass Pro")
        StudyScreens.shown(root, "Claim coupon")
    }

    /**
     * A course product with a live class count; only the claim button is checked.
     */
    @Test
    fun scholarshipTestPageOffersToClaimTheCourseWon() = scholarshipPage("""{"_id":"c1","titles":"Banking Course","liveClassCount":40}""") { root ->
        StudyScreens.shown(root, "Claim coupon")
    }

    /** The promotion page of an attempted scholarship test whose reward is a coupon on [product], opened as the scholarship card opens it. */
    private fun scholarshipPage(product: String, check: (View) -> Unit) {
        // s1's reward is a percent coupon of 10, with the given product spliced into the JSON.
        StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
               "tests":[{"_id":"t1","title":"Banking Scholarship Test"}],
               "questions":[{"_id":"a","testId":"t1","correctOption":"1"}],
               "testSubmissions":[{"studentId":"s1","testId":"t1","responses":{"a":{"markedOption":"1"}}}],
               "scholarshipRewards":[{"studentId":"s1","coupon":{"discountType":"percent","discountValue":10,"expiresOn":"2030-01-01T00:00:00Z"},
                 "product":$product}]}""").first.use {
            val home = Robolectric.buildActivity(Activity::class.java).setup().get()
            // isScholarshipTest and scholarshipId mark the page as the scholarship variant.
            val params = TestPromoStartParams("t1", -1, true, Date(), "TEST", "", "Banking Scholarship Test",
                isScholarshipTest = true, scholarshipId = "sch1")
            // check receives the page's decor view and does its own waiting through shown.
            check(Robolectric.buildActivity(TestPromotionActivity::class.java, TestPromotionActivity.getIntent(home, params)).setup().get().window.decorView)
        }
    }
}

package testpromotion

import android.content.res.Resources
import app.network.api.MasterclassApi
import app.network.api.PassScreenService
import app.network.api.ReferralApi
import app.network.api.ScholarshipApi
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.course.allCourses.PopularCoursesResponse
import com.dornerio.tbapp.models.course.allCourses.ScholarshipThanksCourseHeadingResponse
import com.dornerio.tbapp.models.dailyQuiz.DailyQuizQuizItem
import com.dornerio.tbapp.models.events.EventGsonTBPasses
import com.dornerio.tbapp.models.events.UserPassDetailsData
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.models.scholarshipTest.rewards.Outlier
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipKindRewardHeading
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipPassWon
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipRewardWonHeading
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipRewards
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipSelectWon
import com.dornerio.tbapp.models.tbSelect.premium.TbSelectUserPremiumStatusResponse
import com.dornerio.tbapp.models.tests.miniAnalysis.MiniAnalysisResponse
import com.dornerio.tbapp.models.viewType.SectionTitleViewType2
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.repositories.CourseModuleRepository
import com.dornerio.tbapp.repo.repositories.UserDataRepo
import i70.OfferTimer
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import util.DurationFormatter
import java.util.Date

/**
 * Data behind the test-promotion page shown after a test or quiz: mini analysis, leaderboard,
 * outlier check, recommendations, scholarship promos, the pass page and the referral card.
 * The page's fetches reach the services through this one object.
 */
class PromotionRepository(private val resources: Resources) : BaseRepository() {

    val scholarshipApi: ScholarshipApi = retrofit.create(ScholarshipApi::class.java)
    val passScreenService: PassScreenService = retrofit.create(PassScreenService::class.java)
    private val referralApi: ReferralApi = retrofit.create(ReferralApi::class.java)
    val courseModuleRepository = CourseModuleRepository()
    val userDataRepo = UserDataRepo()
    val masterclassSeriesRepo: MasterclassApi = retrofit.create(MasterclassApi::class.java)

    /** The exam the finished test belongs to, and the masterclass series promoted beside it. */
    var promotedExamId = ""
    var promotedSeriesId = ""

    fun courseModuleRepo(): CourseModuleRepository = courseModuleRepository

    fun userDataRepo(): UserDataRepo = userDataRepo

    fun lessonsApiClient(): MasterclassApi = masterclassSeriesRepo

    fun examId(): String = promotedExamId

    fun getSeriesId(): String = promotedSeriesId

    /** Projection of the pass page: the passes the page lists. */
    val passPageId = "{\"passes\":1}"

    fun testPromotionService(): ScholarshipApi = scholarshipApi

    fun passScreenService(): PassScreenService = passScreenService

    fun passPageId(): String = passPageId

    /** Projection of the recommendations asked for beside a finished test. */
    fun testPromotionKey(): String = "{\"tests\":1}"

    /**
     * The referral card of the test's analysis page; a live test's page and a quiz's page are
     * told apart by [isLiveModule].
     */
    suspend fun fetchReferral(testId: String, isLiveModule: Boolean): ReferralCardResponse =
        referralApi.getReferredCardComponent(
            entityId = testId,
            entityType = "test",
            pageType = if (isLiveModule) "liveTestAnalysis" else "quizAnalysis",
            referrerCode = ""
        )

    suspend fun getReferralResponse(testId: String, isLiveModule: Boolean): ReferralCardResponse =
        fetchReferral(testId, isLiveModule)

    /** The masterclass series whose lessons the page shows beside the result. */
    fun headerText(): String = getSeriesId()

    /** Forgets the exam and series of the result last shown. */
    fun refresh() {
        promotedExamId = ""
        promotedSeriesId = ""
    }

    /** The course entity the test is, with what comes next in the course ([projection] picks it). */
    suspend fun fetchEntityDetails(courseId: String, moduleId: String, projection: String): CourseModuleResponse =
        courseModuleRepository.getModuleDetails(courseId, moduleId, projection, "")

    /**
     * The page after a test: its result, the free live masterclass lessons of the test's exam,
     * the pass part ([passItems]) and the referral card. [endTime], [type] and [courseId] are not
     * sent.
     */
    suspend fun fetchLessonsLive(
        testId: String,
        fullAnalysis: Boolean,
        endTime: Date,
        type: String,
        courseId: String,
        isLiveModule: Boolean
    ): List<Any> = coroutineScope {
        val miniAnalysis = MiniAnalysisCoroutine(this@PromotionRepository, testId, fullAnalysis)()
        promotedExamId = examIdOf(miniAnalysis)
        val lessons = async { if (promotedExamId.isEmpty()) null else masterclassLessonsFetch(this@PromotionRepository) }
        val user = async { StudentPassCoroutine(this@PromotionRepository)() }
        val premium = async { SelectUserStatusCoroutine(this@PromotionRepository)() }
        val passes = async { PassesCoroutine(this@PromotionRepository)() }
        val referral = async { WithoutRecommendationReferralCoroutine(this@PromotionRepository, testId, isLiveModule)() }
        val list = mutableListOf<Any>(miniAnalysis)
        list.addAll(lessonItems(lessons.await()))
        list.addAll(passItems(user.await(), premium.await(), passes.await()))
        referral.await().takeIf { it.data.card.title.isNotEmpty() }?.let { list.add(it) }
        list
    }

    /**
     * The page after a test of a course: its result, the quizzes recommended after it under a
     * "Quizzes" title, the pass part ([passItems]) and the referral card. [endTime], [type] and
     * [courseId] are not sent.
     */
    suspend fun fetchTestPromotion(
        testId: String,
        fullAnalysis: Boolean,
        endTime: Date,
        type: String,
        courseId: String,
        isLiveModule: Boolean
    ): List<Any> = coroutineScope {
        val miniAnalysis = async { miniAnalysisFetch(this@PromotionRepository, testId, fullAnalysis) }
        val recommended = async { recommendedResponseFetch(this@PromotionRepository, testId) }
        val user = async { studentPassDetailsFetch(this@PromotionRepository) }
        val premium = async { selectUserStatusFetch(this@PromotionRepository) }
        val passes = async { passesFetch(this@PromotionRepository) }
        val referral = async { referralResponseFetch(this@PromotionRepository, testId, isLiveModule) }
        val list = mutableListOf<Any>(miniAnalysis.await())
        val tests = recommended.await().data?.tests.orEmpty()
        if (tests.isNotEmpty()) {
            list.add(SectionTitleViewType2(titleResId = R.string.quizzes, any = tests))
            tests.forEach { test -> list.add(DailyQuizQuizItem().apply { this.test = test }) }
        }
        list.addAll(passItems(user.await(), premium.await(), passes.await()))
        referral.await().takeIf { it.data.card.title.isNotEmpty() }?.let { list.add(it) }
        list
    }

    /**
     * The page after a scholarship test: its result; then an outlier's withheld-rank card, or what
     * the test won ([rewardItems]); the merit list; the free live masterclass lessons of the
     * test's exam; and the referral card. [scholarshipId] names the scholarship's rewards and
     * courses; [endTime], [type] and [courseId] are not sent.
     */
    suspend fun fetchScholarshipPromotion(
        testId: String,
        fullAnalysis: Boolean,
        endTime: Date,
        type: String,
        courseId: String,
        isLiveModule: Boolean,
        scholarshipId: String
    ): List<Any> = coroutineScope {
        val miniAnalysis = scholarshipMiniAnalysisFetch(this@PromotionRepository, testId, fullAnalysis)
        promotedExamId = examIdOf(miniAnalysis)
        val rewards = async { ScholarshipRewardsCoroutine(this@PromotionRepository, scholarshipId)() }
        val courses = async { ScholarshipCoursesCoroutine(this@PromotionRepository, scholarshipId)() }
        val leaderBoard = async { leaderBoardFetch(this@PromotionRepository, testId) }
        val lessons = async { if (promotedExamId.isEmpty()) null else scholarshipMasterclassLessonsFetch(this@PromotionRepository) }
        val referral = async { ScholarshipReferralCoroutine(this@PromotionRepository, testId, isLiveModule)() }
        val list = mutableListOf<Any>(miniAnalysis)
        if (miniAnalysis.data.miniAnalysis.isOutlier) {
            list.add(Outlier())
        } else {
            list.addAll(rewardItems(rewards.await(), courses.await()))
        }
        leaderBoard.await().takeIf { it.data.isNotEmpty() }?.let { list.add(it) }
        list.addAll(lessonItems(lessons.await()))
        referral.await().takeIf { it.data.card.title.isNotEmpty() }?.let { list.add(it) }
        list
    }

    /** The first exam the test belongs to; empty when the result names none. */
    private fun examIdOf(miniAnalysis: MiniAnalysisResponse): String =
        miniAnalysis.data.miniAnalysis.target?.firstOrNull()?.let { it.id.ifEmpty { it._id } } ?: ""

    /** One row of the lessons, when there are any; their series is the one the page promotes. */
    private fun lessonItems(lessons: LessonsModel?): List<Any> {
        val found = lessons?.details?.lessons.orEmpty()
        if (found.isEmpty()) return emptyList()
        promotedSeriesId = found[0].mcSeriesId
        return listOf(LessonsModel.Data().apply { this.lessons = found })
    }

    /**
     * The pass part, by the passes page's notice rules: a student whose pass runs gets its notice
     * when fewer than 14 days are left, and no passes to buy; a Select member gets nothing; anyone
     * else gets a notice (the ended pass's, or a running offer's) and the passes to buy.
     */
    private fun passItems(
        user: UserPassDetailsData,
        premium: TbSelectUserPremiumStatusResponse,
        passes: EventGsonTBPasses
    ): List<Any> {
        if (user.exists() && !user.data.expired(Date())) {
            return listOfNotNull(DurationFormatter.expiryNotice(user)?.takeIf { it.daysLeftToExpire < 14 })
        }
        if (premium.data?.isPremium == true) return emptyList()
        val notice = if (user.exists()) {
            DurationFormatter.expiryNotice(user)?.apply { expired = true }
        } else {
            OfferTimer.offerNotice(passes, user)
        }
        return listOfNotNull(notice) + passes.data.tbPasses
    }

    /**
     * What a scholarship test won. No product: a reward in kind named by the summary, or, with
     * none, the thanks heading and the scholarship's courses. A product with live classes is a
     * course won, any other a pass won; both under the won heading.
     */
    private fun rewardItems(rewards: ScholarshipRewards, courses: PopularCoursesResponse): List<Any> {
        val won = rewards.data
        val product = won?.product
        if (product?.id == null) {
            val kind = won?.summary?.scholReward
            if (kind != null) return listOf(ScholarshipKindRewardHeading(kind))
            return listOf<Any>(ScholarshipThanksCourseHeadingResponse()) + courses.data.classes.orEmpty()
        }
        val card: Any = if (product.liveClassCount != null) ScholarshipSelectWon(rewards) else ScholarshipPassWon(rewards)
        return listOf(ScholarshipRewardWonHeading(), card)
    }
}

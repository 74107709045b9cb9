package testpromotion

import android.content.res.Resources
import app.network.api.MasterclassApi
import app.network.api.PassScreenService
import app.network.api.ReferralApi
import app.network.api.ScholarshipApi
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.repositories.CourseModuleRepository
import com.dornerio.tbapp.repo.repositories.UserDataRepo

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
}

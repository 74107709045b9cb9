/*
 * Builds the ordered item list for a scholarship test detail view by fetching the test's marketing
 * detail, the list of scholarship tests and a promo course response in parallel, then merging
 * them. The marketing objects are changed in place first: registration flag, current time, image
 * and course fields. Its test object then leads the list, followed by reward, previous-winner,
 * benefit, other-test and FAQ sections. A separate call forwards payment registration parameters
 * to a payment repository.
 */
package app.scholarship.detail

import android.content.res.Resources

import com.dornerio.tbapp.models.course.allCourses.PopularCoursesResponse
import com.dornerio.tbapp.models.passes.models.PassFAQs
import com.dornerio.tbapp.models.scholarshipTest.ScholarshipTest
import com.dornerio.tbapp.models.scholarshipTest.TbSelectScholarshipTestHeading
import com.dornerio.tbapp.models.scholarshipTest.marketing.Data
import com.dornerio.tbapp.models.scholarshipTest.marketing.ScholarshipTestMarketing
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.payment.PaymentRepository
import com.dornerio.tbapp.repo.repositories.TbSelectRepo
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.select.scholarshipTest.models.ScholarshipStats

import app.network.api.MiscApi
import app.network.api.ScholarshipApi

import io.reactivex.Single

import items.AttachmentAdapter
import items.BenefitItem
import items.BenefitSection

import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import java.util.ArrayList
import java.util.HashMap

class ScholarshipTestDetailRepo(private val resources: Resources) : BaseRepository() {
    private val testService: MiscApi
    private val selectService: ScholarshipApi
    private val paymentService: PaymentRepository

    /**
     * The service interfaces are created from the retrofit instance inherited from the base
     * repository.
     */
    init {
        testService = retrofit.create(MiscApi::class.java)
        selectService = retrofit.create(ScholarshipApi::class.java)
        TbSelectRepo(resources)
        paymentService = PaymentRepository(resources)
    }

    private fun applyRegistration(data: Data) {
        data.test.registered = data.isRegistered
    }

    /**
     * Returns an empty list when the marketing response has no data. Otherwise the order of the
     * adds below is the order of items the caller receives.
     */
    private fun buildDetailList(
        marketing: ScholarshipTestMarketing,
        tests: ScholarshipTest,
        scholarshipId: String,
        courses: PopularCoursesResponse?
    ): MutableList<Any> {
        val detailMetaItemMetaItems: MutableList<Any> = ArrayList()
        val data = marketing.data
        if (data != null) {
            // These calls mutate the marketing objects in place, and the test added below is that
            // same object, so it carries the registration, time and image values.
            applyRegistration(data)
            applyCurTimeToTest(marketing)
            applyImageToTest(marketing)
            // Only the first class of the promo response is used. A null response or an empty
            // class list leaves the course fields of the test unchanged.
            val course = courses?.data?.classes?.firstOrNull()
            if(course != null){
                marketing.data?.test?.apply {
                    this.courseName = course.titles
                }
                marketing.data?.test?.apply {
                    this.courseId = course._id
                }
                marketing.data?.test?.apply {
                    this.cost = course.cost
                }
                marketing.data?.test?.apply {
                    this.oldCost = course.oldCost
                }
            }
            data.test?.let { detailMetaItemMetaItems.add(it) }
            data.scholarship?.rewardMarketing?.title?.let { detailMetaItemMetaItems.add(AttachmentAdapter(it)) }
            data.scholarship?.rewardMarketing?.let { detailMetaItemMetaItems.add(it) }
            // This heading is added even when prevWinners is null, so it can appear with no stats
            // after it.
            detailMetaItemMetaItems.add(AttachmentAdapter(resources.getString(R.string.prev_winners)))
            data.scholarship?.prevWinners?.let {
                detailMetaItemMetaItems.add(
                    ScholarshipStats(
                        it.attended,
                        it.scholsWon
                    )
                )
            }
            data.scholarship?.prevWinners?.let { detailMetaItemMetaItems.add(it) }
            detailMetaItemMetaItems.add(AttachmentAdapter(resources.getString(R.string.why_participate_scholarship_test)))
            val benefitItems = ArrayList<BenefitItem>()
            benefitItems.add(BenefitItem(R.string.win_scholarships, R.string.worth_of_scholarship, R.drawable.ic_scholarship_icon, true))
            benefitItems.add(BenefitItem(R.string.assured_prizes, R.string.perform_in_live_test, R.drawable.ic_assured_prizes_icon))
            benefitItems.add(BenefitItem(R.string.in_depth_analysis, R.string.get_insights, R.drawable.ic_analysis_icon_new))
            // isLast marks the final benefit entry, and the first entry passes true positionally.
            benefitItems.add(BenefitItem(R.string.live_competition, R.string.see_where_you_stand, R.drawable.ic_live_competition_icon_new, isLast = true))
            detailMetaItemMetaItems.add(BenefitSection(benefitItems))
            // Every other test is stamped with the list response's curTime, then the entry
            // matching scholarshipId is dropped so the current test is not listed twice.
            tests.applyCurTimeToTests()
            tests.removeCurrentTest(scholarshipId)
            // The heading and the tests object are added only if at least one test remains after
            // the removal.
            if (!tests.data.tests.isNullOrEmpty()) {
                detailMetaItemMetaItems.add(TbSelectScholarshipTestHeading())
                detailMetaItemMetaItems.add(tests)
            }
            // The FAQ heading and its items are added together, or neither is added when faq is
            // null.
            data.scholarship?.faq?.let { faq ->
                detailMetaItemMetaItems.add(
                    AttachmentAdapter(resources.getString(R.string.faq))
                )
                detailMetaItemMetaItems.add(
                    PassFAQs(faq)
                )
            }
        }
        return detailMetaItemMetaItems
    }

    // Drops the scholarship being shown from the list of other scholarship tests
    private fun ScholarshipTest.removeCurrentTest(scholarshipId: String) {
        // indexOfLast picks the last match, so at most one entry is removed; for example, ids [A,
        // B, A] with scholarshipId A become [A, B]. With no match the position is -1 and an
        // unchanged copy is stored; a null list leaves position null and stores null.
        val position = data.tests?.indexOfLast {
            it.scholarshipId == scholarshipId
        }
        val testList = data.tests?.toMutableList()
        if (position != -1) {
            if (testList != null && position != null) {
                testList.removeAt(position)
            }
        }
        this.data.tests = testList
    }

    private fun ScholarshipTest.applyCurTimeToTests() {
        val curTime = this.curTime
        data.tests?.forEach { it.scholarshipCurTime = curTime }
    }

    private fun applyCurTimeToTest(marketing: ScholarshipTestMarketing) {
        val curTime = marketing.curTime
        marketing.data?.test?.scholarshipCurTime = curTime
    }

    private fun applyImageToTest(marketing: ScholarshipTestMarketing) {
        marketing.data?.scholarship?.image?.let { marketing.data?.test?.image = it }
    }

    /**
     * The three requests run concurrently on the IO dispatcher and are awaited in order. A failure
     * in any of them propagates out to the caller.
     */
    suspend fun getScholarshipTestDetail(scholarshipId: String) = withContext(ioDispatcher) {
        val marketingResponse = async { testService.getScholarshipTestDetail(scholarshipId) }
        val testsResponse = async { testService.getScholarshipTest() }
        val couresResponse = async { selectService.getScholarshipPromo(scholarshipId) }
        val marketing = marketingResponse.await()
        val tests = testsResponse.await()
        val courses = couresResponse.await()
        return@withContext buildDetailList(marketing, tests, scholarshipId, courses)
    }

    /**
     * Sends id under the key mid and type under mType to the payment module registration,
     * returning its Single as is.
     */
    fun getPaymentOptions(id: String, type: String): Single<Any> {
        val params = HashMap<String, String>()
        params["mid"] = id
        params["mType"] = type
        return paymentService.registerModule(params)
    }
}

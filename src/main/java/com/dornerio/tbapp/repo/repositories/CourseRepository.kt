/*
 * Loads course, demo, module, access and enrollment data from the course API and reshapes it for
 * course screens. The main course path runs in getCourseWithPasses. It zips four responses and
 * passes them through populateCourse to set status, seat and pass-offer metadata. It then emits a
 * CourseOverview item list followed by the updated CourseResponse. The module path in
 * getCourseEntitySpecificResponse fetches details, pass status and test state, then settles the
 * call-to-action label and card backgrounds in toModuleDetails. The demo path moves matching live
 * and doubt classes to the front, and getNextActivity walks that order; populateCourse writes
 * subjectFilterResponse and MySharedPreferences.currentPass, which are read later.
 */
package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import com.google.gson.Gson
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.commonFeedback.Datum
import com.dornerio.tbapp.models.course.CourseMetadata
import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.course.ValneTroMetadata
import com.dornerio.tbapp.models.course.ValneTroOffersMetadata
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.PostCourseEnrollmentRequestBody
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.course.access.CourseAccessResponse
import com.dornerio.tbapp.models.course.demo.CourseDemoResponse
import com.dornerio.tbapp.models.course.demo.NextActivityData
import com.dornerio.tbapp.models.course.demo.SectionModule
import com.dornerio.tbapp.models.course.enroll.CourseEnrollBody
import com.dornerio.tbapp.models.course.enroll.CourseEnrollResponse
import com.dornerio.tbapp.models.course.enroll.ReenrollResponse
import com.dornerio.tbapp.models.course.overview.CourseFaqItem
import com.dornerio.tbapp.models.course.overview.CourseOverview
import com.dornerio.tbapp.models.course.overview.WebViewItem
import com.dornerio.tbapp.models.course.passCourse.PassCourseFeatures
import com.dornerio.tbapp.models.course.passCourse.PassCourseOverview
import com.dornerio.tbapp.models.course.passCourse.PassCourseOverviewTitle
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.models.courses.ClassUrlsResponse
import com.dornerio.tbapp.models.dashboard.CourseExamContentList
import com.dornerio.tbapp.models.dashboard.examsCovered.CoveredExamsResponse
import com.dornerio.tbapp.models.events.EventGsonTBPasses
import com.dornerio.tbapp.models.events.UserPassDetailsData
import com.dornerio.tbapp.models.feedback.FeedbackRequestParams
import com.dornerio.tbapp.models.ixbeVex.modulesList.ClassProgress
import com.dornerio.tbapp.models.ixbeVex.modulesList.Entity
import com.dornerio.tbapp.models.ixbeVex.modulesList.Instructor
import com.dornerio.tbapp.models.ixbeVex.modulesList.LearningType
import com.dornerio.tbapp.models.misc.StudentPass
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.selvoLia.ClassSummary
import com.dornerio.tbapp.models.selvoLia.Courses
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilterResponse
import com.dornerio.tbapp.models.selvoLia.subjectFilter.UnenrollCourseResponse
import com.dornerio.tbapp.models.selvoLia.unenrolledCourses.AllClassesData
import com.dornerio.tbapp.models.stateHandling.course.response.ExternalResource
import com.dornerio.tbapp.models.stateHandling.course.response.ResourceUrl
import com.dornerio.tbapp.models.student.Enroll
import com.dornerio.tbapp.models.tbpass.TBPassResponse
import com.dornerio.tbapp.models.testSeries.testState.TestStateResponse
import com.dornerio.tbapp.models.tbSelect.courseCategory.CourseCategoriesContent
import com.dornerio.tbapp.models.tbSelect.courseCategory.CourseCategory
import com.dornerio.tbapp.models.tbSelect.ourSuccessfulBatch.OurSuccessfulBatch
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import app.network.api.CourseApi
import app.network.api.CourseDetailsApi
import app.network.api.SearchApi2
import datehelpers.DateHelper
import passhelpers.DurationFormatter
import tracking.EntityEventModel
import tracking.TrackerResponse
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Calendar
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Builds its API clients and helper repositories once per instance. The only mutable instance
 * state is subjectFilterResponse, so when several course loads share one instance, the last one to
 * run populateCourse decides which filters later overviews use.
 */
class CourseRepository(private val resources: Resources) : BaseRepository() {
    /**
     * Written only by populateCourse and read by addSubjectFilters, which checks isInitialized
     * first. An overview built before any course load therefore just has no subject section.
     */
    lateinit var subjectFilterResponse: SubjectFilterResponse

    private val service = retrofit.create(CourseApi::class.java)
    private val passPricing =
        PassRepo(resources)
    private val passRepository =
        UserDataRepo()
    private val moduleRepository =
        CourseModuleRepository()
    private val testStateRepository =
        TestSeriesRepository()
    private val feedbackRepository =
        FeedbackRepository()
    private val miscHelper =
        CountRepository()
    /**
     * A test state whose currentQuestion starts with this marker counts as not yet begun, so the
     * start label is shown instead of the resume label.
     */
    private val currentQuestionMarker = "s~1~q~1"
    private val classSummaryRepository =
        ClassProgressRepo()
    private val trackerService = retrofit.create(SearchApi2::class.java)
    /**
     * Writes dateToConsider on each module in place, then reorders through sortSectionModules,
     * which reads that field, and returns the same response object. Live Class and Doubt Class
     * take startTime; every other type takes availableFrom. The type match is case-sensitive.
     */
    private fun prepareSectionModules(
        courseDemoResponse: CourseDemoResponse,
        recentEntity: Boolean
    ): CourseDemoResponse {
        val modules = courseDemoResponse.data.sectionModule
        modules.forEach { module ->
            val availableFrom: String =
                if (module.type.equals("Live Class") || module.type.equals("Doubt Class"))
                    module.startTime
                else
                    module.availableFrom
            module.dateToConsider = availableFrom
        }
        return sortSectionModules(courseDemoResponse)
    }

    /**
     * Returns a two-element list: the prepared demo response at index 0 and the progress at index
     * 1. getNextActivity casts by exactly these positions, so the order must not change.
     */
    private fun buildDemoData(
        courseDemoResponse: CourseDemoResponse,
        classProgress: ClassProgress,
        recentEntity: Boolean
    ): List<Any> {
        return listOf(
            prepareSectionModules(courseDemoResponse, recentEntity),
            classProgress
        )
    }

    /**
     * Builds one Entity per section module, in the order sortSectionModules left them. Each entity
     * is looked up in the entities map by module id, and a missing map entry reaches buildEntity
     * as null.
     */
    private fun buildEntityList(
        courseDemoResponse: CourseDemoResponse,
        classProgress: ClassProgress
    ): List<Entity> {
        val entityList: MutableList<Entity> = arrayListOf()
        courseDemoResponse.data.sectionModule.forEach { sectionModule ->
            val entity = courseDemoResponse.data.entities[sectionModule.id]
            val entityModel: Entity = buildEntity(sectionModule.id, entity, sectionModule.availableFrom)
            entityList.add(entityModel)
        }

        return entityList
    }

    /**
     * Takes id, name, type, stage and availableFrom from the data, uses id and name to build
     * difficultyLevel, and fills the other fields with fixed filler values. It needs a non-null
     * entity with a non-null stage; otherwise the let yields null, the !! throws
     * NullPointerException, and getNextActivity fails.
     */
    private fun buildEntity(id: String, entity: Entity?, availableFrom: String): Entity {
        val courseList = arrayListOf<Courses>()
        entity?.courses?.forEach { course ->
            courseList.add(Courses(course.id, course.name))
        }

        val chapter = listOf("abc", "abc")
        val tags = listOf(LearningType("null", "null"))
        val instructors = listOf(Instructor(" ", " "))
        return entity?.stage?.let {
            Entity(
                _id = id,
                name = entity.name,
                categoryId = " ",
                contentLanguage = tags,
                entity.type,
                categoryMetaName = " ",
                abbreviation = " ",
                categoryName = " ",
                duration = 0L,
                difficultyLevel = LearningType(id, entity.name),
                chapters = chapter,
                0,
                0,
                lastModified = 0,
                availableFrom = availableFrom,
                endTime = " ",
                stage = it,
                null,
                instructors = instructors,
                null
            )
        }!!
    }

    /**
     * Moves live and doubt classes for which DateUtils.compare against the server curTime returns
     * 0 to the front, keeping the relative order within both groups. Example: [Quiz, Live(match),
     * Notes, Doubt(match), Live(no match)] becomes [Live(match), Doubt(match), Quiz, Notes,
     * Live(no match)].
     */
    private fun sortSectionModules(courseDemoResponse: CourseDemoResponse): CourseDemoResponse {
        val currentTime = DateUtils.parseDate(courseDemoResponse.curTime)
        val cal = Calendar.getInstance()
        cal.time = currentTime
        val liveClasses = arrayListOf<SectionModule>()
        val remaining = arrayListOf<SectionModule>()
        courseDemoResponse.data.sectionModule.forEach { module ->
            val isSameDay =
                DateUtils.compare(DateUtils.parseDate(module.dateToConsider), cal.time) == 0

            if (isSameDay && (module.type.equals("Live Class") || module.type.equals("Doubt Class")))
                liveClasses.add(module)
            else
                remaining.add(module)
        }

        // Inserting the whole group at index 0 keeps the live classes in their original order
        // ahead of the rest.
        remaining.addAll(0, liveClasses)
        courseDemoResponse.data.sectionModule = remaining
        return courseDemoResponse
    }

    /**
     * The order matters. The filters must be stored before flatMapOverview builds the overview,
     * and applyPassOffers replaces valneTroMetadata wholesale, so no earlier step may write into
     * it. It also stores the student pass in MySharedPreferences.currentPass, where other code
     * reading that holder sees it.
     */
    private fun populateCourse(
        studentPass: StudentPass,
        courseResponse: CourseResponse,
        tbPassess: EventGsonTBPasses,
        subjectFilterResponse: SubjectFilterResponse
    ): CourseResponse {
        this.subjectFilterResponse = subjectFilterResponse
        MySharedPreferences.currentPass = studentPass
        setCourseStatus(courseResponse)
        populateCourseMetadata(courseResponse)
        val finalPasses = tbPassess.data.tbPasses
        applyPassOffers(courseResponse, finalPasses)
        setCurriculumFileName(courseResponse)
        return courseResponse
    }

    /**
     * Both minimums are computed over the whole list passed in, including passes whose type is not
     * globalPass.
     */
    private fun setPassPrices(
        courseResponse: CourseResponse,
        passPricing: PassRepo,
        finalPasses: ArrayList<TBPass>
    ) {
        courseResponse.valneTroMetadata.newMinPricePerMonth =
            passPricing.lowestGlobalDailyCost(finalPasses)
        courseResponse.valneTroMetadata.oldMinPricePerMonth =
            passPricing.lowestOldGlobalDailyCost(finalPasses)
    }

    private fun populateCourseMetadata(courseResponse: CourseResponse) {
        val courseMetadata = CourseMetadata()
        courseMetadata.newPrice = courseResponse.data.product.cost.toInt()
        courseMetadata.oldPrice = courseResponse.data.product.oldCost.toInt()
        // Prices are narrowed with toInt. sheetsLeft is quantity minus numPurchased, so quantity
        // 50 with 12 purchased gives 38.
        courseMetadata.sheetsLeft =
            courseResponse.data.product.quantity - courseResponse.data.product.numPurchased.toInt()
        val currentTime = DateUtils.parseDate(courseResponse.curTime)
        val dueDate =
            DateUtils.parseDate(
                courseResponse.data.product.classProperties.classType.lastEnrollmentDate
            )
        // The count is based on the server's curTime rather than the device clock, so a wrong
        // device clock does not change it.
        val daysUntilDue = DateFormatter.daysBetween(dueDate, currentTime)
        courseMetadata.enrollmentDaysLeft = daysUntilDue
        courseResponse.courseMetadata = courseMetadata
    }

    /**
     * Matches the entity type ignoring case, so "quiz" and "QUIZ" both give unlock_quiz. Any other
     * type yields -1 instead of a resource id.
     */
    private fun getUnlockResId(moduleName: String): Int {
        return when {
            moduleName.equals("Quiz", true) ->
                R.string.unlock_quiz
            moduleName.equals("Test", true) ->
                R.string.unlock_test
            moduleName.equals("Notes", true) ->
                R.string.unlock_notes
            moduleName.equals("Practice", true) ->
                R.string.unlock_practice
            else -> -1
        }
    }

    /**
     * Quiz and Test labels depend on test progress; Notes and Practice labels are fixed. Passing
     * the canonical spellings lets the exact match in getStartOrResumeResId work whatever casing
     * the input had.
     */
    private fun getStartActionResId(
        moduleName: String,
        resp: TestStateResponse?
    ): Int {
        return when {
            moduleName.equals("Quiz", true) ->
                getStartOrResumeResId("Quiz", resp)
            moduleName.equals("Test", true) ->
                getStartOrResumeResId("Test", resp)
            moduleName.equals("Notes", true) ->
                R.string.view_notes
            moduleName.equals("Practice", true) ->
                R.string.start_practice
            else -> -1
        }
    }

    /**
     * Matching here is exact, so it relies on getStartActionResId passing "Quiz" or "Test". A null
     * response gives the start label; a non-null one must carry data, or data!! throws. Example: a
     * currentQuestion starting with the marker gives start_quiz, and any other value gives
     * resume_quiz.
     */
    private fun getStartOrResumeResId(moduleName: String, response: TestStateResponse?): Int {
        return when (moduleName) {
            "Quiz" -> {
                if (response == null) {
                    R.string.start_quiz
                } else {
                    if (response.data!!.currentQuestion.startsWith(currentQuestionMarker))
                        R.string.start_quiz
                    else
                        R.string.resume_quiz
                }
            }
            "Test" -> {
                if (response == null) {
                    R.string.start_test
                } else {
                    if (response.data!!.currentQuestion.startsWith(currentQuestionMarker))
                        R.string.start_test
                    else
                        R.string.resume_test
                }
            }
            else -> -1
        }
    }

    private fun hasAccess(data: CourseModuleDetailsData): Boolean = data.entity.hasAccess

    /**
     * downloadFileName is assigned only when the curriculum has a non-empty url: its name, or the
     * course title after "Course Curriclum" when it has none.
     */
    private fun setCurriculumFileName(courseResponse: CourseResponse) {
        val title = courseResponse.data.product.titles
        val curr: Curriculum? = courseResponse.data.product.classProperties.curriculum
        if (curr != null) {
            if (curr.url != null && curr.url.length > 0) {
                curr.downloadFileName = if (curr.name == null || curr.name.isEmpty())
                    "Course Curriclum $title" else curr.name
            }
        }
    }

    /**
     * The enrollment deadline is checked before capacity, so a course that is both past its
     * deadline and full reports STATUS_ENROLLMENT_OVER.
     */
    private fun setCourseStatus(courseResponse: CourseResponse) {
        if (isEnrollmentOver(courseResponse))
            courseResponse.setCourseStatus(CourseResponse.STATUS_ENROLLMENT_OVER)
        else if (isBatchFull(courseResponse))
            courseResponse.setCourseStatus(CourseResponse.STATUS_BATCH_FULL)
        else
            courseResponse.setCourseStatus(CourseResponse.STATUS_NORMAL)
    }

    /**
     * True only when the server time is strictly after lastEnrollmentDate, so at the exact
     * deadline enrollment is still open. curTime must parse, because the !! throws otherwise.
     */
    private fun isEnrollmentOver(courseResponse: CourseResponse): Boolean {
        // check if enrollment is over
        val currentTime = DateUtils.parseDate(courseResponse.curTime)!!
        val propertyDueDate = DateUtils.parseDate(
            courseResponse.data.product.classProperties.classType.lastEnrollmentDate
        )
        return currentTime.compareTo(propertyDueDate) > 0
    }

    /**
     * A quantity of -1 is never reported full. Otherwise the batch is full once purchases reach
     * the quantity, e.g. quantity 30 with 30 purchased leaves 0, which counts as full.
     */
    private fun isBatchFull(courseResponse: CourseResponse): Boolean {
        // check if batch is full
        return if (courseResponse.data.product.quantity == -1) false else (courseResponse.data.product.quantity - courseResponse.data.product.numPurchased.toInt()) <= 0
    }

    /**
     * Mutates the response and returns that same object, so it can be used directly inside map.
     */
    private fun markPaidAccount(it: CourseAccessResponse): CourseAccessResponse {
        it.setPaidAccount()
        return it
    }

    /**
     * Replaces valneTroMetadata on every call, so it can run again, for example with a coupon,
     * without keeping old counts. Only "globalPass" entries are counted and listed. The
     * single-pass fields end up holding the last global pass in list order.
     */
    fun applyPassOffers(
        courseResponse: CourseResponse,
        tbPasses: ArrayList<TBPass>,
        couponApplied: Boolean = false,
        couponCode: String = ""
    ) {
        ValneTroOffersMetadata()
        courseResponse.valneTroMetadata = ValneTroMetadata()
        val valneTroList = arrayListOf<TBPass>()
        var bestIntermediatePass: TBPass? = null

        // Passes of any other type are skipped entirely. passCount counts only global passes, so
        // [global, other, global] gives passCount 2.
        for (tbPass in tbPasses) {
            if (tbPass.type.equals("globalPass")) {
                valneTroList.add(tbPass)
                courseResponse.valneTroMetadata.passCount =
                    courseResponse.valneTroMetadata.passCount + 1
                setPassPrices(courseResponse, passPricing, tbPasses)
                courseResponse.valneTroMetadata.passTitle = tbPass.title
                courseResponse.valneTroMetadata.courseIdOFSinglePass = tbPass._id
                courseResponse.valneTroMetadata.newFullPriceOfSinglePass = tbPass.cost
                courseResponse.valneTroMetadata.oldFullPriceOfSinglePass = tbPass.oldCost
                courseResponse.valneTroMetadata.isCouponApplied = couponApplied
                courseResponse.valneTroMetadata.couponCode = couponCode
                courseResponse.valneTroMetadata.validity = tbPass.validity
                courseResponse.valneTroMetadata.expiry = tbPass.expiry

                // Among global passes with an active offer, keeps the one with the lowest
                // dailyCost. The strict less-than keeps the earlier pass on a tie, so daily costs
                // 9, 7, 7 select the second pass.
                if (passPricing.hasActiveOffer(tbPass)) {
                    if (bestIntermediatePass == null || passPricing.dailyCost(tbPass) <
                        passPricing.dailyCost(bestIntermediatePass)
                    )
                        bestIntermediatePass = tbPass
                }
            }
        }

        setValneTroOffers(courseResponse, bestIntermediatePass)
        courseResponse.valneTroMetadata.valneTroList = valneTroList
    }

    /**
     * When no global pass has an active offer, the offers metadata keeps whatever the fresh
     * ValneTroMetadata holds.
     */
    private fun setValneTroOffers(
        courseResponse: CourseResponse,
        bestIntermediatePass: TBPass?
    ) {
        if (bestIntermediatePass != null) {
            courseResponse.valneTroMetadata.valneTroOffersMetadata =
                DurationFormatter.getValneTroOffersMetadata(resources, bestIntermediatePass)
        }
    }

    /**
     * Runs after getCourseEntitySpecificResponse has set module_cta, so these overrides have the
     * last word. Without access the unlock label always wins; with access and no test state, the
     * plain start label replaces whatever was set. With a test state, the earlier label stays.
     */
    private fun toModuleDetails(
        model: CourseModuleResponse,
        testState: TestStateResponse?,
        userPassDetails: UserPassDetailsData
    ): CourseModuleDetailsData {
        val detailsData = model.data
        // Copies the response's server time into the returned data, which is the only object the
        // caller receives.
        model.data.curTime = model.curTime

        // Override Module CTA if necessary
        if (!hasAccess(detailsData)) {
            detailsData.module_cta = getUnlockResId(detailsData.entity.type)
        } else if (testState == null) {
            detailsData.module_cta = getStartActionResId(
                detailsData.entity.type, null
            )
        }

        // Override Global Pass details if changed
        userPassDetails.data.hasActiveGlobalPass?.let {
            detailsData.hasGlobalPass = it
        }

        // Is the entity released?
        detailsData.isEntityReleased =
            DateFormatter.now().compareTo(DateUtils.parseDate(detailsData.entity.availableFrom)) > 0

        // Card backgrounds for the resource and external link lists
        model.data.entity.pdfList =
            applyResourceCardBackgrounds(model.data.entity.resourceUrls)
        model.data.entity.externalUrlList =
            buildExternalUrlList(model.data.entity.external)

        return model.data
    }

    // Flattens the resource groups and gives each card a background by its position
    private fun applyResourceCardBackgrounds(resourceUrls: List<List<ResourceUrl>>?): List<ResourceUrl> {
        val pdfList = ArrayList<ResourceUrl>()
        resourceUrls?.forEach { urls ->
            urls.forEach { pdfList.add(it) }
        }
        // Two or more cards get top, middle and bottom backgrounds: three cards give top, middle,
        // bottom, and two give top and bottom with no middle. A single card gets the fully rounded
        // background, and a null or empty input returns an empty list.
        if (pdfList.size >= 2) {
            // Assigning by index keeps the list size the same, which is what lets entries be
            // replaced while iterating.
            pdfList.forEachIndexed { index, _ ->
                when (index) {
                    0 -> pdfList[0] =
                        pdfList.first().copy(backgroundRes = R.attr.bg_test_card_top_rounded_14dp)
                    pdfList.size - 1 -> pdfList[pdfList.size - 1] =
                        pdfList.last().copy(backgroundRes = R.attr.bg_test_card_bottom_rounded_14dp)
                    else -> pdfList[index] =
                        pdfList[index].copy(backgroundRes = R.attr.bg_test_card_middle)
                }
            }
        } else if (pdfList.size == 1) {
            pdfList[0] = pdfList.first().copy(backgroundRes = R.attr.bg_rounded_14dp)
        }
        return pdfList
    }

    // Keeps links with text and address and gives each card a background by its position
    private fun buildExternalUrlList(external: List<ExternalResource>?): List<ExternalResource> {
        val externalList = ArrayList<ExternalResource>()
        external?.forEach { resource ->
            if (resource.linkText != null && resource.link != null) {
                externalList.add(resource)
            }
        }
        // Follows the same position rule as applyResourceCardBackgrounds, but takes its attributes
        // from this module's R. Only entries with both linkText and link count toward positions,
        // so a dropped entry leaves no gap.
        if (externalList.size >= 2) {
            externalList.forEachIndexed { index, _ ->
                when (index) {
                    0 -> externalList[0] = externalList.first()
                        .copy(backgroundRes = com.dornerio.tbapp.repo.R.attr.bg_test_card_top_rounded_14dp)
                    externalList.size - 1 -> externalList[externalList.size - 1] = externalList.last()
                        .copy(backgroundRes = com.dornerio.tbapp.repo.R.attr.bg_test_card_bottom_rounded_14dp)
                    else -> externalList[index] = externalList[index]
                        .copy(backgroundRes = com.dornerio.tbapp.repo.R.attr.bg_test_card_middle)
                }
            }
        } else if (externalList.size == 1) {
            externalList[0] = externalList.first()
                .copy(backgroundRes = com.dornerio.tbapp.repo.R.attr.bg_rounded_14dp)
        }
        return externalList
    }

    /**
     * Projection handed to getSubjectFilters so each subject comes back with only id, name and
     * count, the three fields addSubjectFilters checks before listing a subject.
     */
    private fun getSubjectFilterQuery() =
        "{\"subjects\": {\"id\": 1, \"name\": 1, \"count\": 1}}"

    /**
     * Emits the already-built response once and completes. It is the second source in
     * flatMapOverview's concat.
     */
    private fun createPassObservable(response: CourseResponse): Observable<CourseResponse> =
        Observable.create<CourseResponse> {
            it.onNext(response)
            it.onComplete()
        }

    // Combines pass details, course, passes and subject filters into an updated course
    private fun combineCourseData(
        courseRepo: CourseRepository,
        passResponse: UserPassDetailsData,
        courseResponse: CourseResponse,
        tbPassess: EventGsonTBPasses,
        subjectFilterResponse: SubjectFilterResponse
    ): CourseResponse {
        // Update course with all the new information
        return courseRepo.populateCourse(
            passResponse.data,
            courseResponse,
            tbPassess,
            subjectFilterResponse
        )
    }

    /**
     * concat subscribes to the pass observable only after the overview completes. Subscribers
     * therefore always get the CourseOverview first and the CourseResponse second, and must tell
     * them apart by type.
     */
    private fun flatMapOverview(
        courseRepo: CourseRepository,
        courseResponse: CourseResponse
    ): Observable<Any> {
        return Observable.concat<Any>(
            courseRepo.createOverviewObservable(courseResponse),
            courseRepo.createPassObservable(courseResponse)
        )
    }

    /**
     * Sections go in a fixed order: header, description, features, subject filters, instructors,
     * FAQs, and every helper except the header may add nothing. An exception thrown by a helper
     * reaches the subscriber as onError, as Observable.create delivers it.
     */
    private fun createOverviewObservable(response: CourseResponse): Observable<CourseOverview> =
        Observable.create<CourseOverview> {
            val product = response.data.product
            val overview = CourseOverview()
            val items = overview.items
            addCourseOverview(product, items)
            addDescription(product, items)
            addFeatures(product, items)
            addSubjectFilters(items)
            addInstructors(response, items)
            addFaqs(product, items)
            // Notify observable that we have everything we need
            it.onNext(overview)
            it.onComplete()
        }

    /**
     * The header item is always added; the language line is set only when languageInfo is
     * non-null.
     */
    private fun addCourseOverview(product: Product, items: ArrayList<Any?>) {
        val courseOverview = PassCourseOverview()
        courseOverview.courseTitle = product.titles
        val languages = product.classProperties.languageInfo
        if (languages != null)
            courseOverview.courseLanguages = "Language: $languages"
        items.add(courseOverview)
    }

    private fun addDescription(product: Product, items: ArrayList<Any?>) {
        val courseOverviewDescription = WebViewItem()
        courseOverviewDescription.richText = product.descriptions
        // The description card is left out only when descriptions is null; an empty string still
        // produces a card.
        if (courseOverviewDescription.richText != null) items.add(courseOverviewDescription)
    }

    /**
     * Keeps features with a non-empty type and a count above zero, each as a pair of count text
     * and type, e.g. count 12 becomes "12". The features card is left out when none qualify, and a
     * null classInfo or feature list counts as none.
     */
    private fun addFeatures(product: Product, items: ArrayList<Any?>) {
        val features = PassCourseFeatures()
        val passFeatureItems = ArrayList<Pair<String, String>>()
        val classFeature = product.classInfo?.classFeature
        classFeature?.features?.forEach { feature ->
            if (feature.type.isNullOrEmpty().not() && feature.count != null && feature.count.toInt() > 0) {
                passFeatureItems.add(Pair(feature.count.toString(), feature.type))
            }
        }
        features.list = passFeatureItems
        if (features.list.isNotEmpty()) {
            items.add(features)
        }
    }

    private fun addSubjectFilters(items: ArrayList<Any?>) {
        // sortWith sorts the stored response's list in place, so it stays sorted by name for later
        // calls. compareBy puts null names first, but those subjects are skipped below anyway.
        if (this::subjectFilterResponse.isInitialized) {
            subjectFilterResponse.data?.subjects?.sortWith(
                compareBy<SubjectFilter> { it.name }
            )

            val subjects = subjectFilterResponse.data?.subjects
            if (subjects != null) {
                var isFirstSubject = true

                for (subject in subjects) {
                    // Subjects missing an id, a name or a count are skipped. The WHAT IS COVERED
                    // header is added just before the first subject kept, so it never appears
                    // without subjects.
                    if (
                        subject.id.isNullOrEmpty()
                        || subject.name.isNullOrEmpty()
                        || subject.count == null
                    ) {
                        continue
                    }

                    if (isFirstSubject) {
                        val subjectTitle = PassCourseOverviewTitle()
                        subjectTitle.title = "WHAT IS COVERED"
                        items.add(subjectTitle)
                        isFirstSubject = false
                    }

                    items.add(subject)
                }
            }
        }
    }

    /**
     * Null map values are dropped. The teachers header and the instructors are added together, in
     * the map's iteration order, only when at least one remains.
     */
    private fun addInstructors(response: CourseResponse, items: ArrayList<Any?>) {
        val instructors = ArrayList<Any?>()
        response.data.instructors.values.forEach { instructor ->
            if (instructor != null)
                instructors.add(instructor)
        }

        if (instructors.isNotEmpty()) {
            val instructorTitle = PassCourseOverviewTitle()
            instructorTitle.title = "Know your teachers"
            items.add(instructorTitle)
            items.addAll(instructors)
        }
    }

    /**
     * The FAQ header is added just before the first entry, so an empty FAQ list adds nothing.
     */
    private fun addFaqs(product: Product, items: ArrayList<Any?>) {
        if (product.classInfo.faqs != null) {
            var appendTitle = true
            product.classInfo.faqs?.forEach { faq ->
                if (appendTitle) {
                    val faqsTitle = PassCourseOverviewTitle()
                    faqsTitle.title = "FAQS"
                    items.add(faqsTitle)
                    appendTitle = false
                }

                val faqItem = CourseFaqItem()
                faqItem.faqs = faq
                items.add(faqItem)
            }
        }
    }

    /**
     * Emits only the product of the response once, then completes.
     */
    private fun createProductObservable(courseResponse: CourseResponse): Observable<Product> =
        Observable.create<Product> {
            it.onNext(courseResponse.data.product)
            it.onComplete()
        }

    fun getClassUrls(courseId: String): Single<String> {
        return service.getClassUrls().map { response -> mapCourseUrl(courseId, response) }
    }

    /**
     * Parses response.data with Gson into a map from course id to url. The entry for courseId, or
     * null when absent, goes to DurationFormatter.getClassUrl. Data that is not valid JSON makes
     * fromJson throw, which fails the Single.
     */
    private fun mapCourseUrl(courseId: String, response: ClassUrlsResponse): String {
        val gsonBuilder = Gson()
        val type: Type = object : TypeToken<Map<String?, String?>?>() {}.type
        val classUrlsMap = gsonBuilder.fromJson<Map<String, String>>(response.data, type)
        return DurationFormatter.getClassUrl(
            courseId,
            classUrlsMap[courseId]
        ).toString()
    }

    /**
     * blockingGet holds one ioDispatcher thread until the Single finishes and rethrows its error
     * in the coroutine.
     */
    suspend fun getCourseWithCoroutines(courseId: String): CourseResponse {
        return withContext(ioDispatcher) {
            getCourse(courseId).blockingGet()
        }
    }

    /** The course with only the fields [projection] names. */
    suspend fun getCourseDataWithProjection(courseId: String, projection: String): CourseResponse =
        withContext(ioDispatcher) { retrofit.create(CourseDetailsApi::class.java).getCourse(courseId, projection = projection) }

    fun getCourse(courseId: String): Single<CourseResponse> {
        return service.observeCourse(courseId)
    }

    /**
     * Only the curriculum file name is prepared on this path; status, metadata and pass offers are
     * not applied.
     */
    fun getProductObservable(courseId: String): Observable<Product> {
        return service.observeCourse(courseId).subscribeOn(Schedulers.io()).toObservable()
            .flatMap { response ->
                setCurriculumFileName(response)
                createProductObservable(response)
            }
    }

    suspend fun getDemoCourse(courseId: String): CourseDemoResponse {
        return service.getClassDemo(courseId)
    }

    suspend fun getCourseDemo(courseId: String): CourseDemoResponse {
        return service.getProductDemo(courseId)
    }

    /**
     * Rebuilds the sorted module list, which mutates and reorders courseDemoResponse itself, then
     * returns the entity after the one whose id equals currentEntityId. For entities [A, B, C], B
     * gives C, while C or an unknown id gives null. If the id appears more than once, the match
     * furthest down the list decides.
     */
    fun getNextActivity(
        courseDemoResponse: CourseDemoResponse,
        currentEntityId: String,
        classProgress: ClassProgress,
        courseId: String
    ): NextActivityData? {
        val entityBuilderResult = buildDemoData(
            courseDemoResponse,
            classProgress,
            true
        )

        val entityList = buildEntityList(
            entityBuilderResult[0] as CourseDemoResponse,
            entityBuilderResult[1] as ClassProgress
        )
        var nextEntity: Entity? = null

        // On an empty list this range is 0..-1, which has no elements, so no index is read.
        for (index in 0..entityList.size - 1) {
            val entity = entityList[index]
            if (entity.id.equals(currentEntityId) && index + 1 != entityList.size) {
                nextEntity = entityList[index + 1]
            }
        }

        return if (nextEntity != null) {
            NextActivityData(
                nextEntity.type, nextEntity.id, nextEntity.name,
                courseDemoResponse.curTime, nextEntity.availableFrom
            )
        } else {
            null
        }
    }

    /**
     * The student id is read from MySharedPreferences at call time, so the request is made for
     * whichever user is stored there then.
     */
    suspend fun getStudentClassProgress(categoryId: String): ClassProgress {
        val studentId = MySharedPreferences.getUserId()
        return service.fetchClassProgress(categoryId, studentId)
    }

    suspend fun getCourseCategories(categoryId: String,timeStamp: Long,  size: Int = 4): CourseCategoriesContent {
        return service.courseCategoriesContent(categoryId, timeStamp, limit = size)
    }

    suspend fun getCourseCategory(includeSubCategory: Boolean): CourseCategory {
        return service.getCourseCategory(includeSubCategory)
    }

    /**
     * setPaidAccount is applied to every successful response before it reaches subscribers.
     */
    fun getCourseAccess(courseId: String, fetchMetaData: Boolean = false): Single<CourseAccessResponse> {
        return service.getCourseAccess(courseId, fetchMetaData).map { markPaidAccount(it) }
    }

    /**
     * Both requests start in parallel on the io scheduler, and zip waits for both. retry(3)
     * resubscribes the whole zip and repeats both requests, so up to four attempts are made before
     * the error passes on. The single list emitted follows buildDemoData's layout.
     */
    fun getCourseDemoWithProgress(courseId: String, recentEntity: Boolean): Observable<List<Any>> {
        val studentId = MySharedPreferences.getUserId()
        return Single.zip(
            service.observeClassDemo(courseId).subscribeOn(Schedulers.io()),
            service.getClassProgress(courseId, studentId).subscribeOn(Schedulers.io()),
            BiFunction<CourseDemoResponse, ClassProgress, List<Any>> { courseDemoResponse, classProgress ->
                buildDemoData(
                    courseDemoResponse,
                    classProgress,
                    recentEntity
                )
            }
        )
            .retry(3L)
            .toObservable()
    }

    /**
     * Fetches module details and user pass details at the same time. If getModuleDetails fails
     * with any exception, it falls back to fetchCourseModule, and a failure there propagates. The
     * test state is fetched only for an available Quiz or Test module the user has access to.
     */
    suspend fun getCourseEntitySpecificResponse(
        topicName: String,
        courseId: String,
        entityId: String,
        entityType: String
    ): CourseModuleDetailsData {
        var testState: TestStateResponse? = null

        return withContext(ioDispatcher) {
            val courseModuleResponse = async {
                try {
                    moduleRepository.getModuleDetails(
                        topicName,
                        courseId,
                        entityId,
                        entityType
                    )
                } catch (exception: Exception) {
                    moduleRepository.fetchCourseModule(
                        topicName,
                        courseId,
                        entityId,
                        entityType
                    )
                }
            }

            val studentPass = async { passRepository.getUserPassDetails() }
            val moduleResponse = courseModuleResponse.await()

            val isModuleAvailable = DateHelper.isAvailable(
                moduleResponse.curTime,
                moduleResponse.data.entity.availableFrom
            )
            // For an unavailable module, testState is still null, so the label comes from the type
            // alone. Available modules other than an accessible Quiz or Test keep their server CTA
            // until toModuleDetails.
            if (isModuleAvailable) {
                if (moduleResponse.data.entity.hasAccess && (moduleResponse.data.entity.type == "Quiz" || moduleResponse.data.entity.type == "Test")) {
                    testState = async { testStateRepository.getTestState(courseId) }.await()
                    val currentQuestion: String? = testState?.data?.currentQuestion
                    // If getTestState returns null, currentQuestion is null and view_results is
                    // set here. toModuleDetails then sees a null testState and replaces
                    // view_results with the start label.
                    if (currentQuestion == null) {
                        moduleResponse.data.module_cta = R.string.view_results
                    } else {
                        moduleResponse.data.module_cta = getStartActionResId(
                            moduleResponse.data.entity.type, testState
                        )
                    }
                }
            } else {
                moduleResponse.data.module_cta = getStartActionResId(
                    moduleResponse.data.entity.type, testState
                )
            }

            // The pass details are awaited last, so that request overlaps the module and
            // test-state requests.
            val passData = studentPass.await()
            toModuleDetails(moduleResponse, testState, passData)
        }

    }

    /**
     * Runs four requests in parallel on io, and zip waits for all of them. populateCourse then
     * updates the course, and flatMapOverview emits the overview followed by the course. A failure
     * in any one request fails the whole stream.
     */
    fun getCourseWithPasses(courseId: String, appVersion: String): Observable<Any> {
        val passDetails = passRepository.getUserPassDetailsMapped().subscribeOn(Schedulers.io())
        return Single.zip(
            passDetails,
            service.observeCourse(courseId).subscribeOn(Schedulers.io()),
            passPricing.getPassesResponse().subscribeOn(Schedulers.io()),
            moduleRepository.getSubjectFilters(
                courseId, true,
                getSubjectFilterQuery()
            ).subscribeOn(Schedulers.io()),
            Function4<UserPassDetailsData, CourseResponse, EventGsonTBPasses, SubjectFilterResponse, CourseResponse> { globalPass, courseResponse, tbPassess, subjectFilterResponse ->
                combineCourseData(
                    this,
                    globalPass,
                    courseResponse,
                    tbPassess,
                    subjectFilterResponse
                )
            }
        ).toObservable()
            .flatMap { response -> flatMapOverview(this, response) }
    }

    suspend fun getCoveredExams(enabled: Boolean = true): CoveredExamsResponse? {
        return service.getCoveredExams(enabled)
    }

    suspend fun getCourseExamContent(categoryId: String, timestamp: Long): CourseExamContentList {
        return service.examsCoveredDetials(categoryId, timestamp)
    }

    /**
     * Runs the request on ioDispatcher and returns its result or rethrows its failure.
     */
    suspend fun getClassAccess(courseId: String): CourseAccessResponse {
        return withContext(ioDispatcher) {
            val data = async {
                service.fetchCourseAccess(courseId)
            }
            data.await()
        }
    }

    suspend fun unenrollTbpassCourse(courseId: String): UnenrollCourseResponse? {
        return withContext(ioDispatcher) {
            val result = async {
                service.unenrollCourse(courseId)
            }
            result.await()
        }
    }

    suspend fun getClassProgress(viewId: String): ClassSummary? {
        return withContext(ioDispatcher) {
            val response = async {
                classSummaryRepository.getClassSummaries(
                    viewId, null, false
                )
            }
            response.await()
        }
    }

    suspend fun getAllClasses(type: String): AllClassesData {
        return service.getAllClasses(type)
    }

    /**
     * Uses the same body type as enrollInCourse, but with the new-batch flag on and the enroll
     * flag off, and sends it through enrollCourse rather than postCourseEnrollment.
     */
    fun requestNewBatch(courseId: String): Single<Enroll> {
        return service.enrollCourse(courseId, PostCourseEnrollmentRequestBody().apply {
            setNewBatchRequest(true)
            setEnrollRequest(false)
        })
    }

    /**
     * Always asks for notes feedback with fixed parameters and returns the list inside the
     * response, which may be null.
     */
    suspend fun getFeedbackData(entityId: String): List<Datum>? {
        val data = withContext(ioDispatcher) {
            feedbackRepository.loadFeedbacks(
                FeedbackRequestParams(entityId, "ca_notes", "Notes", "notes")
            )
        }
        return data.data
    }

    fun getTBPasses(): Single<TBPassResponse> {
        return passPricing.getTbPassResponse()
    }

    suspend fun getHasSelvoLia(userId: String): Boolean {
        return miscHelper.getPremiumStatus(userId)
    }

    /**
     * Sends the click event to a fixed tracker url given as the first argument, through the
     * SearchApi2 client.
     */
    fun reservationSubject(entityEventModel: EntityEventModel): Single<TrackerResponse> {
        return trackerService.trackEntityClick(
            "https://tracker.example/events/entity-click",
            entityEventModel
        )
    }

    suspend fun getSuccessfulBatches(
        entityId: String,
        categoryId: String,
        timestamp: Long = 0L,
        size: Int = 4
    ): OurSuccessfulBatch? {
        // toInt keeps only the low 32 bits of timestamp, so values outside the Int range wrap; the
        // default 0 passes through unchanged.
        return service.getExpiredBatches(entityId,
                categoryId,
                timestamp.toInt(),size)
    }

    /**
     * Enroll flag on and new-batch flag off, the reverse of requestNewBatch, sent through
     * postCourseEnrollment.
     */
    fun enrollInCourse(courseId: String): Single<Enroll> {
        return service.postCourseEnrollment(
            courseId, PostCourseEnrollmentRequestBody().apply {
                setNewBatchRequest(false)
                setEnrollRequest(true)
            })
    }

    fun enrollCourse(
        courseId: String,
        courseEnrollBody: CourseEnrollBody
    ): Single<CourseEnrollResponse> {
        return service.enrollCourseActivity(courseId, courseEnrollBody)
    }

    fun reenrollCourse(courseId: String): Single<ReenrollResponse> {
        return service.reenrollCourse(courseId)
    }

    companion object
}

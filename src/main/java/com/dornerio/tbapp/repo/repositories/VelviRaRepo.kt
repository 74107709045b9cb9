/*
 * Builds the content of a course details page as one ordered list of mixed item objects, wrapped
 * in a VelviRaResponse. getVelviRaResponse fetches the course and related data (subject filters,
 * demo, callback status, scholarship, coupons, masterclass lessons, promo lesson, feature images)
 * on the IO dispatcher, partly in parallel, and passes everything to buildVelviRaResponse. That
 * builder returns null without a course; otherwise it picks a layout from two flags, skill course
 * and enrolled, and calls the private add helpers, which append to one shared list. The order of
 * those calls is the order of the items, and addMasterClassBtn reads what earlier helpers
 * appended. Several helpers also change objects inside the course response in place, such as
 * download file names, instructor video ids and subject positions. getCouponResponse and
 * buildCouponSellingResponse reuse the same builder in its enrolled form, with coupons as the only
 * extra data.
 */
package com.dornerio.tbapp.repo.repositories

import android.text.TextUtils

import app.network.api.CourseDetailsApi
import app.network.api.MasterclassLessonApi

import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.BlueButtonViewType
import com.dornerio.tbapp.models.course.ClassType
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.Instructor
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.course.Testimonial
import com.dornerio.tbapp.models.course.demo.CourseDemoResponse
import com.dornerio.tbapp.models.course.lesson.lessonDetailsNonCourse.OnGetLessonDetailsForNonCourseEntities
import com.dornerio.tbapp.models.course.overview.WebViewItem
import com.dornerio.tbapp.models.velviRa.CourseDetailPointerData
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.models.velviRa.CourseDetailPointerItem
import com.dornerio.tbapp.models.velviRa.VelviRaInfo
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.velviRa.CourseStudentReviews
import com.dornerio.tbapp.models.velviRa.CourseStudentsReviewsTitleItem
import com.dornerio.tbapp.models.velviRa.CourseWhatIsCoveredTitleItem
import com.dornerio.tbapp.models.velviRa.CurriculumAndSelection
import com.dornerio.tbapp.models.velviRa.Doubt
import com.dornerio.tbapp.models.velviRa.DownloadCurriculumPostEventResponse
import com.dornerio.tbapp.models.velviRa.DynamicCouponList
import com.dornerio.tbapp.models.velviRa.FeatureImages
import com.dornerio.tbapp.models.velviRa.ImageTextSingleRow
import com.dornerio.tbapp.models.velviRa.InstructorList
import com.dornerio.tbapp.models.velviRa.KnowYourTeachersList
import com.dornerio.tbapp.models.velviRa.PricingDetailsData
import com.dornerio.tbapp.models.velviRa.RequestACallAlreadyRegisterd
import com.dornerio.tbapp.models.velviRa.RequestCallbackStatusResponse
import com.dornerio.tbapp.models.velviRa.ShortDescriptionItem
import com.dornerio.tbapp.models.velviRa.SkillCourseTitleInfo
import com.dornerio.tbapp.models.velviRa.WhatWillYouGet
import com.dornerio.tbapp.models.velviRa.WhatWillYouGetData
import com.dornerio.tbapp.models.velviRa.WhatWillYouGetTitleItem
import com.dornerio.tbapp.models.dynamicCoupons.DynamicCouponResponse
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.events.EventGsonTBPasses
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.selvoLia.skillCourses.SkillCoursesBanner
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SelectDemoModules
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilterResponse
import com.dornerio.tbapp.models.scholarshipTest.courseReward.SelectReward
import com.dornerio.tbapp.models.tbSelect.TBSelectUniqueFeaturesModel
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeatures
import com.dornerio.tbapp.models.viewType.RequestACall
import com.dornerio.tbapp.models.viewType.TBSelectCourseCategoryTitle
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R

import utils.DimensionUtils

import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import java.util.ArrayList
import java.util.Date

class VelviRaRepo : BaseRepository() {
    /**
     * Both Retrofit services are created from the retrofit instance inherited from BaseRepository.
     * apiService serves the course, scholarship and feature requests; courseService is used only
     * for the promotional lesson lookup.
     */
    private val apiService: CourseDetailsApi = this.retrofit.create(CourseDetailsApi::class.java)
    private val courseService: MasterclassLessonApi =
        this.retrofit.create(MasterclassLessonApi::class.java)
    /**
     * Each instance of this class creates its own helper repositories. demoService supplies
     * subject filters and the course demo, and eventService supplies the callback status and the
     * curriculum download event.
     */
    private val demoService = CourseModuleRepository()
    private val userDataRepo = UserDataRepo()
    private val eventService = StudentsRepo()

    private val couponService = DynamicCouponRepository()
    private val masterclassService = AllMasterclassSeriesRepo()

    /**
     * These string and drawable resource ids are used only by tbCoachUniqueFeatures to build the
     * coach feature card.
     */
    private val coachTitleRes = R.string.tb_coach
    private val mentorDescRes = R.string.personal_mentor_desc
    private val mentorIconRes = R.drawable.ic_personal_mentor

    /**
     * getInstance is called only for its side effect; the returned instance is not kept.
     */
    init {
        RemoteConfigManager.getInstance()
    }

    /**
     * Returns null when the course request fails or returns null, since buildVelviRaResponse
     * needs the course to build anything.
     */
    suspend fun getVelviRaResponse(
        courseId: String,
        studentEnrolled: Boolean
    ): VelviRaResponse? =
        withContext(
            ioDispatcher
        ) {

            // Subject filters are launched before the course request, so this is the only request
            // that overlaps with it.
            val subjectFiltersDeffered =
                async { demoService.getSubjectFilters(courseId, true) }

            val courseResponseDeffered =
                async {
                    try {
                        apiService.getCourse(courseId, true)
                    } catch (e: Exception) {
                        null
                    }
                }
            // The course is awaited before the other requests start, because the promo lesson
            // lookup and getFeatureImagesData both read fields from it.
            val courseResponse = courseResponseDeffered.await()

            val courseDemoDeffered =
                async { demoService.getCourseDemo(courseId) }

            // A failed status request becomes null. In that case buildVelviRaResponse adds neither
            // request-call item.
            val requestCallbackStatusDeferred =
                async {
                    try {
                        eventService.getRequestCallbackStatus(courseId)
                    } catch (e: Exception) {
                        null
                    }
                }
            // This is awaited immediately, so the scholarship, coupon and lesson requests below
            // start only after it returns.
            val requestCallbackStatus = requestCallbackStatusDeferred.await()

            // The scholarship, coupon, demo and subject filter requests have no try/catch. An
            // exception from any of them cancels this withContext block and is rethrown to the
            // caller, instead of turning into null.
            val scholarShipDeferred =
                async { apiService.getScholarshipReward(courseId) }

            val dynamicCouponsDeferred =
                async { couponService.fetchDynamicCoupons(courseId) }

            val lessonsDeferred =
                async {
                    // If this fails it yields null. buildVelviRaResponse then adds no lesson data,
                    // and because of that no masterclass button either.
                    try {
                        masterclassService.fetchLessonsForCourse(
                            courseId,
                            "live,upcoming",
                            0,
                            0
                        )
                    } catch (e: Exception) {
                        null
                    }
                }

            val lessonDetailsDeferred =
                async {
                    try {
                        // When the product has no promo lesson id (null, empty or blank), no
                        // request is made and the result is null. The id is passed both as the
                        // lesson id and as the entity id, with the promotionalEntity type.
                        val promoEntityLessonId = courseResponse?.data?.product?.promoEntityLessonId
                        if (!promoEntityLessonId.isNullOrBlank()) {
                            // get promo entity lesson data
                            courseService.getLessonDetails(
                                promoEntityLessonId,
                                promoEntityLessonId,
                                "promotionalEntity",
                                courseId
                            )
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        null
                    }
                }

            // This runs in the parent coroutine while the launched requests continue. It may make
            // its own getFeatures request when the product carries no feature images.
            val featureImages =
                getFeatureImagesData(courseResponse)

            val courseDemo = courseDemoDeffered.await()
            val subjectFilters = subjectFiltersDeffered.await()
            val courseScholarship = scholarShipDeferred.await()
            val dynamicCouponsResponse = dynamicCouponsDeferred.await()
            val masterclassLessons = lessonsDeferred.await()
            // Every deferred is awaited before building, so the builder always gets final values.
            // courseEntities receives only the body of the promo lesson response, which
            // addInstructors uses to find video ids.
            val masterclassLessonDetail = lessonDetailsDeferred.await()

            // student and passes are always null on this path.
            buildVelviRaResponse(
                courseResponse = courseResponse,
                courseDemoResponse = courseDemo,
                student = null,
                passes = null,
                onGetSubjectFilter = subjectFilters,
                studentEnrolled = studentEnrolled,
                courseRequestCallbackStatusResponse = requestCallbackStatus,
                courseReward = courseScholarship,
                coupons = dynamicCouponsResponse,
                model = masterclassLessons,
                featureImagesWrapper = featureImages,
                courseEntities = masterclassLessonDetail?.body()
            )
        }

    suspend fun postDownloadCurriculumEvent(
        courseId: String,
        ipAddress: String?
    ): DownloadCurriculumPostEventResponse =
        withContext(
            ioDispatcher
        ) {
            // A null IP address is sent as an empty string.
            eventService.postDownloadCurriculumDownloadEvent(
                courseId,
                ipAddress ?: ""
            )
        }

    suspend fun getCouponResponse(
        courseId: String,
        courseResponse: CourseResponse,
    ): VelviRaResponse =
        withContext(
            ioDispatcher
        ) {
            // Launching and then awaiting at once makes this one sequential coupon request on the
            // IO dispatcher.
            val dynamicCouponsResponse =
                async { couponService.fetchDynamicCoupons(courseId) }.await()

            // The !! holds because courseResponse is non-null here, and buildVelviRaResponse
            // returns null only for a null course.
            buildCouponSellingResponse(
                coupons = dynamicCouponsResponse,
                courseResponse = courseResponse
            )!!
        }

    /**
     * Calls the builder with studentEnrolled set to true. It therefore produces only the header,
     * the skill course image features, the doubt and pricing rows and the coupons. The fixed
     * callback status object is not used by that branch; it only ends up in
     * hasRequestCallbackTracked.
     */
    fun buildCouponSellingResponse(
        coupons: DynamicCouponResponse?,
        courseResponse: CourseResponse,
    ): VelviRaResponse? = buildVelviRaResponse(
        courseResponse = courseResponse,
        courseDemoResponse = null,
        student = null,
        passes = null,
        onGetSubjectFilter = null,
        studentEnrolled = true,
        courseRequestCallbackStatusResponse = RequestCallbackStatusResponse(
            "",
            null,
            "",
            true
        ),
        courseReward = null,
        coupons = coupons,
        model = null,
        featureImagesWrapper = null,
        courseEntities = null
    )

    /**
     * Items are appended to a single list, and the order of the add calls below is the order of
     * the returned items. Enrolled users get the header, class image features for skill courses,
     * doubt and pricing, and coupons. Everyone else gets the long marketing layout. Each call to
     * isEnrollmentClosed recomputes the result from the same response.
     */
    fun buildVelviRaResponse(
        courseResponse: CourseResponse?,
        courseDemoResponse: CourseDemoResponse?,
        student: EventGsonStudent?,
        passes: EventGsonTBPasses?,
        onGetSubjectFilter: SubjectFilterResponse?,
        studentEnrolled: Boolean,
        courseRequestCallbackStatusResponse: RequestCallbackStatusResponse?,
        courseReward: SelectReward?,
        coupons: DynamicCouponResponse?,
        model: LessonsModel?,
        featureImagesWrapper: FeatureImages?,
        courseEntities: OnGetLessonDetailsForNonCourseEntities?
    ): VelviRaResponse? {
        if (courseResponse == null) return null

        val isSkillCourse = courseResponse.data.product.isSkillCourse
        val itemList = ArrayList<Any>()

        // This holds the product's isCoachNotAvailable flag, with null read as false. The coach
        // feature card below is added only when the flag is false and the course is not a skill
        // course.
        val neoCoachAvailable =
            courseResponse.data.product.classProperties.isCoachNotAvailable
                ?: false
        // Every layout starts with a header: the skill course title for skill courses, the product
        // info block otherwise.
        if (isSkillCourse) {
            addSkillCourseTitle(itemList, courseResponse)
        } else {
            addProductInfo(itemList, courseResponse, studentEnrolled)
        }

        if (isSkillCourse) {
            addClassImageFeatures(courseResponse, itemList)
        }

        if (studentEnrolled) {
            addDoubtAndPricing(courseResponse, itemList, neoCoachAvailable, isSkillCourse)
            addCoupons(itemList, coupons)
        } else {
            // Skill courses show short description and curriculum, scholarship, what-you-get and
            // certificate, in that order, right after the image features. Other courses show their
            // scholarship after the test pass banner instead.
            if (isSkillCourse) {
                addShortDescription(courseResponse, itemList)
                addScholarshipReward(itemList, courseReward, isSkillCourse)
                addWhatWillYouGet(courseResponse, itemList)
                addCertificateBanner(itemList, courseResponse)
            }

            if (neoCoachAvailable.not() && isSkillCourse.not()) {
                itemList.add(tbCoachUniqueFeatures())
            }

            if (!isSkillCourse) {
                addTestPassBanner(itemList, courseResponse)
                addScholarshipReward(itemList, courseReward, isSkillCourse)
            }

            // Non-enrolled users see coupons only when costUpfront is true. Enrolled users get
            // them without this condition.
            if (courseResponse.data.product.costUpfront) {
                addCoupons(itemList, coupons)
            }
            addFeatureImages(itemList, featureImagesWrapper)
            addKnowYourTeachers(itemList, courseResponse)
            // Nothing is added for a null model or an empty lesson list. The Boolean result of the
            // helper is not used here.
            model?.let { addMasterclassLessons(itemList, it) }
            addDemoModule(itemList, courseResponse)
            // Where the reviews go depends on enrollment. When enrollment is closed they come
            // before the curriculum subjects; when it is open they come after the instructors.
            // Exactly one of the two calls runs.
            if (isEnrollmentClosed(courseResponse)) {
                addReviews(itemList, courseResponse, isSkillCourse)
            }
            onGetSubjectFilter?.let {
                addSubjectFilters(itemList, it, courseResponse, courseDemoResponse, isSkillCourse)
            }
            addInstructors(itemList, courseResponse, isSkillCourse, courseEntities)
            if (isEnrollmentClosed(courseResponse).not()) {
                addReviews(itemList, courseResponse, isSkillCourse)
            }
            // A null status adds nothing. With no requested entries, a request-call item is added;
            // otherwise the already-registered item is added. The two conditions are exact
            // complements, so at most one of these items appears.
            courseRequestCallbackStatusResponse?.let {
                if (it.data?.requested.isNullOrEmpty()) {
                    addRequestCall(itemList, courseResponse)
                } else if (it.data?.requested.isNullOrEmpty().not()) {
                    addRequestCallbackRegistered(itemList, courseRequestCallbackStatusResponse)
                }
            }
            // This has to stay after addMasterclassLessons, because it checks the list for the
            // lesson data that helper appends.
            addMasterClassBtn(courseResponse.data.product, itemList)
        }

        // labels carries only the text of the first label, or an empty string.
        return VelviRaResponse(
            courseResponse = courseResponse,
            courseDemo = courseDemoResponse,
            student = student,
            passes = passes,
            items = itemList,
            isEnrollmentClosed = isEnrollmentClosed(courseResponse),
            hasRequestCallbackTracked = courseRequestCallbackStatusResponse,
            labels = getFirstLabel(courseResponse)
        )
    }

    private fun addReviews(
        itemList: MutableList<Any>,
        courseResponse: CourseResponse,
        isSkillCourse: Boolean
    ) {
        // The testimonials are copied into a new list. When there are none, nothing is added, not
        // even a title. Skill courses get a title with rating, review text and review images;
        // other courses get the plain student reviews title.
        val testimonialsList = courseResponse.data.product.classInfo.testimonials
        val testimonials = ArrayList<Testimonial>()
        if (!testimonialsList.isNullOrEmpty()) {
            for (testimonial in testimonialsList) {
                testimonials.add(testimonial)
            }
        }

        if (testimonials.isNotEmpty()) {
            if (isSkillCourse) {
                // add title
                val title =
                    courseResponse.data.product.classInfo.reviewText
                val imageUrlList =
                    courseResponse.data.product.classInfo.reviewImages
                itemList.add(
                    CourseStudentsReviewsTitleItem(
                        title = R.string.skill_course_student_review_title,
                        ratin = courseResponse.data.product.classInfo.marketingTags.rating,
                        titlee = title,
                        listImages = imageUrlList
                    )
                )
            } else {
                itemList.add(TBSelectCourseCategoryTitle(R.string.student_reviews))
            }
            itemList.add(CourseStudentReviews(testimonials))
        }
    }

    private fun addSubjectFilters(
        itemList: MutableList<Any>,
        onGetSubjectFilter: SubjectFilterResponse,
        courseResponse: CourseResponse,
        courseDemo: CourseDemoResponse?,
        isSkillCourse: Boolean
    ) {
        // Positions count from 1 when the product has a demo module and from 0 otherwise. For
        // example, three subjects get positions 1, 2, 3 with a demo and 0, 1, 2 without.
        val defaultSubjectIndex = 0
        var demoSubjectIndex = 1
        val subjects = onGetSubjectFilter.data?.subjects

        if (!subjects.isNullOrEmpty()) {
            if (isSkillCourse) {
                // add skill course title
                val learnToSkill =
                    courseResponse.data.product.classInfo.marketingTags.learnSkill
                itemList.add(
                    CourseWhatIsCoveredTitleItem(
                        title = R.string.skill_course_what_is_covered_title,
                        skillTitle = learnToSkill
                    )
                )
            } else {
                itemList.add(TBSelectCourseCategoryTitle(R.string.what_is_covered_caps))
            }
            if (courseResponse.data.product.isDemoModuleAvail.not())
                demoSubjectIndex = 0

            val goalId = courseResponse.data.product.id
            val marginTop = DimensionUtils.dpToPx(20)
            val margin11Dp = DimensionUtils.dpToPx(11)
            // The subject objects from the filter response are changed in place: margin, course id
            // and position are set on each one before it is appended.
            subjects.forEach {
                it.marginTop = margin11Dp
                it.courseId = goalId
                it.position = demoSubjectIndex++
                itemList.add(it)
            }
            // The curriculum button always carries the first subject (index 0), whatever position
            // number it was given.
            itemList.add(
                BlueButtonViewType(
                    R.string.view_curriculum,
                    any = subjects[defaultSubjectIndex]
                )
            )
        }
    }

    private fun addWhatWillYouGet(courseResponse: CourseResponse, itemList: MutableList<Any>) {

        val whatWillYouGet =
            courseResponse.data.product.classInfo.whatWillYouGet
        // Nothing is added for a null or empty list. The title text is a literal string, not a
        // string resource.
        if (whatWillYouGet != null && whatWillYouGet.size > 0) {
            itemList.add(WhatWillYouGetTitleItem("What will you get"))
            val whatWillYouGetList = ArrayList<WhatWillYouGet>()
            for (get in whatWillYouGet) {
                whatWillYouGetList.add(
                    WhatWillYouGet(
                        get.image,
                        get.title
                    )
                )
            }
            itemList.add(
                WhatWillYouGetData(
                    whatWillYouGetList
                )
            )
        }
    }

    /**
     * Sets download file names on the curriculum and selection proof objects of the response
     * itself. It then always adds one CurriculumAndSelection item, even when neither object has a
     * URL.
     */
    private fun addCurriculum(itemList: MutableList<Any>, courseResponse: CourseResponse) {
        val product = courseResponse.data.product
        product?.let {
            val url = product.classProperties.curriculum.url
            // A curriculum without a URL keeps its current downloadFileName. Example: the name
            // "Syllabus" with titles "Algebra" gives "Syllabus Algebra"; with no name the result
            // is "Course Curriculum Algebra".
            if (url != null && url != "") {
                val name = product.classProperties.curriculum.name
                if (name == null || name.isEmpty()) {
                    product.classProperties.curriculum.downloadFileName =
                        "Course Curriculum " + product.titles
                } else {
                    product.classProperties.curriculum.downloadFileName =
                        product.classProperties.curriculum.name + " " + product.titles
                }
            }
            val selectionListPDF = product.classProperties?.selectionProof
            selectionListPDF?.let {
                // Here a name made only of whitespace also counts as missing; the curriculum check
                // above counts only null or empty.
                if (it.name.isNullOrBlank()) {
                    it.downloadFileName = "Selection List PDF " + product.titles
                } else {
                    it.downloadFileName = it.name + " " + product.titles
                }
            }
            // A missing selection proof is passed on as an empty URL and an empty file name.
            itemList.add(
                CurriculumAndSelection(
                    product.classProperties.curriculum,
                    CurriculumAndSelection.Selection(selectionListPDF?.url.orEmpty(), selectionListPDF?.downloadFileName.orEmpty())
                )
            )
        }
    }

    private fun getFirstLabel(courseResponse: CourseResponse): String {
        // Takes the first value in the labels map's iteration order. Returns an empty string when
        // data, labels or the label is null, or when there are no labels.
        val labels = courseResponse.data?.labels?.values
        return labels?.firstOrNull()?.label ?: ""
    }

    private fun addInstructors(
        itemList: MutableList<Any>,
        courseResponse: CourseResponse,
        isSkillCourse: Boolean,
        courseEntities: OnGetLessonDetailsForNonCourseEntities?
    ) {
        // The title and the InstructorList are always added, even when there are no instructors.
        val instructorTitle =
            if (isSkillCourse) R.string.know_your_tutor_title else R.string.teachers
        itemList.add(TBSelectCourseCategoryTitle(instructorTitle))
        val instructorsList = ArrayList<Instructor>()
        // Null instructors are skipped. For each other instructor, videoId is taken from the first
        // promo lesson module whose teacherIntroDetails.entityId equals the instructor id. With no
        // match, or no lesson details at all, videoId is set to null, which overwrites any earlier
        // value.
        for (instructor in courseResponse.data.instructors.values) {
            instructor?.let {
                val entity =
                    courseEntities?.data?.lesson?.modules?.firstOrNull { entity ->
                        entity.teacherIntroDetails?.entityId == it.id
                    }
                it.videoId = entity?.id
                instructorsList.add(it)
            }
        }
        itemList.add(InstructorList(instructorsList))
    }

    private fun addDemoModule(
        itemList: MutableList<Any>,
        courseResponse: CourseResponse
    ) {
        // The add is skipped when the list already holds an item that equals a new
        // SelectDemoModules, as judged by its equals.
        if (courseResponse.data.product.isDemoModuleAvail) {
            if (itemList.contains(SelectDemoModules())) return
            itemList.add(SelectDemoModules())
        }
    }

    private fun tbCoachUniqueFeatures(): TBSelectUniqueFeatures {
        // The detail rows are appended to the new card before it is returned.
        return TBSelectUniqueFeatures(coachTitleRes, mentorDescRes, mentorIconRes).apply {
            details.addAll(TBSelectUniqueFeaturesModel.getTBCoachFeatureList())
        }
    }

    private fun addTestPassBanner(
        itemList: MutableList<Any>,
        courseResponse: CourseResponse
    ) {
        // Free products get no test pass row.
        if (!courseResponse.data.product.isFree) {
            itemList.add(ImageTextSingleRow(R.drawable.ic_test_pass_small_ticket, R.string.includes_tb_passv2))
        }
    }

    /**
     * Closed when the stock runs out or when the server's current time is past either the
     * availability date or the last enrollment date. A quantity of -1 turns the stock check off.
     * Example: quantity 50 with 50 purchased is closed, while quantity -1 with 500 purchased is
     * not. A date that parses to null skips its own comparison.
     */
    fun isEnrollmentClosed(courseResponse: CourseResponse): Boolean {
        val product = courseResponse.data.product
        val availTill = parseDate(product.availTill)
        val curTime = parseDate(courseResponse.curTime)
        val lastEnrollmentDate = parseDate(product.classProperties.classType.lastEnrollmentDate)
        return (product.numPurchased >= product.quantity && product.quantity != -1) ||
            (availTill != null && curTime != null && curTime > availTill) ||
            (lastEnrollmentDate != null && curTime != null && curTime > lastEnrollmentDate)
    }

    private fun parseDate(date: String?): Date? {
        return DateUtils.toDate(date)
    }

    private fun addCertificateBanner(itemList: MutableList<Any>, courseResponse: CourseResponse) {
        // The banner needs certificate tests with a non-empty testsInfo list. Only the first entry
        // is used, and it must have a non-empty sampleCerti.
        if (courseResponse.data.product.classProperties.certiTests == null ||
            courseResponse.data.product.classProperties.certiTests.testsInfo == null
        ) return
        if (courseResponse.data.product.classProperties.certiTests.testsInfo!!.isEmpty()) return

        val testsInfo = courseResponse.data.product.classProperties.certiTests.testsInfo!!.first()
        if (testsInfo.sampleCerti.isNullOrEmpty()) return

        val sampleCertificate = testsInfo.sampleCerti!!
        // Only the sample certificate is set; every other banner flag is false or null.
        itemList.add(
            SkillCoursesBanner(
                isBannerToShow = false,
                sampleCertificate = sampleCertificate,
                courseReview = null,
                showBuyNowCard = false,
                showRequestCallCard = false,
                sectionTitle = null
            )
        )
    }

    private fun addCoupons(itemList: MutableList<Any>, coupons: DynamicCouponResponse?) {
        // A null response, null data, or a null or empty coupon list adds nothing.
        if (coupons?.data?.coupons.isNullOrEmpty()) return

        coupons?.data?.coupons?.let {
            itemList.add(DynamicCouponList(it))
        }
    }

    private fun addClassImageFeatures(
        courseResponse: CourseResponse,
        itemList: MutableList<Any>
    ) {
        (courseResponse.data.product.classInfo.classImageFeature)?.let {
            if (it.size > 0) {
                val details = ArrayList<CourseDetailPointerItem>()
                for (item in it) {
                    details.add(
                        CourseDetailPointerItem(
                            item.image,
                            item.title
                        )
                    )
                }
                itemList.add(
                    CourseDetailPointerData(
                        details
                    )
                )
            }
        }
    }

    private fun addShortDescription(
        courseResponse: CourseResponse?,
        itemList: MutableList<Any>
    ) {
        if (courseResponse != null) {
            // The short description item is added only when shortDesc is non-empty. The curriculum
            // item below is added either way.
            if ((courseResponse.data.product.shortDesc?.length ?: 0) > 0) {
                itemList.add(
                    ShortDescriptionItem(
                        courseResponse.data.product.shortDesc.orEmpty()
                    )
                )
            }
            addCurriculum(itemList, courseResponse)
        }
    }

    private fun addProductInfo(
        itemList: MutableList<Any>,
        courseResponse: CourseResponse,
        studentEnrolled: Boolean
    ) {
        val product = courseResponse.data.product
        // The VelviRaInfo header always comes first in this block.
        itemList.add(buildVelviRaInfo(courseResponse))
        val webViewItem = WebViewItem()
        // A null or empty short description becomes an empty rich text.
        if (TextUtils.isEmpty(product.shortDesc)) webViewItem.richText = ""
        else webViewItem.richText = product.shortDesc
        // Enrolled users skip the description and the curriculum. The class feature item is added
        // for both groups when it is non-null.
        if (studentEnrolled.not()) {
            itemList.add(
                webViewItem
            )
            // add curriculum
            addCurriculum(itemList, courseResponse)
        }

        val classFeature = product.classInfo.classFeature
        classFeature?.let {
            itemList.add(it)
        }
    }

    /**
     * rating and bestSeller are fixed literals, not values read from the product. liveTag holds
     * the day count from formatClassDuration, and isEnrollmentClosed is computed again here.
     */
    fun buildVelviRaInfo(courseResponse: CourseResponse): VelviRaInfo {
        val product = courseResponse.data.product
        return VelviRaInfo(
            title = product.titles,
            liveTag = formatClassDuration(product.classProperties.classType),
            startDate = product.classProperties.classType.classFrom.orEmpty(),
            lang = product.classProperties.languageInfo.orEmpty(),
            currTime = courseResponse.curTime.orEmpty(),
            materialLangInfo = product.classProperties.materialLangInfo.orEmpty(),
            isEnrollmentClosed = isEnrollmentClosed(courseResponse),
            lastEnrolmentDate = product.classProperties.classType.lastEnrollmentDate.orEmpty(),
            rating =  "4.6",
            bestSeller = "Bestseller",
            courseId = product.id
        )
    }

    /**
     * Returns DateFormatter.daysBetween of classFrom and classTill as a decimal string, or an
     * empty string for a null class type.
     */
    fun formatClassDuration(classType: ClassType?): String {
        if (classType == null) return ""
        val fromDate = DateUtils.toDate(classType.classFrom)
        val toDate = DateUtils.toDate(classType.classTill)
        return DateFormatter.daysBetween(fromDate!!, toDate!!).toString()
    }

    private fun addRequestCall(
        items: MutableList<Any>,
        courseResponse: CourseResponse
    ) {

        // The item carries the product's curriculum, id and titles.
        items.add(
            RequestACall(
                curriculum = courseResponse.data.product.classProperties.curriculum,
                goalId = courseResponse.data.product.id,
                productName = courseResponse.data.product.titles
            )
        )
    }

    private fun addRequestCallbackRegistered(
        items: MutableList<Any>,
        courseRequestCallbackStatusResponse: RequestCallbackStatusResponse?
    ) {
        // Reads only the first requested entry; the caller calls this only when that list is
        // non-empty. Nothing is added when that entry has no mobile number.
        if (courseRequestCallbackStatusResponse != null) {
            courseRequestCallbackStatusResponse?.data?.requested?.get(0)?.let {
                it.mobile?.let { mobile ->
                    items.add(RequestACallAlreadyRegisterd(mobile))
                }
            }
        }
    }

    private fun addScholarshipReward(
        items: MutableList<Any>,
        courseReward: SelectReward?,
        isSkillCourse: Boolean
    ) {
        // The reward is listed only when DateUtils.compare of the coupon expiry against the
        // current device time returns 1. Otherwise nothing is added.
        if (courseReward?.data != null) {
            val expiresOn = courseReward.data?.coupon?.expiresOn
            val currentTime = Date()
            if (DateUtils.compare(DateUtils.toDate(expiresOn), currentTime) == 1) {
                courseReward.data?.let {
                    items.add(it)
                }
            }
            // The flag is set after the add decision, but on the same object that was added, so a
            // listed reward still carries it.
            courseReward.data?.skillCourse = isSkillCourse
        }
    }

    suspend fun getFeatureImagesData(
        courseResponse: CourseResponse?
    ) = withContext(ioDispatcher) {
        // The product's own feature images take priority. Only when there are none is getFeatures
        // requested, and a failed request gives null. The result is the response's data, or null.
        val featureImagesList = courseResponse?.data?.product?.featureImages
        if (!featureImagesList.isNullOrEmpty()) {
            FeatureImages(featureImagesList)
        } else {
            val response = async {
                try {
                    apiService.getFeatures()
                } catch (e: Exception) {
                    null
                }
            }.await()
            response?.data
        }
    }

    private fun addFeatureImages(itemList: MutableList<Any>, featureImages: FeatureImages?) {
        // A null wrapper, or one with null or empty images, adds nothing; otherwise a features
        // title goes in front of the images.
        if (featureImages == null || featureImages.images.isNullOrEmpty()) return
        else {
            itemList.add(CourseWhatIsCoveredTitleItem(title = R.string.features))
            itemList.add(featureImages)
        }
    }

    private fun addKnowYourTeachers(itemList: MutableList<Any>, courseResponse: CourseResponse) {
        val instructors = courseResponse.data.instructors
        val instructorsWithVideoList = ArrayList<Instructor>()
        // Only instructors with non-empty videoInfo are kept. A null instructor gives null
        // videoInfo, which counts as empty, so it!! is reached only for non-null entries.
        courseResponse.data.instructors.values.forEach {
            if (!it?.videoInfo.isNullOrEmpty()) instructorsWithVideoList.add(it!!)
        }
        if (instructorsWithVideoList.isNotEmpty()) {
            itemList.add(TBSelectCourseCategoryTitle(R.string.know_your_teachers))
            itemList.add(KnowYourTeachersList(instructorsWithVideoList))
        }
    }

    private fun addMasterclassLessons(itemList: MutableList<Any>, model: LessonsModel): Boolean {
        // Lesson data is added only for a successful response with at least one lesson. The return
        // value tells whether it was added.
        return if (model.success && !model.details.lessons.isNullOrEmpty()) {
            model.details.lessons.forEach {
                // Every lesson gets the response's curTime before the details object is appended.
                it.curTime = model.curTime
            }
            itemList.add(model.details)
            true
        } else {
            false
        }
    }

    fun addDoubtAndPricing(
        courseResponse: CourseResponse,
        itemList: MutableList<Any>,
        neoCoachAvailable: Boolean,
        skillCourse: Boolean
    ) {
        // Non-skill courses get a weekly mock test row, plus a test pass row unless the product is
        // free.
        if (skillCourse.not()) {
            itemList.add(ImageTextSingleRow(R.drawable.ic_weekly_mock_test, R.string.weekly_assestment_mock_test))
            if (!courseResponse.data.product.isFree)
            itemList.add(ImageTextSingleRow(R.drawable.ic_test_pass_small_ticket, R.string.includes_tb_pass))
        }
        val product = courseResponse.data.product
        product?.let {
            val url = product.classProperties.curriculum.url
            // The download file name follows the same pattern as addCurriculum, with its own
            // default prefix. The Doubt item is added only when the curriculum has a non-empty
            // URL.
            if (url != null && url != "") {
                val name = product.classProperties.curriculum.name
                if (name == null || name.isEmpty()) {
                    product.classProperties.curriculum.downloadFileName =
                        "Course Curriclum " + product.titles
                } else {
                    product.classProperties.curriculum.downloadFileName =
                        product.classProperties.curriculum.name + " " + product.titles
                }
                itemList.add(Doubt(product.classProperties.curriculum, product.id, product.titles))
            }
        }
        // The pricing item is always appended last, with the fixed values false, -1 and -1.
        itemList.add(PricingDetailsData(false, -1, -1))
    }

    private fun addSkillCourseTitle(
        itemList: MutableList<Any>,
        courseResponse: CourseResponse,
    ) {
        val product = courseResponse.data.product
        // The bestseller text is a fixed literal. A null rating or course logo becomes an empty
        // string.
        itemList.add(
            SkillCourseTitleInfo(
                goalId = product.id,
                productName = product.titles,
                rating = product.classInfo.marketingTags.rating.orEmpty(),
                bestSellerText = "Bestseller",
                extraTags = product.classInfo.marketingTags.extraTags,
                courseLogo = product.courseLogo.orEmpty()
            )
        )
    }

    /** After the course's masterclass lessons, a button that leads on to them (the course goes along). */
    private fun addMasterClassBtn(product: Product, itemList: MutableList<Any>) {
        // Without a LessonsModel.Data item earlier in the same list, no button is added.
        if (itemList.none { it is LessonsModel.Data }) return
        itemList.add(BlueButtonViewType(R.string.recent_masterclasses, any = product))
    }
}

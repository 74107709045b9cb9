/*
 * Fetches one course's details and a page of upcoming classes through two Retrofit APIs on
 * ioDispatcher, and turns each result into a mixed List<Any> of view items. getSelectVideoResponse
 * loads a course, and buildVelviRaResponse adds info, then the class feature, then the curriculum,
 * and wraps them with an availability flag. getSuggestedCourses asks for period 0 with size 10,
 * and populateSuggestedList adds headings, then each course with its label and counts, then the
 * unique-features section. Network exceptions become a null response or an empty list, but date
 * parsing with !! can still throw.
 */
package com.dornerio.tbapp.repo.repositories

import app.network.api.CourseDetailsApi
import app.network.api.CourseApi2
import com.google.gson.Gson
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.course.ClassType
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.velviRa.VelviRaInfo
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.velviRa.CurriculumAndSelection
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.tbSelect.TBSelectUniqueFeaturesModel
import com.dornerio.tbapp.models.tbSelect.suggestedCourses.LabelData
import com.dornerio.tbapp.models.tbSelect.suggestedCourses.UpcomingClassesData
import com.dornerio.tbapp.models.viewType.InteractiveLiveClasses
import com.dornerio.tbapp.models.viewType.StartLearningTitleView
import com.dornerio.tbapp.models.viewType.TbSelectUniqueFeatureHeading
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import java.util.Date
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken

class GalveVanRepository : BaseRepository() {
    /**
     * retrofit and ioDispatcher come from BaseRepository, and both API clients are created once
     * for each repository instance.
     */
    private val courseDetailsApi = retrofit.create(CourseDetailsApi::class.java)
    private val courseApi: CourseApi2 = retrofit.create(CourseApi2::class.java)

    suspend fun getSelectVideoResponse(
        courseId: String,
        isIkpCourse: Boolean
    ): VelviRaResponse? {
        return withContext(ioDispatcher) {
            // Any exception from the request is caught here, so the caller gets null instead of an
            // error.
            val selectCourseResponse = async {
                try {
                    courseDetailsApi.getCourse(
                        courseId,
                        true,
                        courseFields(),
                        isIkpCourse
                    )
                } catch (e: Exception) {
                    null
                }
            }
            // Only one request is started, so awaiting it at once works like a direct call on the
            // IO dispatcher.
            buildVelviRaResponse(selectCourseResponse.await())
        }
    }

    suspend fun getSuggestedCourses(): List<Any> {
        return withContext(ioDispatcher) {
            val suggestedCoursesResponse = async {
                try {
                    // The strings are converted inside fetchSuggestedCourses: "0" becomes period
                    // id 0L and "10" becomes a page size of 10.
                    fetchSuggestedCourses(
                        "0",
                        "10",
                        upcomingClassFields()
                    )
                } catch (e: Exception) {
                    null
                }
            }
            // A failed request and a response without data both reach buildSuggestedList as null,
            // which gives an empty list.
            buildSuggestedList(suggestedCoursesResponse.await()?.data)
        }
            }

    /**
     * Current date comes first and start date second, the order applyCourseCounts passes them in.
     */
    fun daysBetween(currentDate: Date, startFromDate: Date): Int {
        return DateFormatter.daysBetween(currentDate, startFromDate)
    }

    /**
     * Returns null only when response is null. Otherwise the list holds VelviRaInfo first, then
     * the class feature if one is present, then the curriculum if it has a URL. The other
     * constructor slots are passed null.
     */
    fun buildVelviRaResponse(response: CourseResponse?): VelviRaResponse? {
        val listResult = mutableListOf<Any>()
        response ?: return null
        addVelviRaInfo(listResult, response)
        addClassFeature(listResult, response)
        addCurriculum(listResult, response)

        return VelviRaResponse(
            response,
            null,
            null,
            null,
            listResult,
            isUnavailable(response),
            null,
            null
        )
    }

    /**
     * Gives the day count from classFrom to classTill as text, or "" when there is no class type.
     * If either date fails to parse to a Date, the !! throws.
     */
    private fun classDurationDays(type: ClassType?): String {
        return if (type == null) {
            ""
        } else {
            val startDate = DateUtils.parseDate(type.classFrom)
            val endDate = DateUtils.parseDate(type.classTill)
            DateFormatter.daysBetween(startDate!!, endDate!!).toString()
        }
    }

    private fun addVelviRaInfo(listResult: MutableList<Any>, response: CourseResponse) {
        // product and its classProperties.classType are read without null checks, so they must be
        // present in the response.
        val product = response.data.product
        listResult.add(
            VelviRaInfo(
                title = product.titles.orEmpty(),
                liveTag = classDurationDays(product.classProperties.classType),
                startDate = product.classProperties.classType.classFrom.orEmpty(),
                lang = product.classProperties.languageInfo.orEmpty(),
                currTime = response.curTime.orEmpty(),
                enrollmentOver = isUnavailable(response),
                lastEnrollmentDate = product.classProperties.classType.lastEnrollmentDate.orEmpty()
            )
        )
    }

    private fun addClassFeature(listResult: MutableList<Any>, response: CourseResponse) {
        val classFeature = response.data.product.classInfo.classFeature
        // When classFeature is null, nothing is added and the list simply has no entry for it.
        classFeature?.let { listResult.add(it) }
    }

    private fun addCurriculum(listResult: MutableList<Any>, response: CourseResponse) {
        val product = response.data.product
        // The curriculum is shown only when its URL is neither null nor empty.
        if (product != null && product.classProperties.curriculum.url != null && product.classProperties.curriculum.url != "") {
            // Sets downloadFileName on the response object itself, from the curriculum name or
            // fallback text plus the titles. For example, name "Syllabus" and titles "Maths" give
            // "Syllabus Maths".
            if (product.classProperties.curriculum.name.isNullOrEmpty()) {
                product.classProperties.curriculum.downloadFileName =
                    "Course Curriclum " + product.titles
            } else product.classProperties.curriculum.downloadFileName =
                product.classProperties.curriculum.name + " " + product.titles
            listResult.add(
                CurriculumAndSelection(
                    product.classProperties.curriculum,
                        null
                )
            )
        }
    }

    /**
     * All date checks use the response's curTime, not the device clock.
     */
    private fun isUnavailable(response: CourseResponse): Boolean {
        val course = response.data.product
        val availTillDate = parseDate(course.availTill)
        val currentDate = parseDate(response.curTime)
        val lastEnrollmentDate = parseDate(course.classProperties.classType.lastEnrollmentDate)

        // Sold out means numPurchased >= quantity, unless quantity is -1. For example, 50 bought
        // of 50 is unavailable, while quantity -1 never counts as sold out. A date check only
        // applies when both of its dates parse.
        return ((course.numPurchased.toInt() >= course.quantity.toInt()) && course.quantity?.toInt() != -1) ||
            (availTillDate != null && currentDate != null && currentDate > availTillDate ||
                (lastEnrollmentDate != null && currentDate != null && currentDate > lastEnrollmentDate))
}

    private fun courseFields(): String {
        // Passed as the fields argument of getCourse. Its nested keys cover the properties the
        // builders below read, such as classType, curriculum, classFeature and numPurchased.
        return """
            {"hasPurchased":1,"hasUnEnrolled":1,"product":{"_id":1,"title":1,"titles":1,"type":1,"isClassCombo":1,"isJuspayTrans":1,"oldCost":1,"numPurchased":1,"minCost":1,"quantity":1,"cost":1,"costUpfront":1,"releaseDate":1,"availTill":1,"offerStart":1,"offerEnd":1,"createdby":1,"createdOn":1,"category":1,"isRecommended":1,"showSyllabus":1,"courseLogo":1,"classProperties":{"classType":1,"languageInfo":1,"languagesInfo":1,"showIxbeVexTag":1,"color":1,"curriculum":1,"slug":1,"selectionProof":1,"isCoachNotAvailable":1},"classInfo":{"introVideoUrl":1,"velviRaImage":1,"facultiesImage":1,"classFeature":{"text":1,"features":{"name":1,"type":1,"count":1,"title":1}}},"isDemoModuleAvail":1,"summary":{"module":1},"isPremium":1,"emis":1,"isSkillCourse":1,"isEmiAvailable":1}}
        """.trimIndent()
    }

    /**
     * toLong and toInt throw NumberFormatException on non-numeric strings, and the catch in
     * getSuggestedCourses turns that into null.
     */
    suspend fun fetchSuggestedCourses(
            periodId: String,
            periodSize: String,
            fields: String
    ) =
        courseApi.getUpcomingClasses(
            periodId.toLong(),
            periodSize.toInt(),
            fields
        )

    private fun buildSuggestedList(data: UpcomingClassesData?): List<Any> {
        val suggestedItems = mutableListOf<Any>()
        populateSuggestedList(data, suggestedItems)
        return suggestedItems
    }

    fun populateSuggestedList(
        data: UpcomingClassesData?,
        suggestedItems: MutableList<Any>
    ): MutableList<Any> {
        // With no suggested courses, nothing is added, not even the headings.
        if (data?.suggestedCourse.isNullOrEmpty())
            return suggestedItems

        suggestedItems.add(
            StartLearningTitleView(
                R.string.start_learning_with_tb_select
            )
        )
        suggestedItems.add(
            InteractiveLiveClasses(
                R.string.intractive_live_classes
            )
        )

        // labels arrives as a JSON string and is parsed into a map keyed by course _id. If labels
        // is null, no course gets a label. If the JSON is malformed, Gson throws out of this
        // method.
        var labelsData: Map<String, LabelData>? = null

        data?.let {
            val labelsString = it.labels
            labelsString?.let {
                // The TypeToken keeps the generic Map type, so Gson builds LabelData values.
                val labelType = object : TypeToken<Map<String, LabelData>>() {}.type
                labelsData = Gson().fromJson(labelsString, labelType)
            }
        }

        // Null entries are skipped. Every other course is changed in place and added in server
        // order.
        data?.suggestedCourse?.forEach nextCourse@{ course ->
            if (course == null)
                return@nextCourse

            course.labelData = applyLabelBackground(labelsData?.get(course._id))
            applyCourseCounts(course)
            suggestedItems.add(course)
        }
        // The unique-features heading and section always come after the courses.
        suggestedItems.add(TbSelectUniqueFeatureHeading())
        suggestedItems.addAll(TBSelectUniqueFeaturesModel.getUniqueFeaturesSectionInSingleObject())

        return suggestedItems
    }

    fun applyCourseCounts(course: Course) {
        // Throws if classFrom is missing or does not parse.
        val startDate = DateUtils.parseDate(course.classProperties.classType.classFrom)!!
        val currentDate = DateFormatter.currentDate()
        // startsInDays is set only when the start is in the future. Otherwise it keeps whatever
        // value it had.
        if (startDate > currentDate) {
            val startsInDays = daysBetween(currentDate, startDate)
            course.classProperties.classType.startsInDays = startsInDays.toString()
        }

        // Each feature type is matched to a count field by exact string. "Questions" and "Practice
        // Module" both write questionsCount, so the later one in the list wins. Unknown types are
        // ignored.
        course.classInfo.classFeature?.features?.forEach {
            when {
                it?.type.equals("Live Class") -> {
                    course.liveClassCount = it?.count
                }
                it?.type.equals("Notes") -> {
                    course.notesCount = it?.count
                }
                it?.type.equals("Questions") -> {
                    course.questionsCount = it?.count
                }
                it?.type.equals("Practice Module") -> {
                    course.questionsCount = it?.count
                }
                it?.type.equals("Video") -> {
                    course.videosCount = it?.count
                }
                it?.type.equals("Test") -> {
                    course.testCount = it?.count
                }
                else -> {
                }
            }
        }
    }

    // Labels with an unknown condition are dropped
    fun applyLabelBackground(data: LabelData?): LabelData? {
        // Known conditions get a gradient, and the same object is returned after being changed.
        // The three timing conditions share indigo-blue, "enrollment-ends-in" gets green and
        // "seats-left" gets pink. Null input returns null.
        val labelData = data?.run {
            when {
                condition.equals("starts-in") -> {
                    background = R.drawable.bg_gradient_indigo_blue
                    this
                }
                condition.equals("starting-soon") -> {
                    background = R.drawable.bg_gradient_indigo_blue
                    this
                }
                condition.equals("class-started") -> {
                    background = R.drawable.bg_gradient_indigo_blue
                    this
                }
                condition.equals("enrollment-ends-in") -> {
                    background = R.drawable.bg_gradient_green
                    this
                }
                condition.equals("seats-left") -> {
                    background = R.drawable.bg_gradient_pink
                    this
                }
                else -> null
            }
        }
        return labelData
    }

    private fun upcomingClassFields(): String {
        // Requests the labels string parsed in populateSuggestedList and the classFeature counts
        // read by applyCourseCounts.
        return """
            {"classes":{"_id":1,"titles":1,"releaseDate":1,"availTill":1,"offerStart":1,"offerEnd":1,"courseLogo":1,"classProperties":{"classType":{"type":1,"classFrom":1,"classTill":1,"lastEnrollmentDate":1},"showIxbeVexTag":1,"color":1},"classInfo":{"introVideoUrl":1,"velviRaImage":1,"classFeature":{"text":1,"features":{"name":1,"type":1,"description":1,"showInSummary":1,"count":1,"title":1}}},"summary":{"module":{"count":{"Doubt Class":1,"Live Class":1,"Notes":1,"Practice":1,"Quiz":1,"Test":1}}}},"labels":1}
        """.trimIndent()
            }

    /**
     * isUnavailable treats a null result as no date limit.
     */
    private fun parseDate(startDate: String?): Date? {
        return DateUtils.parseDate(startDate)
    }
        }

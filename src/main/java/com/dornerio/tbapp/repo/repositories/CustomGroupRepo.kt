/*
 * Loads one custom group of courses from the server and prepares each course for display.
 * getCustomGroupContent fetches the group with a field projection, and buildCourses then sets
 * groupTitle and attaches a styled label to each course by id. It also fills in start days and
 * feature counts, then refills the shared groupCourses list. getCourses and the returned value are
 * that same list, so a later load clears what earlier callers hold.
 */
package com.dornerio.tbapp.repo.repositories

import com.google.gson.Gson
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.customGroups.singleGroup.CustomGroupResponse
import com.dornerio.tbapp.models.tbSelect.suggestedCourses.LabelData
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.network.api.CustomGroupApi
import java.util.Date

class CustomGroupRepo : BaseRepository() {

    private val customGroupService: CustomGroupApi = retrofit.create(CustomGroupApi::class.java)
    /**
     * Courses from the latest getCustomGroupContent call are kept here. The list is cleared
     * before each new group is built.
     */
    private val groupCourses: MutableList<Any> = mutableListOf()
    var groupTitle: String = ""
    private var groupId: String = ""

    suspend fun getCustomGroupContent(groupId: String): List<Any> {
        // Stored before the async call, which reads the groupId parameter.
        this.groupId = groupId
        // The async is awaited at once, so the fetch and the build run one after the other in the
        // IO context. A failed request surfaces from await before groupCourses is touched.
        return withContext(ioDispatcher) {
            val customGroupContent = async {
                customGroupService.getCustomGroup(groupId, getGraphQlQuery())
            }
            buildCourses(customGroupContent.await())
        }
    }

    fun getCourses(): List<Any> = groupCourses

    private fun buildCourses(groupResponse: CustomGroupResponse): List<Any> {

        val classData = groupResponse.customGroupData

        //Group Title
        if (!classData.group.title.isNullOrEmpty() && !classData.group.title.isBlank())
            // Only a non-blank title replaces groupTitle; a blank or missing one leaves the
            // previous value in place.
            groupTitle = classData.group.title

        //Labels
        val labelsMap = Gson().fromJson<Map<String, LabelData>>(classData.labels, LabelMapType().type)

        // Clearing here means each call replaces, rather than appends to, the courses of the
        // previous call.
        groupCourses.clear()
        // Each course gets the label keyed by its _id in the parsed labels JSON. A course with no
        // entry, or with an unknown condition, gets null labelData.
        classData.classes.forEach { course ->
            course.labelData = applyLabelStyle(labelsMap[course._id])

            applyCourseFeatures(course)
            groupCourses.add(course)
        }
        return groupCourses
    }


    /**
     * Picks a background drawable by the prefix of the label's condition; for example
     * "seats-left-3" gets the pink gradient. A null label, or a condition that matches none of the
     * prefixes, yields null, so the course shows no label.
     */
    private fun applyLabelStyle(label: LabelData?): LabelData? {
        label?.apply {

            when {
                condition.startsWith("starts-in") ||
                        condition.startsWith("starting-soon") ||
                        condition.startsWith("class-started") ->
                    background = R.drawable.bg_gradient_indigo_blue

                condition.startsWith("enrollment-ends-in") ->
                    background = R.drawable.bg_gradient_green

                condition.startsWith("seats-left") ->
                    background = R.drawable.bg_gradient_pink

                else -> return null
            }
        }
        return label
    }


    private fun applyCourseFeatures(course: Course) {

        val fromDate = DateUtils.parseServerDate(course.classProperties.classType.classFrom)
        val currentDate = DateFormatter.now()

        // Only a start date still in the future sets startsInDays. For a class that has already
        // begun, the field keeps whatever the response held.
        if (fromDate.compareTo(currentDate) > 0) {

            val recorded: Int = daysUntil(currentDate, fromDate)

            course.classProperties.classType.startsInDays = recorded.toString()
        }

        course.classInfo.classFeature?.features?.forEach { feature ->

            with(feature) {
                // Types are matched by prefix, and unmatched types are ignored. "Questions" and
                // "Practice Module" both write questionsCount, so whichever comes later in the
                // list wins.
                when {
                    type.startsWith("Live Class") -> course.liveClassCount = count
                    type.startsWith("Notes") -> course.notesCount = count
                    type.startsWith("Questions") -> course.questionsCount = count
                    type.startsWith("Practice Module") -> course.questionsCount = count
                    type.startsWith("Video") -> course.videosCount = count
                    type.startsWith("Test") -> course.testCount = count
                }
            }
        }
    }


    fun daysUntil(
        currentDate: Date,
        startFromDate: Date,
    ): Int {
        return DateFormatter.daysBetween(currentDate, startFromDate)
    }

    /**
     * Field projection sent with the group id, with each selected field marked 1. It includes the
     * classes, group title and labels that buildCourses reads.
     */
    private fun getGraphQlQuery() = "{\"classes\":{\"_id\":1,\"titles\":1,\"type\":1," +
            "\"releaseDate\":1,\"availTill\":1,\"offerStart\":1,\"offerEnd\":1,\"courseLogo\":1," +
            "\"classProperties\":{\"classType\":{\"type\":1,\"classFrom\":1,\"classTill\":1," +
            "\"lastEnrollmentDate\":1},\"showLiveCourseTag\":1,\"color\":1},\"classInfo\":" +
            "{\"courseSellingImage\":1,\"classFeature\":{\"text\":1,\"features\":" +
            "{\"name\":1,\"type\":1,\"description\":1,\"showInSummary\":1,\"count\":1,\"title\":1}" +
            "}},\"summary\":{\"module\":{\"count\":{\"Doubt Class\":1,\"Live Class\":1,\"Notes\":1," +
            "\"Practice\":1,\"Quiz\":1,\"Test\":1,\"Video\":1}}}},\"group\":{\"_id\":1,\"title\":1," +
            "\"superGroups\":{\"_id\":1},\"classes\":{\"classId\":1}},\"labels\":1}"

}

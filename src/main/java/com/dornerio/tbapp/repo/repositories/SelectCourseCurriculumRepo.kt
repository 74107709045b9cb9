package com.dornerio.tbapp.repo.repositories

import app.network.api.CourseApi3
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.demo.CourseDemoResponse
import com.dornerio.tbapp.models.velviRa.UnpurchasedFilteredSubject
import com.dornerio.tbapp.models.velviRa.WhatIsCoveredCourseSubjectList
import com.dornerio.tbapp.models.velviRa.WhatIsCoveredSubject
import com.dornerio.tbapp.models.selvoLia.ClassSummary
import com.dornerio.tbapp.models.tbSelect.dailyPlan.DailyPlanDayModules
import com.dornerio.tbapp.models.tbSelect.dailyPlan.DateAndDetailsModuleSelect
import com.dornerio.tbapp.network.BaseRepository
import app.attempt.AppContextHolder
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.SortedMap

class SelectCourseCurriculumRepo  : BaseRepository() {

    private val apiService = getRetrofit().create(CourseApi3::class.java)
    private val dataSource = CourseRepository(AppContextHolder.application.resources)

    /** Hold the list of DayModule and modules completion progress */
    private var dayModuleList = arrayListOf<DailyPlanDayModules>()

    /** Increment the progress count of every dayModule for each completed module it contains */
    private fun incrementCompletedProgress(completedModuleIds: List<String>, dayModuleList: ArrayList<DailyPlanDayModules>) {
        // Each completed id is checked against every day, so a module listed on several days
        // counts toward each of them. A duplicated completed id counts twice.
        completedModuleIds.forEach { moduleId ->
            dayModuleList.forEach { dayModules ->
                if (dayModules.moduleIdList.contains(moduleId)) dayModules.countOfProgress += 1
            }
        }
    }

    /** Combine course response, demo response and subjects into a single list */
    private fun combineCourseSubjects(
        courseSubjectList: WhatIsCoveredCourseSubjectList,
        courseResponse: CourseResponse,
        courseDemoResponse: CourseDemoResponse
    ): List<Any> {

        val courseSubjects = arrayListOf<WhatIsCoveredSubject>()
        val combinedList = arrayListOf<Any>()
        // The course response always comes first and the demo response second, followed by the
        // subjects.
        combinedList.add(courseResponse)
        combinedList.add(courseDemoResponse)
        // Null subjects are skipped; if data or subjects is null, the list holds only the two
        // responses.
        courseSubjectList.data?.subjects?.forEach { subject ->
            if (subject != null) {
                courseSubjects.add(subject)
            }
        }
        combinedList.addAll(courseSubjects)
        return combinedList
    }

    /** Combine course response, unpurchased sections and demo response into a single list */
    private fun combineUnpurchasedSubjects(
        unpurchasedFilteredSubject: UnpurchasedFilteredSubject,
        courseResponse: CourseResponse,
        courseDemoResponse: CourseDemoResponse
    ): List<Any> {

        val combinedList = arrayListOf<Any>()
        // The course response comes first and the demo response always last, with the non-null
        // sections between them.
        combinedList.add(courseResponse)

        unpurchasedFilteredSubject.data?.sections?.forEach { days ->
            if (days != null) combinedList.add(days)
        }

        combinedList.add(courseDemoResponse)
        return combinedList
    }

    /** Sort ClassDays object time. Sorting by date */
    private fun sortDateMap(map: Map<String, String>): SortedMap<String, String> {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Day-first
        // keys compared as text would sort by day before month, so keys are parsed and compared as
        // dates. A key that fails to parse throws ParseException, and two keys that parse to the
        // same date compare equal, so toSortedMap keeps only one of them.
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        return map.toSortedMap { first, second ->
            compareValues(
                sdf.parse(first),
                sdf.parse(second)
            )
        }
    }

    /** Sort dateAndDetailsModuleSelect module map object time. Sorting by date */
    private fun sortDateMapLists(map: Map<String, List<String>>): SortedMap<String, List<String>> {
        // Same date ordering as sortDateMap; a key that parses to a date already present collapses
        // into one entry.
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        return map.toSortedMap { first, second ->
            compareValues(
                sdf.parse(first),
                sdf.parse(second)
            )
        }
    }

    /** Prepare and return the DateAndDetailsModuleSelect with its day modules and their progress */
    private suspend fun prepareDateAndDetailsData(
        DateAndDetailsModuleSelect: DateAndDetailsModuleSelect,
        classSummary: ClassSummary?,
        selectedDateFromPicker: String
    ) = withContext(ioDispatcher) {

        val classDaysModuleList = arrayListOf<DailyPlanDayModules>()

        // Map modules to each date, key as date and value as list of moduleIds.
        val dateAndModuleMap = DateAndDetailsModuleSelect.data.dayModules
        // TypeToken keeps the generic map type at runtime, so Gson builds a map of string lists
        // rather than raw values.
        val type = object : TypeToken<Map<String, List<String>>>() {}.type
        DateAndDetailsModuleSelect.data.dayModulesMap =
            Gson().fromJson(dateAndModuleMap, type) as Map<String, List<String>>

        // Sort the map object by date to order the module by dates.
        val sortedMap = DateAndDetailsModuleSelect.data.dayModulesMap?.let { sortDateMapLists(it) }

        // Prepare Array of DayModule Object
        // Every object consists of date, list of all modules present on that date and the selected date
        sortedMap?.forEach { (date, moduleIdList) ->
            classDaysModuleList.add(
                DailyPlanDayModules(
                    date,
                    moduleIdList,
                    selectedDateFromPicker
                )
            )
        }
        DateAndDetailsModuleSelect.data.moduleDaysList = classDaysModuleList
        // The cast keeps the same list instance built above, so the progress increments below
        // change the day modules held by the returned model. This field is replaced on every call.
        dayModuleList = DateAndDetailsModuleSelect.data.moduleDaysList as ArrayList<DailyPlanDayModules>

        // Get ids of completed modules
        val completedModuleIds = getCompletedModuleIds(classSummary)

        // Update progress count for all modules on a dayModule
        incrementCompletedProgress(completedModuleIds, dayModuleList)
        return@withContext DateAndDetailsModuleSelect
    }

    /** The course's class days, sorted, read through the class-days call with a projection. */
    suspend fun getClassDays2(courseId: String, projection: String) = withContext(ioDispatcher) {
        parseClassDayKeys(apiService.getDateAndDetailsCourse(courseId, projection))
    }

    /** Parse the class days and return their dates sorted by date */
    private fun parseClassDayKeys(DateAndDetailsModuleSelect: DateAndDetailsModuleSelect): List<String> {
        val dateAndModuleMap = DateAndDetailsModuleSelect.data.classDays
        val type = object : TypeToken<Map<String, String>>() {}.type
        // Only the sorted keys are returned; the values are dropped.
        val sortedMap = sortDateMap(Gson().fromJson(dateAndModuleMap, type) as Map<String, String>)
        val date = arrayListOf<String>()
        sortedMap.forEach { (key, _) -> date.add(key) }
        return date
    }

    /**
     * Process the complete module in the section and made it a ArrayList.
     * return the list of completed module Id of course
     * @return List<String>
     */
    fun getCompletedModuleIds(classSummary: ClassSummary?): List<String> {
        val completedModuleIds = arrayListOf<String>()
        classSummary?.sections?.forEach { section ->
            section.modules?.forEach { module ->
                if (module.status == "complete") completedModuleIds.add(module.id)
            }
        }
        // toList returns a copy, so callers cannot add to the working list.
        return completedModuleIds.toList()
    }

    /** Get the sorted dates of the class days */
    suspend fun getClassDays(courseId: String, date: String) = withContext(ioDispatcher) {
        val prepareClassDays = async {
            apiService.getClassDays(
                courseId = courseId,
                fromDate = date
            )
        }
        val classDays = prepareClassDays.await()
        return@withContext parseClassDayKeys(classDays)
    }

    /**
     * Triggers all need API asynchronously and
     * combine response when all request completes.
     * @return List<Any>
     */
    suspend fun getCourseSubjectDataList(courseId: String) = withContext(ioDispatcher) {
        // The three requests run concurrently inside this scope; if one fails, the others are
        // cancelled and the exception reaches the caller.
        val courseSubjectDataList = async { apiService.getSubjects(courseId = courseId) }
        val courseDataResponse = async { apiService.getCourse(courseId = courseId) }
        val courseDemoResponse = async { dataSource.getDemoCourse(courseId = courseId) }

        return@withContext combineCourseSubjects(
            courseSubjectDataList.await(),
            courseDataResponse.await(),
            courseDemoResponse.await(),
        )
    }

    /**
     * Triggers all the API calls asynchronously and
     * combine response when all request completes.
     * @return DateAndDetailsModuleSelect
     */
    suspend fun getDateAndDetailsModuleSelect(courseId: String, date: String) = withContext(ioDispatcher) {
        val dateAndDetailsFromApi = async {
            apiService.getClassDays(
                courseId = courseId,
                fromDate = ""
            )
        }
        // Class progress loads alongside the class days, and both must finish before the data is
        // prepared.
        val classProgress = async { dataSource.getClassProgress(courseId) }
        return@withContext prepareDateAndDetailsData(
            DateAndDetailsModuleSelect = dateAndDetailsFromApi.await(),
            classSummary = classProgress.await(),
            selectedDateFromPicker = date
        )
    }

    /** Load the subject schedule, course and demo course together and combine them into a single list */
    suspend fun getSubjectFilteredData(
        courseId: String,
        subjectId: String
    ) = withContext(ioDispatcher) {

        // The schedule, course and demo requests run concurrently, and a failure in any one
        // cancels the rest.
        val unpurchasedFilteredSubject = async {
            apiService.getSubjectSchedule(
                courseId = courseId,
                subjectId = subjectId
            )
        }

        val courseDataResponse = async {
            apiService.getCourse(
                courseId = courseId
            )
        }

        val courseDemoDataResponse = async {
            dataSource.getDemoCourse(
                courseId = courseId
            )
        }

        return@withContext combineUnpurchasedSubjects(
            unpurchasedFilteredSubject.await(),
            courseDataResponse.await(),
            courseDemoDataResponse.await()
        )
    }
}

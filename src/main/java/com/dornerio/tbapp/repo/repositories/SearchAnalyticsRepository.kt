/*
 * Builds search analytics events and posts them to two relative tracker paths through a Retrofit
 * API interface. Click events are SearchClickEvent objects, and the track methods return them as a
 * Single that the caller must subscribe to. Result events are SearchResultEvent objects, built
 * from search responses or id lists; the private grouping helpers flatten the results into typed
 * id groups, and the track methods subscribe to the post themselves. Beyond the api field, the
 * only shared inputs are the user id and language, read from MySharedPreferences each time an
 * event is built. Each timestamp is taken when the event object is built, not when it is sent.
 */
package com.dornerio.tbapp.repo.repositories

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import android.util.Log
import analytics.AnalyticsEntry
import analytics.SearchClickEvent
import analytics.SearchResultEvent
import analytics.SearchResultGroup
import app.network.api.SearchApi2
import app.attempt.AppContextHolder
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse
import com.dornerio.tbapp.models.course.search.CourseSearchData
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.models.norraRio.SavedSubjectQuestionData
import com.dornerio.tbapp.models.search.GlobalSearchResponse
import com.dornerio.tbapp.models.search.IndividualSearchResponse
import com.dornerio.tbapp.models.search.SearchResults
import com.dornerio.tbapp.models.stateHandling.course.response.Entity
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.components.VerticalCard
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import io.reactivex.Single
import app.payment.CourseSelectAttributes

class SearchAnalyticsRepository : BaseRepository() {
    /**
     * Created once per repository instance from the retrofit object inherited from BaseRepository,
     * and used for every event posted here.
     */
    private val api: SearchApi2 = retrofit.create(SearchApi2::class.java)
    // The tracker paths ("events/...") are relative: Retrofit resolves them against the base URL
    // setting that the rest of the network code uses.

    // success handling
    private fun logSearchSuccess(url: String, analyticsEntry: AnalyticsEntry) {
        // Only trackIndividualSearchResult calls this, with the per-type page url as the message,
        // so log lines from different search pages can be told apart.
        Log.e("SearchesCatRepoSuccess ", url)
    }

    // error handling
    private fun logSearchError(url: String, throwable: Throwable) {
        Log.e("SearchesCatRepoError ", url)
    }

    // grouping logic for course search results
    private fun groupEntitiesByType(entities: List<Entity>?): List<SearchResultGroup> {
        // The result is flattened into one group per known entity type, always in a fixed order:
        // Quiz, Notes, Test, Live Class, Doubt Class, Video, Practice, Lesson, Multilang Video.
        // The order of the input does not change it. For example, hits [Video a, Quiz b, Video c,
        // Podcast d] give [Quiz:[b], Video:[a, c]]. Here d is dropped because its type is not
        // matched, and ids within a group keep their hit order.
        val result: MutableList<SearchResultGroup> = mutableListOf()

        val quizIds = arrayListOf<String>()
        val notesIds = arrayListOf<String>()
        val testIds = arrayListOf<String>()
        val liveClassIds = arrayListOf<String>()
        val doubtClassIds = arrayListOf<String>()
        val videoIds = arrayListOf<String>()
        val practiceIds = arrayListOf<String>()
        val lessonIds = arrayListOf<String>()
        val tscIds = arrayListOf<String>()

        // A null entity list skips the loop and yields an empty group list. A type is matched only
        // by exact, case-sensitive string, and a repeated id is added again.
        entities?.forEach { entityResult ->
            when (entityResult.getType()) {
                "Quiz" -> quizIds.add(entityResult.getId())
                "Notes" -> notesIds.add(entityResult.getId())
                "Test" -> testIds.add(entityResult.getId())
                "Live Class" -> liveClassIds.add(entityResult.getId())
                "Doubt Class" -> doubtClassIds.add(entityResult.getId())
                "Video" -> videoIds.add(entityResult.getId())
                "Practice" -> practiceIds.add(entityResult.getId())
                "Lesson" -> lessonIds.add(entityResult.getId())
                "Multilang Video" -> tscIds.add(entityResult.getId())
            }
        }

        // A group is emitted only when at least one id was collected, so the receiver never sees
        // an empty group from this helper. The labels here are capitalised and spaced, unlike the
        // lowercase labels in buildResultGroups.
        if (quizIds.size > 0) result.add(SearchResultGroup(entityType = "Quiz", idList = quizIds))
        if (notesIds.size > 0) result.add(SearchResultGroup(entityType = "Notes", idList = notesIds))
        if (testIds.size > 0) result.add(SearchResultGroup(entityType = "Test", idList = testIds))
        if (liveClassIds.size > 0) result.add(
            SearchResultGroup(
                entityType = "Live Class",
                idList = liveClassIds
            )
        )
        if (doubtClassIds.size > 0) result.add(
            SearchResultGroup(
                entityType = "Doubt Class",
                idList = doubtClassIds
            )
        )
        if (videoIds.size > 0) result.add(
            SearchResultGroup(
                entityType = "Video",
                idList = videoIds
            )
        )
        if (practiceIds.size > 0) result.add(
            SearchResultGroup(
                entityType = "Practice",
                idList = practiceIds
            )
        )
        if (lessonIds.size > 0) result.add(
            SearchResultGroup(
                entityType = "Lesson",
                idList = lessonIds
            )
        )
        if (tscIds.size > 0) result.add(
            SearchResultGroup(
                entityType = "Multilang Video",
                idList = tscIds
            )
        )

        return result
    }

    /**
     * Always returns exactly one group, even when idList is empty, because
     * trackItemListSearchResult reports a list the caller has already filtered to one type.
     */
    private fun singleResultGroup(idList: ArrayList<String>, type: String): List<SearchResultGroup> {
        val result: MutableList<SearchResultGroup> = mutableListOf()
        result.add(
            SearchResultGroup(
                entityType = type,
                idList = idList
            )
        )
        return result
    }

    /**
     * Walks each result category of SearchResults in a fixed order: testSeries, tests, practice,
     * lesson, article, course, quiz, free test, PYP, target, video. Each category that has at
     * least one usable id is turned into one group. A null results object, a null category list,
     * or an empty one adds nothing, so a response with no results yields an empty list rather than
     * null.
     */
    private fun buildResultGroups(results: SearchResults?): List<SearchResultGroup> {
        val resultGroups: MutableList<SearchResultGroup> = mutableListOf()
        // The labels passed as entityType below are sent verbatim, so changing one changes what
        // the receiver groups by.
        results?.let { it ->
            it.getTestSeries()?.let { testSeries ->
                if (testSeries.size > 0) {
                    val testSeriesIds: ArrayList<String> = arrayListOf()
                    // Both null elements and elements with a null id are skipped here. For
                    // example, [null, {id=null}, {id="s1"}] gives testSeries:[s1], and a list of
                    // only null ids adds no group at all.
                    testSeries.forEach { testSeriesResultResponse ->
                        testSeriesResultResponse?.id?.let {
                            testSeriesIds.add(it)
                        }
                    }
                    if (testSeriesIds.size > 0) {
                        resultGroups.add(
                            SearchResultGroup(
                                entityType = "testSeries",
                                idList = testSeriesIds
                            )
                        )
                    }
                }
            }
            // This uses the same null filtering as test series, so a tests list such as
            // [{id="t1"}, {id="t2"}] becomes one "tests" group [t1, t2].
            it.getTests()?.let { tests ->
                if (tests.size > 0) {
                    val testIds: ArrayList<String> = arrayListOf()
                    tests.forEach { testResultResponse ->
                        testResultResponse?.id?.let {
                            testIds.add(it)
                        }
                    }
                    if (testIds.size > 0) {
                        resultGroups.add(
                            SearchResultGroup(
                                entityType = "tests",
                                idList = testIds
                            )
                        )
                    }
                }
            }
            // Unlike test series and tests, practice, lesson, article, course, quiz, free test,
            // target and video elements are read without a null check on the element. Their id is
            // added as it is.
            it.getGalveVanPractice()?.let { practice ->
                if (practice.size > 0) {
                    val practiceIds: ArrayList<String> = arrayListOf()
                    practice.forEach { practiceResultResponse ->
                        practiceIds.add(practiceResultResponse.id)
                    }

                    if (practiceIds.size > 0) {
                        resultGroups.add(
                            SearchResultGroup(
                                entityType = "practice",
                                idList = practiceIds
                            )
                        )
                    }
                }
            }
            it.getGalveVanLesson()?.let { lesson ->
                if (lesson.size > 0) {
                    val lessonIds: ArrayList<String> = arrayListOf()
                    lesson.forEach { lessonResultResponse ->
                        lessonIds.add(lessonResultResponse.id)
                    }

                    if (lessonIds.size > 0) {
                        resultGroups.add(
                            SearchResultGroup(
                                entityType = "lesson",
                                idList = lessonIds
                            )
                        )
                    }
                }
            }
            it.getArticles()?.let { articles ->
                if (articles.size > 0) {
                    val articleIds: ArrayList<String> = arrayListOf()
                    articles.forEach { blogPost ->
                        articleIds.add(blogPost.id)
                    }
                    if (articleIds.size > 0) {
                        resultGroups.add(
                            SearchResultGroup(
                                entityType = "article",
                                idList = articleIds
                            )
                        )
                    }
                }
            }
            it.getCourses()?.let { courses ->
                if (courses.size > 0) {
                    val courseIds: ArrayList<String> = arrayListOf()
                    courses.forEach { course ->
                        courseIds.add(course._id)
                    }
                    if (courseIds.size > 0) {
                        resultGroups.add(
                            SearchResultGroup(
                                entityType = "course",
                                idList = courseIds
                            )
                        )
                    }
                }
            }
            it.getQuizzes()?.let { quizzes ->
                if (quizzes.size > 0) {
                    val quizIds: ArrayList<String> = arrayListOf()
                    quizzes.forEach { quizResultResponse ->
                        quizIds.add(quizResultResponse.id)
                    }
                    if (quizIds.size > 0) {
                        resultGroups.add(
                            SearchResultGroup(
                                entityType = "quiz",
                                idList = quizIds
                            )
                        )
                    }
                }
            }
            it.getFreeTests()?.let { freeTests ->
                if (freeTests.size > 0) {
                    val freeTestIds: ArrayList<String> = arrayListOf()
                    freeTests.forEach { freeTestResultResponse ->
                        freeTestIds.add(freeTestResultResponse.id)
                    }
                    if (freeTestIds.size > 0) {
                        resultGroups.add(
                            SearchResultGroup(
                                entityType = "free test",
                                idList = freeTestIds
                            )
                        )
                    }
                }
            }
            // PYP entries skip a null id but not a null element. The group label is uppercase
            // "PYP", unlike the other lowercase labels.
            it.getPyp()?.let { pyp ->
                if (pyp.size > 0) {
                    val pypIds: ArrayList<String> = arrayListOf()
                    pyp.forEach { pypResultResponse ->
                        pypResultResponse.id?.let {
                            pypIds.add(it)
                        }
                    }
                    if (pypIds.size > 0) {
                        resultGroups.add(
                            SearchResultGroup(
                                entityType = "PYP",
                                idList = pypIds
                            )
                        )
                    }
                }
            }
            // Targets and courses read the _id property, while the other categories read id.
            it.getTargets()?.let { targets ->
                if (targets.size > 0) {
                    val targetIds: ArrayList<String> = arrayListOf()
                    targets.forEach { target ->
                        targetIds.add(target._id)
                    }
                    if (targetIds.size > 0) {
                        resultGroups.add(
                            SearchResultGroup(
                                entityType = "target",
                                idList = targetIds
                            )
                        )
                    }
                }
            }
            it.getVideos()?.let { videos ->
                if (videos.size > 0) {
                    val videoIds: ArrayList<String> = arrayListOf()
                    videos.forEach { videoResultResponse ->
                        videoIds.add(videoResultResponse.id)
                    }
                    if (videoIds.size > 0) {
                        resultGroups.add(
                            SearchResultGroup(
                                entityType = "video",
                                idList = videoIds
                            )
                        )
                    }
                }
            }
        }
        // This list is empty when nothing matched, and each entry's idList keeps the order the
        // response listed the items in.
        return resultGroups
    }

    /**
     * Returns the post as an unsubscribed Single, so the request is made only when the caller
     * subscribes. The timestamp inside still records when this method ran.
     */
    fun trackQuestionSearchClick(
        cta: String,
        savedSubjectQuestionData: SavedSubjectQuestionData,
        individualLibraryTabQuestionSearchPage: String,
        libraryTabQuestion: String,
        position: Int?,
        qid: String
    ): Single<AnalyticsEntry> {
        // The type comes from libraryTabQuestion rather than a fixed string. The question's own
        // qid becomes id, while the qid parameter is sent as searchId.
        val analyticsEventData = SearchClickEvent(
            cta = cta,
            position = position,
            searchResultType = "SearchBox",
            type = libraryTabQuestion,
            timestamp = System.currentTimeMillis(),
            index = 0,
            searchPage = individualLibraryTabQuestionSearchPage,
            id = savedSubjectQuestionData.qid,
            searchId = qid
        )
        // All click methods post to the same search-click path and differ only in the fields of
        // the event.
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * This has the same shape as the question click but with the fixed type "practice". The card's
     * id identifies the clicked item, and index is always 0.
     */
    fun trackPracticeSearchClick(
        cta: String,
        lanneVexCard: LanneVexCard,
        individualPracticeSearchPage: String,
        position: Int?,
        searchId: String
    ): Single<AnalyticsEntry> {
        val analyticsEventData = SearchClickEvent(
            cta = cta,
            position = position,
            searchResultType = "SearchBox",
            type = "practice",
            timestamp = System.currentTimeMillis(),
            index = 0,
            searchPage = individualPracticeSearchPage,
            id = lanneVexCard.id,
            searchId = searchId
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * This matches trackPracticeSearchClick except that the fixed type is "lesson" and the id
     * comes from a VerticalCard.
     */
    fun trackLessonSearchClick(
        cta: String,
        verticalCard: VerticalCard,
        individualLessonSearchPage: String,
        position: Int?,
        searchId: String
    ): Single<AnalyticsEntry> {
        val analyticsEventData = SearchClickEvent(
            cta = cta,
            position = position,
            searchResultType = "SearchBox",
            type = "lesson",
            timestamp = System.currentTimeMillis(),
            index = 0,
            searchPage = individualLessonSearchPage,
            id = verticalCard.id,
            searchId = searchId
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * This is the only click event that also carries the user identifier and a search version, and
     * its cta is always "SelectCoursePage" with position 0.
     */
    fun trackCourseSelectClick(
        attributes: CourseSelectAttributes,
        url: String
    ): Single<AnalyticsEntry> {
        // The string index is parsed with toIntOrNull, so "3" is sent as 3, while "3a" or a null
        // index is sent as null instead of throwing.
        val analyticsEventData = SearchClickEvent(
            cta = "SelectCoursePage", position = 0, searchResultType = "SearchBox", type = attributes.type,
            timestamp = System.currentTimeMillis(), index = attributes.index?.toIntOrNull(), searchPage = url,
            id = attributes.id, searchId = attributes.searchId,
            identifier = MySharedPreferences.getUserId(), searchVersion = "60505"
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * A null response sends nothing. Otherwise one result event for the all-results page is posted
     * immediately, with skip and limit fixed at 0.
     */
    fun trackGlobalSearchResult(globalSearchResponse: GlobalSearchResponse?) {
        globalSearchResponse?.let {
            // searchVersion and searchId come from the response's data, so they are null when data
            // is null. In that case results is also an empty list.
            val analyticsEventData = SearchResultEvent(
                cta = null,
                searchVersion = globalSearchResponse.data?.searchVersion,
                searchResultType = "SearchBox",
                timestamp = System.currentTimeMillis(),
                skip = 0,
                searchPage = "AllResultsPage",
                appVersion = "60505",
                identifier = MySharedPreferences.getUserId(),
                environment = "tbapp",
                term = globalSearchResponse.term,
                action = "enterKey",
                limit = 0,
                searchId = globalSearchResponse.data?.searchId,
                language = MySharedPreferences.getPrefLanguage(),
                results = buildResultGroups(globalSearchResponse.data?.results),
                prevSearchPage = globalSearchResponse.searchPage
            )
            // Posting is done on the io scheduler and the outcome is delivered on the Android main
            // thread. The Disposable from subscribe is not kept, so the post runs to completion
            // and cannot be cancelled from here.
            api.postSearchFilters(
                url = "events/search-result",
                requestBody = analyticsEventData
            )?.let { analyticsEventFlowable ->
                analyticsEventFlowable
                    .subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        { response ->
                            onGlobalSearchSuccess(response)
                        },
                        { throwable ->
                            onGlobalSearchError(throwable)
                        }
                    )
            }
        }
    }

    /**
     * Unlike the global and course variants, the response here is non-null, and its paging values
     * are forwarded. The url becomes searchPage and is also the text passed to the log helpers.
     */
    fun trackIndividualSearchResult(
        individualSearchResponse: IndividualSearchResponse,
        url: String
    ) {
        // skip and limit are copied from the response, so a second page of results is reported
        // with its own offset instead of 0.
        val analyticsEventData = SearchResultEvent(
            cta = null,
            searchVersion = individualSearchResponse.data?.searchVersion,
            searchResultType = "SearchBox",
            timestamp = System.currentTimeMillis(),
            skip = individualSearchResponse.skip,
            searchPage = url,
            appVersion = "60505",
            identifier = MySharedPreferences.getUserId(),
            environment = "tbapp",
            term = individualSearchResponse.term,
            action = "enterKey",
            limit = individualSearchResponse.limit,
            searchId = individualSearchResponse.data?.searchId,
            language = MySharedPreferences.getPrefLanguage(),
            results = buildResultGroups(individualSearchResponse.data?.results),
            prevSearchPage = individualSearchResponse.searchPage
        )
        // This uses the same threading as the global result post, but success and failure go to
        // the logging helpers with the page url.
        api.postSearchFilters(
            url = "events/search-result",
            requestBody = analyticsEventData
        )?.let { analyticsEventFlowable ->
            analyticsEventFlowable
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { response ->
                        logSearchSuccess(url, response)
                    },
                    { throwable ->
                        logSearchError(url, throwable)
                    }
                )
        }
    }

    /**
     * A null response sends nothing. The hits are grouped by entity type with groupEntitiesByType
     * instead of buildResultGroups, because course search returns a flat hit list.
     */
    fun trackCourseSearchResult(courseSearchResponse: BaseResponse<CourseSearchData>?) {
        courseSearchResponse?.let {
            // searchPage is an empty string here, and the term is read from data instead of the
            // response itself. If data is null, term, searchId and searchVersion are all sent as
            // null.
            val analyticsEventData = SearchResultEvent(
                cta = null,
                searchVersion = courseSearchResponse.data?.searchVersion,
                searchResultType = "SearchBox",
                timestamp = System.currentTimeMillis(),
                skip = 0,
                searchPage = "",
                appVersion = "60505",
                identifier = MySharedPreferences.getUserId(),
                environment = "tbapp",
                term = courseSearchResponse.data?.term,
                action = "enterKey",
                limit = 0,
                searchId = courseSearchResponse.data?.searchId,
                language = MySharedPreferences.getPrefLanguage(),
                results = groupEntitiesByType(courseSearchResponse.data?.hits),
                prevSearchPage = "SelectCoursePage"
            )
            // This uses the same io and main-thread scheduling as the other result posts, with
            // course-specific callbacks.
            api.postSearchFilters(
                url = "events/search-result",
                requestBody = analyticsEventData
            )?.let { analyticsEventFlowable ->
                analyticsEventFlowable
                    .subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        { response ->
                            onCourseSearchSuccess(response)
                        },
                        { throwable ->
                            onCourseSearchError(throwable)
                        }
                    )
            }
        }
    }

    /**
     * This reports a caller-built list of ids of a single type. dtype becomes that group's
     * entityType, and referPage is sent as prevSearchPage.
     */
    fun trackItemListSearchResult(
        page: String,
        term: String,
        searchId: String?,
        searchVersion: String?,
        itemList: ArrayList<String>,
        dtype: String,
        referPage: String
    ) {
        // skip and limit are fixed at 0, and searchId and searchVersion may be null because they
        // are passed through as given.
        val analyticsEventData = SearchResultEvent(
            cta = null,
            searchVersion = searchVersion,
            searchResultType = "SearchBox",
            timestamp = System.currentTimeMillis(),
            skip = 0,
            searchPage = page,
            appVersion = "60505",
            identifier = MySharedPreferences.getUserId(),
            environment = "tbapp",
            term = term,
            action = "enterKey",
            limit = 0,
            searchId = searchId,
            language = MySharedPreferences.getPrefLanguage(),
            results = singleResultGroup(itemList, dtype),
            prevSearchPage = referPage
        )
        // This is subscribed here, like the other result posts, so the caller gets no handle on
        // the request.
        api.postSearchFilters(
            url = "events/search-result",
            requestBody = analyticsEventData
        )?.let { analyticsEventFlowable ->
            analyticsEventFlowable
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { response ->
                        onItemListSearchSuccess(response)
                    },
                    { throwable ->
                        onItemListSearchError(throwable)
                    }
                )
        }
    }

    /** The cards a per-type search page shows: the same result event as [trackItemListSearchResult]. */
    fun trackSearchCardsView(
        page: String, term: String?, searchId: String?, searchVersion: String?,
        itemList: List<String>, dtype: String, referPage: String
    ) = trackItemListSearchResult(page, term.orEmpty(), searchId, searchVersion, ArrayList(itemList), dtype, referPage)

    /**
     * Sends a click on a target. index comes from the target model, and position is the caller's
     * value, so both travel in the same event.
     */
    fun trackTargetClick(
        target: Target,
        url: String,
        position: Int?,
        resultId: String?
    ): Single<AnalyticsEntry> {
        // An empty cta is used for the target, course, video and article clicks. Their click types
        // are plural ("targets", "courses"), while the result group labels are singular.
        val analyticsEventData = SearchClickEvent(
            cta = "",
            position = position,
            searchResultType = "SearchBox",
            type = "targets",
            timestamp = System.currentTimeMillis(),
            index = target.index,
            searchPage = url,
            id = target._id,
            searchId = resultId
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * The id comes from course._id, matching the property buildResultGroups reads for courses.
     */
    fun trackCourseClick(
        course: Course,
        url: String,
        position: Int?,
        resultId: String?
    ): Single<AnalyticsEntry> {
        val analyticsEventData = SearchClickEvent(
            cta = "",
            position = position,
            searchResultType = "SearchBox",
            type = "courses",
            timestamp = System.currentTimeMillis(),
            index = course.index,
            searchPage = url,
            id = course._id,
            searchId = resultId
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * This Entity is the model named by full path, not the imported Entity that
     * groupEntitiesByType reads, so the two are not interchangeable.
     */
    fun trackVideoClick(
        entity: com.dornerio.tbapp.models.ixbeVex.model.Entity,
        url: String,
        position: Int?,
        resultId: String?
    ): Single<AnalyticsEntry> {
        val analyticsEventData = SearchClickEvent(
            cta = "",
            position = position,
            searchResultType = "SearchBox",
            type = "videos",
            timestamp = System.currentTimeMillis(),
            index = entity.index,
            searchPage = url,
            id = entity.id,
            searchId = resultId
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * The blog post's own index is sent next to the caller's position, and resultId becomes
     * searchId.
     */
    fun trackArticleClick(
        blogPost: BlogPost,
        url: String,
        position: Int?,
        resultId: String?
    ): Single<AnalyticsEntry> {
        val analyticsEventData = SearchClickEvent(
            cta = "",
            position = position,
            searchResultType = "SearchBox",
            type = "articles",
            timestamp = System.currentTimeMillis(),
            index = blogPost.index,
            searchPage = url,
            id = blogPost.id,
            searchId = resultId
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * The id parameter is sent as searchId, while the card's own id identifies the item. cta and
     * type are fixed, and index is always 0.
     */
    fun trackGalveVanPracticeClick(
        lanneVexCard: LanneVexCard,
        individualGalveVanPracticeSearchPage: String,
        position: Int?,
        id: String
    ): Single<AnalyticsEntry> {
        val analyticsEventData = SearchClickEvent(
            cta = "Study Tab Practice",
            position = position,
            searchResultType = "SearchBox",
            type = "galveVanPractice",
            timestamp = System.currentTimeMillis(),
            index = 0,
            searchPage = individualGalveVanPracticeSearchPage,
            id = lanneVexCard.id,
            searchId = id
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * This follows the same layout as the practice click, with a chapter cta and type, and a
     * SimpleCard supplies the item id.
     */
    fun trackGalveVanChapterClick(
        simpleCard: SimpleCard,
        individualGalveVanChapterSearchPage: String,
        position: Int?,
        id: String
    ): Single<AnalyticsEntry> {
        val analyticsEventData = SearchClickEvent(
            cta = "Study Tab Chapter",
            position = position,
            searchResultType = "SearchBox",
            type = "galveVanChapter",
            timestamp = System.currentTimeMillis(),
            index = 0,
            searchPage = individualGalveVanChapterSearchPage,
            id = simpleCard.id,
            searchId = id
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * This follows the same layout again, with a lesson cta and type. Compared with
     * trackLessonSearchClick, only cta and type differ for a VerticalCard.
     */
    fun trackGalveVanLessonClick(
        card: VerticalCard,
        individualGalveVanLessonSearchPage: String,
        position: Int?,
        id: String
    ): Single<AnalyticsEntry> {
        val analyticsEventData = SearchClickEvent(
            cta = "Study Tab Lesson",
            position = position,
            searchResultType = "SearchBox",
            type = "galveVanLesson",
            timestamp = System.currentTimeMillis(),
            index = 0,
            searchPage = individualGalveVanLessonSearchPage,
            id = card.id,
            searchId = id
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * The test series' own position field is sent as index, separately from the position argument.
     */
    fun trackTestSeriesClick(
        popularTestSeries: PopularTestSeries,
        url: String,
        position: Int?,
        resultId: String?
    ): Single<AnalyticsEntry> {
        // cta is the fixed string "Open Test Series", unlike the empty cta of the other per-model
        // click methods.
        val analyticsEventData = SearchClickEvent(
            cta = "Open Test Series",
            position = position,
            searchResultType = "SearchBox",
            type = "testSeries",
            timestamp = System.currentTimeMillis(),
            index = popularTestSeries.position,
            searchPage = url,
            id = popularTestSeries.id,
            searchId = resultId
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * Unlike the other click methods, the cta text is resolved here from a resource id carried by
     * the test model.
     */
    fun trackTestClick(
        test: TestSeriesSectionTest,
        url: String,
        position: Int?,
        resultId: String?
    ): Single<AnalyticsEntry> {
        // getString resolves a string resource id, so test.cta must return a valid id or
        // Android throws Resources.NotFoundException. The text comes from the device's current
        // locale and configuration, so the same click can send different cta strings on
        // differently configured devices.
        val ctaString = AppContextHolder.context.getString(test.cta)
        // index is taken from test.position, while the position argument fills the event's
        // position field.
        val analyticsEventData = SearchClickEvent(
            cta = ctaString,
            position = position,
            searchResultType = "SearchBox",
            type = "tests",
            timestamp = System.currentTimeMillis(),
            index = test.position,
            searchPage = url,
            id = test.id,
            searchId = resultId
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * The test comes from the year-wise PYP response. index is always 0, and searchId may be null.
     */
    fun trackPypClick(
        cta: String,
        test: IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test,
        individualPypSearchPage: String,
        position: Int?,
        searchId: String?
    ): Single<AnalyticsEntry> {
        val analyticsEventData = SearchClickEvent(
            cta = cta,
            position = position,
            searchResultType = "SearchBox",
            type = "pyp",
            timestamp = System.currentTimeMillis(),
            index = 0,
            searchPage = individualPypSearchPage,
            id = test.id,
            searchId = searchId
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    /**
     * doc is sent as the event type, so the caller decides the type string for notes. ttId is sent
     * as searchId.
     */
    fun trackNotesClick(
        cta: String,
        savedItemData: SavedItemData,
        individualLibraryTabNotesSearchPage: String,
        doc: String,
        position: Int?,
        ttId: String
    ): Single<AnalyticsEntry> {
        // The saved item's id identifies the clicked note, and index is always 0, as in the other
        // library-tab clicks.
        val analyticsEventData = SearchClickEvent(
            cta = cta,
            position = position,
            searchResultType = "SearchBox",
            type = doc,
            timestamp = System.currentTimeMillis(),
            index = 0,
            searchPage = individualLibraryTabNotesSearchPage,
            id = savedItemData.id,
            searchId = ttId
        )
        return api.postSearchResults(
            url = "events/search-click",
            requestBody = analyticsEventData
        )
    }

    private fun onGlobalSearchSuccess(analyticsEntry: AnalyticsEntry) {
    }

    private fun onGlobalSearchError(throwable: Throwable) {
    }

    private fun onCourseSearchSuccess(analyticsEntry: AnalyticsEntry) {
    }

    private fun onCourseSearchError(throwable: Throwable) {
    }

    private fun onItemListSearchSuccess(analyticsEntry: AnalyticsEntry) {
    }

    private fun onItemListSearchError(throwable: Throwable) {
    }
}

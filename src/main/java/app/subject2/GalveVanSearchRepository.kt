/*
 * Runs one search term against three content types at once, turns the replies into one list for
 * display, and builds click analytics for the cards it shows. search stamps the request with an id
 * and fires chapter, lesson and practice queries at the same time on the IO dispatcher. It then
 * hands all three responses to collectResults. collectResults resets currentPosition and calls the
 * builders in a fixed order: chapters, lessons, practice. Each builder with results appends a
 * title and a nested card list, records the cards in cardsByPosition under its position, and
 * reports the ids it showed. getSearchAnalyticsEvent later turns a tapped card into a tracking
 * Single.
 */
package app.subject2

import analytics.AnalyticsEntry
import analytics.SearchAnalyticsEvent
import android.content.res.Resources
import app.network.api.SearchApi
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitleWithPosition
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.components.VerticalCard
import com.dornerio.tbapp.models.galveVan.request.SearchRequest
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.galveVan.response.SearchResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.repositories.SearchAnalyticsRepository
import com.dornerio.tbapp.resource_module.R
import io.reactivex.Single
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import util.IdGenerator

class GalveVanSearchRepository(
    val resources: Resources
) : BaseRepository() {
    /**
     * Built from the retrofit instance inherited from BaseRepository; all three section queries go
     * through this one client.
     */
    private val searchApi: SearchApi = retrofit.create(SearchApi::class.java)
    /**
     * Supplies the parts of cards that need resources: practice question labels, chapter summary
     * HTML and whole lesson cards.
     */
    private val cardMapper = ChapterRepository(resources)
    private var analytics = SearchAnalyticsRepository()

    /**
     * A 1-based position given to the next section that has results. collectResults resets it to
     * 1, and each builder that adds a section raises it by one.
     */
    var currentPosition = 1
    /**
     * Maps each section position to a copy of that section's cards, made with toList. Example:
     * with no chapters but some lessons and practices, lessons are stored at 1 and practices at 2.
     */
    val cardsByPosition = HashMap<Int, List<Any>>()
    /**
     * Returns the very same map object as cardsByPosition, not a copy.
     */
    val cardsByPositionMap: java.util.HashMap<Int, List<Any>>
        get() {
            return cardsByPosition
        }

    /**
     * Position sent with click analytics, keyed by query type string.
     */
    private val positionByType = hashMapOf<String, Int>()

    init {
        initPositionMap()
    }

    private fun initPositionMap() {
        // Only the lesson key is set here. The chapter and practice lookups in
        // createAnalyticsEvent therefore find no entry and pass null as the position.
        positionByType["galveVanLesson"] = 0
    }

    /**
     * Picks the tracking call by event name and casts the payload to the card type that event
     * carries. An unknown name returns null, and a payload of another type makes the cast throw
     * ClassCastException. The searchId passed on is the one stored on the card when it was built.
     */
    private fun createAnalyticsEvent(
        input: SearchAnalyticsEvent
    ): Single<AnalyticsEntry>? {
        // lateinit is enough because every branch that does not return null assigns it before the
        // final return.
        lateinit var eventFlow: Single<AnalyticsEntry>
        when (input.eventName) {
            "search_lesson_click" ->
            {
                val card = input.payload as VerticalCard
                val position = positionByType["galveVanLesson"]
                eventFlow = analytics.trackGalveVanLessonClick(
                    card,
                    "GalveVanIndividualLessonSearchPage",
                    position,
                    card.searchId
                )
            }
            "search_chapter_click" ->
            {
                val card = input.payload as SimpleCard
                val position = positionByType["galveVanChapter"]
                eventFlow = analytics.trackGalveVanChapterClick(
                    card,
                    "GalveVanChapterIndividualSearchPage",
                    position,
                    card.searchId
                )
            }
            "search_practice_click" ->
            {
                val card = input.payload as LanneVexCard
                val position = positionByType["galveVanPractice"]
                eventFlow = analytics.trackGalveVanPracticeClick(
                    card,
                    "GalveVanIndividualPracticeSearchPage",
                    position,
                    card.searchId
                )
            }
            else -> return null
        }
        return eventFlow
    }

    /**
     * Public entry point for screens; it only forwards, so the same null and cast rules apply.
     */
    fun getSearchAnalyticsEvent(
        searchAnalyticsEvent: SearchAnalyticsEvent
    ) = createAnalyticsEvent(
        searchAnalyticsEvent
    )

    private fun defaultQuery(): String {
        return ""
    }

    /**
     * Stamps the request with a fresh searchId from the study tab title plus the current time. The
     * same id goes to all three requests as their searchId.
     */
    suspend fun search(searchRequest: SearchRequest): List<Any> {
        // The id is written into the caller's request object, so the caller sees it after this
        // method returns.
        searchRequest.searchId = IdGenerator.generate(resources.getString(com.dornerio.tbapp.repo.R.string.study_tab_title) + System.currentTimeMillis())
        return withContext(ioDispatcher) {
            // The three async blocks start together and run at the same time. Awaiting them one
            // after another only waits as long as the slowest one. If any call throws, withContext
            // cancels the others and rethrows, so no partial list is returned.
            val chapters = async {
                searchApi.search(
                    queryType = "galveVanChapter",
                    term = searchRequest.term,
                    skip = searchRequest.skip,
                    limit = searchRequest.limit,
                    searchId = searchRequest.searchId,
                    projection = defaultQuery()
                )
            }
            val lessons = async {
                searchApi.search(
                    queryType = "galveVanLesson",
                    term = searchRequest.term,
                    skip = searchRequest.skip,
                    limit = searchRequest.limit,
                    searchId = searchRequest.searchId,
                    projection = defaultQuery()
                )
            }
            val practice = async {
                searchApi.search(
                    queryType = "galveVanPractice",
                    term = searchRequest.term,
                    skip = searchRequest.skip,
                    limit = searchRequest.limit,
                    searchId = searchRequest.searchId,
                    projection = defaultQuery()
                )
            }

            // The awaits run inside the IO context, so collectResults and its resource lookups
            // also run on that dispatcher.
            collectResults(chapter = chapters.await(), lesson = lessons.await(), practice = practice.await(), term = searchRequest.term)
        }
    }

    private fun collectResults(
        chapter: BaseResponse<SearchResponse>,
        lesson: BaseResponse<SearchResponse>,
        practice: BaseResponse<SearchResponse>,
        term: String
    ): List<Any> {
        // Restarts numbering so that a fresh search's sections begin at position 1.
        currentPosition = 1
        // Each section appends its title and then its cards as one nested list
        return mutableListOf<Any>().apply {
            buildChapterCards(chapter, this, term)
            buildLessonCards(lesson, this, term)
            buildPracticeCards(practice, this, term)
        }
    }

    private fun buildPracticeCards(
        response: BaseResponse<SearchResponse>,
        target: MutableList<Any>,
        term: String
    ): List<Any> {
        // Holds practice cards in response order; they go into the results as one element after
        // the title.
        val practiceCards = mutableListOf<Any>()
        // Ids of every practice in the response, sent with the result-list analytics.
        val practiceOnlyIds = arrayListOf<String>()
        val practiceList = response.data
            ?.results
            ?.practices

        // A null or empty list adds nothing: no title, no card list, no map entry, no position
        // step and no analytics call.
        if (!practiceList.isNullOrEmpty()) {
            // The title carries the position this section is about to take, which matches its key
            // in cardsByPosition.
            target += LandingScreenTitleWithPosition(
                resources.getString(R.string.practice),
                currentPosition
            )
            practiceList.forEach { practice ->
                practiceCards += LanneVexCard(
                    id = practice.id,
                    sectionId = practice.sectionId.orEmpty(),
                    title = practice.title.orEmpty(),
                    questionText = cardMapper.getPracticeQuestionLabel(practice),
                    accuracy = practice.accuracy.toString(),
                    speed = practice.speed,
                    quesCount = practice.quesCount,
                    completedQuestionsCount = practice.completedQuestionsCount,
                    accuracyStage = practice.accuracyStage,
                    speedStage = practice.speedStage,
                    chapterTitle = practice.chapterTitle,
                    studentImages = practice.studentImages,
                    type = "search",
                    iconUrl = practice.iconUrl.orEmpty(),
                    completedStudentCount = practice.completedStudentCount ?: 0,
                    ).apply {
                    // Calling toString on a nullable value turns a missing group title into the
                    // text "null". The same holds for searchId below and for accuracy above.
                    this.groupName = practice.groupTitle.toString()
                    this.searchId = response.data?.searchId.toString()
                    this.searchTerm = term
                    this.category = "practice"
                }
                practiceOnlyIds.add(practice.id)
            }
            target.add(practiceCards)
            // Stored under the same position the title got. Raising the counter only afterwards
            // lets the next section take the following number, and then the result-list analytics
            // fire once for this section.
            cardsByPosition[currentPosition] = practiceCards.toList()
            currentPosition++
            analytics.trackItemListSearchResult(
                "GalveVanIndividualPracticeSearchPage",
                term,
                response.data?.searchId.toString(),
                response.data?.searchVersion.toString(),
                itemList = practiceOnlyIds,
                resources.getString(com.dornerio.tbapp.repo.R.string.practice),
                "GalveVanPage"
            )
        }
        return practiceCards
    }

    private fun buildLessonCards(
        response: BaseResponse<SearchResponse>,
        target: MutableList<Any>,
        term: String
    ): List<Any> {
        val lessonCards = mutableListOf<Any>()
        val lessonOnlyIds = arrayListOf<String>()
        val galveVanLesson = response.data
            ?.results
            ?.galveVanLesson

        // Same empty rule as practices: nothing is added, stored or tracked when there are no
        // lessons.
        if (!galveVanLesson.isNullOrEmpty()) {
            target += LandingScreenTitleWithPosition(
                resources.getString(R.string.lessons_title), currentPosition
            )
            // createVerticalCard may return null, and a null card is simply left out of
            // lessonCards.
            galveVanLesson.forEach { lesson ->
                val card = cardMapper.createVerticalCard(
                    lesson = lesson,
                    action = "Search",
                    type = "lessons",
                    screen = "search"
                )?.apply {
                    // Set inside apply, so it only reaches a card that was actually created.
                    searchId = response.data?.searchId.toString()
                }
                card?.searchTerm = term
                card?.let {
                    lessonCards += card
                }
                // The id is added even when no card was made, so the analytics id list can hold
                // more entries than lessonCards.
                lessonOnlyIds.add(lesson.id)
            }
            target.add(lessonCards)
            cardsByPosition[currentPosition] = lessonCards.toList()
            currentPosition++
            analytics.trackItemListSearchResult(
                "GalveVanIndividualLessonSearchPage",
                term,
                response.data?.searchId.toString(),
                response.data?.searchVersion.toString(),
                itemList = lessonOnlyIds,
                dtype = resources.getString(com.dornerio.tbapp.repo.R.string.lessons_title),
                "GalveVanPage"
            )
        }
        return lessonCards
    }

    private fun buildChapterCards(
        response: BaseResponse<SearchResponse>,
        target: MutableList<Any>,
        term: String
    ): List<Any> {
        val chapterCards = mutableListOf<Any>()
        val chapterOnlyIds = arrayListOf<String>()
        val chapterList = response.data
            ?.results
            ?.chapters

        // Chapters are built first, so when they exist they always take position 1.
        if (!chapterList.isNullOrEmpty()) {
            target.add(
                LandingScreenTitleWithPosition(
                    resources.getString(R.string.chapters),
                    currentPosition
                )
            )
            // Each chapter gives one SimpleCard whose id and chapterId are both the chapter id; a
            // missing title or group title becomes an empty string.
            chapterList.forEach { chapter ->
                chapterCards += SimpleCard(
                            chapterId = chapter.id,
                            localId = chapter.subId,
                            id = chapter.id,
                            title = chapter.properties?.title ?: "",
                            subtitle = cardMapper.getChapterSummaryHtml(chapter),
                            buttonTitle = chapter.groupTitle ?: "",
                            subLocation = "search",
                            eventName = "chapters"
                    ).apply {
                        searchId = response.data?.searchId.toString()
                        searchTerm = term
                    }
                chapterOnlyIds.add(chapter.id)
            }
            target.add(chapterCards)
            // Example: chapters at 1 raise currentPosition to 2, so lessons, if any, take 2 and
            // practices take the next number.
            cardsByPosition[currentPosition] = chapterCards.toList()
            currentPosition++
            analytics.trackItemListSearchResult(
                "GalveVanChapterIndividualSearchPage",
                term,
                response.data?.searchId.toString(),
                response.data?.searchVersion.toString(),
                itemList = chapterOnlyIds,
                dtype = resources.getString(com.dornerio.tbapp.repo.R.string.chapters),
                "GalveVanPage"
            )
        }
        return chapterCards
    }
}

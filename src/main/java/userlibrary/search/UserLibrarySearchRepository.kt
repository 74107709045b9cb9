/*
 * Searches the user's saved library in two stages that share mutable state on this repository. A
 * global search fetches saved items of every type in one call and builds a sectioned list with a
 * header before each non-empty type. It also records which types returned anything in tabEnabled,
 * sets searchId and zeroes the click counters. Per-tab searches then call, in parallel, only the
 * endpoints whose tab was enabled, flatten the results into pageItems and log card views against
 * that searchId. The global search must run first, or every per-tab request is skipped.
 */
package userlibrary.search

import analytics.AnalyticsEntry
import analytics.SearchAnalyticsEvent
import analytics.SearchResultGroup
import android.content.res.Resources
import app.network.api.SavedEntityApi
import app.network.api.SavedItemsService
import app.network.api.SavedQuestionApi
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.models.norraRio.SavedSubjectQuestionData
import com.dornerio.tbapp.models.norraRio.api.SavedQuestion
import com.dornerio.tbapp.models.norraRio.api.SavedQuestionListData
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedArticleListData
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedEntityData
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedEntityListData
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedLessonListData
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitleWithPosition
import com.dornerio.tbapp.models.galveVan.request.SearchRequest
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.vault.savedNotes.SavedNotesDataForUserLibrary
import com.dornerio.tbapp.models.vault.savedNotes.StudentNoteForUserLibrary
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.repositories.SearchAnalyticsRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import io.reactivex.Single
import repository.SavedLessonsRepository
import util.IdGenerator

/**
 * Resources supplies the section titles and the search-id prefix, and is handed to
 * SavedLessonsRepository for item conversion.
 */
class UserLibrarySearchRepository(val resources: Resources) : BaseRepository() {


    private val savedItemsService = retrofit.create(SavedItemsService::class.java)
    private val savedEntityApi = retrofit.create(SavedEntityApi::class.java)
    private val savedQuestionApi = retrofit.create(SavedQuestionApi::class.java)
    /**
     * Converts raw entries of every type into display items; when a conversion returns null, that
     * entry is dropped from the results and from the analytics ids.
     */
    private val zalsaTixRepository = SavedLessonsRepository(resources)

    /**
     * Each build call resets this to 1 and advances it once per type whose list is non-empty, in
     * the order lessons, questions, notes, articles, videos. Empty or null types leave it
     * unchanged, so if lessons are empty the question section gets page 1.
     */
    var page = 1
    /**
     * Per-tab results, keyed by the page number current when each type was added; only per-tab
     * searches write it, and global search leaves it untouched.
     */
    val pageItems = HashMap<Int, List<Any>>()


    /**
     * Keyed by the tab type strings "Lesson", "savedQuestion", "studentNotes", "blogPost" and
     * "Video". Each global search clears it, then sets a key only for types whose list is not
     * null. A missing key counts as disabled, so a type absent from the global response is never
     * requested per tab.
     */
    private val tabEnabled = HashMap<String, Boolean>()
    /**
     * Set by each global search, from the response or generated when the response has none;
     * per-tab card views and click events reuse it. If the global response itself is null, the
     * previous value stays.
     */
    var searchId = ""

    private var analyticsTracker = SearchAnalyticsRepository()

    /**
     * Click counters for the four library tabs, zeroed at construction and on every global search.
     * The getValue calls in mapAnalyticsEvent rely on all four keys being present.
     */
    private val tabCounts = HashMap<String,Int>()

    init {
        initTabCounts()
    }

    private fun initTabCounts() {
        tabCounts["libraryTabArticle"] = 0
        tabCounts["libraryTabNotes"] = 0
        tabCounts["libraryTabLesson"] = 0
        tabCounts["libraryTabQuestion"] = 0
    }


    /**
     * Runs the five type searches concurrently on ioDispatcher; a search whose tab is not enabled
     * yields null instead of calling the API. The results are then merged through
     * buildSearchResults. A failure in any call cancels the others and propagates out of
     * withContext. With an empty tabEnabled, before any global search, the result is an empty
     * list.
     */
    suspend fun getSearchResponse(request: SearchRequest): List<Any> {
        return withContext(ioDispatcher) {
            val lessonsAsync = async {
                // A missing key and a false value both skip the call.
                if(tabEnabled.containsKey("Lesson") && tabEnabled["Lesson"]==true){
                    savedEntityApi.searchZalsaTix(request.term, request.skip, request.limit, "")
                }else{
                    null
                }
            }
            val questionsAsync = async {
                // The question search takes only the term, so request.skip and request.limit do
                // not apply to this type.
                if(tabEnabled.containsKey("savedQuestion") && tabEnabled["savedQuestion"]==true)
                    savedQuestionApi.searchNorraRio(request.term, "")
                else
                    null
            }
            val notesAsync = async {
                if(tabEnabled.containsKey("studentNotes") && tabEnabled["studentNotes"]==true)
                    savedEntityApi.searchSavedNotes(request.term, request.skip, request.limit, getStudentNotesFilterJson())
                else
                    null
            }
            val articlesAsync = async {
                if(tabEnabled.containsKey("blogPost") && tabEnabled["blogPost"]==true)
                    savedEntityApi.searchSavedArticles(request.term, request.skip, request.limit)
                else
                    null
            }
            val videosAsync = async {
                if(tabEnabled.containsKey("Video")  && tabEnabled["Video"]==true)
                    savedEntityApi.searchCyroLia(request.term, request.skip, request.limit, "")
                else
                    null
            }
            // All five requests are already running, so the await order does not affect timing;
            // the order of the merged list is fixed by buildSearchResults.
            return@withContext buildSearchResults(lessonsAsync.await(),questionsAsync.await(),
                notesAsync.await(),articlesAsync.await(),videosAsync.await(), request.term)
        }
    }

    /**
     * Fetches all saved types in one call, passing a fixed limit of 3 instead of request.limit. It
     * then rebuilds the tab flags, the counters and searchId through buildSearchResponseList. The
     * async block is awaited at once, so the request runs alone.
     */
    suspend fun getGlobalSearchResponse(request: SearchRequest): List<Any> {
        return withContext(ioDispatcher) {
            val searchQueryResult = async {
                savedItemsService.searchSavedItems(request.term, request.skip, 3, getDefaultFilterValue())
            }
            return@withContext buildSearchResponseList(searchQueryResult.await(),request.term)
        }
    }


    private fun getDefaultFilterValue(): String {
        return ""
    }

    /**
     * Filter sent with the notes search: a JSON object under studentNotes that marks six fields
     * with 1.
     */
    private fun getStudentNotesFilterJson(): String =
        "{\"studentNotes\": {\"parentId\":1, \"entityId\":1, \"className\": 1, \"entityName\": 1 , \"parentType\":1, \"lessonId\":1}}"


    /**
     * Fallback search id: the user_library_title string joined with the current epoch milliseconds
     * and passed through IdGenerator.generate. Two calls within the same millisecond therefore
     * feed it the same input.
     */
    private fun buildSearchIdTitle(): String {
        val timeStamp = System.currentTimeMillis()
        val idFormat = resources.getString(R.string.user_library_title)
        val originalString = idFormat + timeStamp
        return IdGenerator.generate(originalString)
    }

    /**
     * All five add methods share one pattern. Null or empty input returns without touching page.
     * Otherwise an optional section header is added, each entry is converted and appended to
     * items, and page advances. In global mode the header carries the current page and the tab
     * type. In per-tab mode the converted list goes to pageItems[page] and a card-view event is
     * sent with the collected ids. Example: in a per-tab search where only questions and notes
     * return data, questions fill pageItems[1] and notes fill pageItems[2].
     */
    private fun addLessonItems(list: List<SavedLessonListData>?, items: MutableList<Any>? ,
                               term: String, isGlobalSearch: Boolean,
                               searchId: String) {
        // Returning before the increment keeps header positions and pageItems keys contiguous
        // across the non-empty types.
        if (list.isNullOrEmpty()) return
        if(isGlobalSearch)
            items?.add(LandingScreenTitleWithPosition(resources.getString(R.string.lessons_title), page, "Lesson"))
        val lessons = mutableListOf<SavedItemData>()
        var addedIds = mutableListOf<String>()
        list.forEach { item ->
            zalsaTixRepository.toLessonItem(entityData = item)?.let {
                // Lessons and videos show their option menu and notes hide it; articles keep
                // whatever value the converter set.
                it.hideOptionMenu = false
                lessons.add(it)
                if (items != null)
                    items.add(it)
                // Only converted entries contribute ids, so the tracked list can be shorter than
                // the raw list.
                addedIds.add(it.id)
            }
        }
        if(!isGlobalSearch)
            // toList stores a separate list, so pageItems does not share the working list.
            pageItems[page] = lessons.toList()
        // page advances in both modes even though only per-tab mode writes pageItems; in global
        // mode this keeps the header positions in step.
        page++

        if(!isGlobalSearch)
            // Card views are tracked only in per-tab mode; the global list logs none here.
            analyticsTracker.trackSearchCardsView("UserLibraryIndividualLessonSearchPage",
                term, searchId, null, addedIds, "Lesson", "UserLibraryPage")
    }

    /**
     * Same flow as addLessonItems; here term and searchId are nullable and are passed unchanged to
     * trackSearchCardsView.
     */
    private fun addArticleItems(list: List<SavedArticleListData>?, items: MutableList<Any>?, term: String?,
                                isGlobalSearch: Boolean, searchId: String?) {
        if (list.isNullOrEmpty()) return
        if(isGlobalSearch)
            items?.add(LandingScreenTitleWithPosition(resources.getString(R.string.articles_title), page, "blogPost"))
        val articles = mutableListOf<SavedItemData>()
        var addedIds = mutableListOf<String>()
        list.forEach { item ->
            zalsaTixRepository.toArticleItem(entityData = item)?.let {
                articles.add(it)
                if (items != null)
                    items.add(it)
                addedIds.add(it.id)
            }
        }
        if(!isGlobalSearch)
            pageItems[page] = articles.toList()
        page++
        if(!isGlobalSearch)
            analyticsTracker.trackSearchCardsView("UserLibraryIndividualArticleSearchPage",
                term, searchId, null, addedIds, "blogPost", "UserLibraryPage")
    }

    /**
     * Each converted question keeps its raw entry in savedQuestionListData and shows its icon. Its
     * analytics id comes from qid rather than id.
     */
    private fun addQuestionItems(list: List<SavedQuestionListData>?, items: MutableList<Any>?, term: String,
                                 isGlobalSearch: Boolean, searchId: String?) {
        if (list.isNullOrEmpty()) return
        if(isGlobalSearch)
            items?.add(LandingScreenTitleWithPosition(resources.getString(R.string.questions), page, "savedQuestion"))
        val questions = mutableListOf<SavedSubjectQuestionData>()
        var addedIds = mutableListOf<String>()
        list.forEach { item ->
            zalsaTixRepository.toQuestionItem(entityData = item)?.let {
                it.savedQuestionListData = item
                it.showIcon = true
                questions.add(it)
                if (items != null)
                    items.add(it)
                addedIds.add(it.qid)
            }
        }
        if(!isGlobalSearch)
            pageItems[page] = questions.toList()
        page++
        if(!isGlobalSearch)
            analyticsTracker.trackSearchCardsView("UserLibraryIndividualQuestionSearchPage",
                term, searchId, null, addedIds, "savedQuestion", "UserLibraryPage")
    }

    /**
     * Same flow for notes; each converted note hides its option menu.
     */
    private fun addNoteItems(list: List<StudentNoteForUserLibrary>?, items: MutableList<Any>?, term: String,
                             isGlobalSearch: Boolean, searchId: String?) {
        if (list.isNullOrEmpty()) return
        if(isGlobalSearch)
            items?.add(LandingScreenTitleWithPosition(resources.getString(R.string.notes), page, "studentNotes"))
        val notes = mutableListOf<SavedItemData>()
        var addedIds = mutableListOf<String>()
        list.forEach { item ->
            zalsaTixRepository.toNoteItem(entityData = item)?.let {
                it.hideOptionMenu = true
                notes.add(it)
                if (items != null)
                    items.add(it)
                addedIds.add(it.id)
            }
        }
        if(!isGlobalSearch)
            pageItems[page] = notes.toList()
        page++
        if(!isGlobalSearch)
        analyticsTracker.trackSearchCardsView("UserLibraryIndividualNotesSearchPage",
            term, searchId, null, addedIds, "studentNotes", "UserLibraryPage")

    }

    /**
     * Video variant with no analytics call and no searchId. isGlobalSearch defaults to false,
     * which is how buildSearchResults calls it.
     */
    private fun addVideoItems(list: List<SavedEntityListData>?, items: MutableList<Any>?,
                              term: String?, isGlobalSearch: Boolean = false) {
        if (list.isNullOrEmpty()) return
        if(isGlobalSearch)
            items?.add(LandingScreenTitleWithPosition(resources.getString(R.string.videos), page, "Video"))
        val videos = mutableListOf<SavedItemData>()
        list.forEach { item ->
            zalsaTixRepository.toVideoItem(entityData = item)?.let {
                it.hideOptionMenu = false
                videos.add(it)
                if (items != null)
                    items.add(it)
            }
        }
        if(!isGlobalSearch)
            pageItems[page] = videos.toList()
        page++
    }

    /**
     * Public entry for click analytics; the click positions and the searchId it sends come from
     * the latest global search.
     */
    fun getAnalyticsEvent(searchAnalyticsEvent: SearchAnalyticsEvent): Single<AnalyticsEntry>? {
        return mapAnalyticsEvent(searchAnalyticsEvent)
    }

    /**
     * Unknown event names return null. `data` is cast by event name, so a mismatched payload
     * throws ClassCastException. The tab count passed as the click's position counts the clicks on
     * that tab since the last global search, this one included.
     */
    private fun mapAnalyticsEvent(searchAnalyticsEvent: SearchAnalyticsEvent): Single<AnalyticsEntry>? {
        when (searchAnalyticsEvent.name) {
            "search_library_lesson_click" -> {
                tabCounts["libraryTabLesson"] = tabCounts.getValue("libraryTabLesson") + 1
                return analyticsTracker.trackNotesClick("Search Library Lesson",
                    searchAnalyticsEvent.data as SavedItemData,"UserLibraryIndividualLessonSearchPage",
                    "libraryTabLesson",tabCounts["libraryTabLesson"],searchId)
            }
            "search_library_article_click" -> {
                tabCounts["libraryTabArticle"] = tabCounts.getValue("libraryTabArticle") + 1
                return analyticsTracker.trackNotesClick("Search Library Article",
                    searchAnalyticsEvent.data as SavedItemData,"UserLibraryIndividualArticleSearchPage",
                    "libraryTabArticle",tabCounts["libraryTabArticle"],searchId)
            }
            "search_library_notes_click" -> {
                tabCounts["libraryTabNotes"] = tabCounts.getValue("libraryTabNotes") + 1
                return analyticsTracker.trackNotesClick("Search Library Notes",
                    searchAnalyticsEvent.data as SavedItemData,"UserLibraryIndividualNotesSearchPage",
                    "libraryTabNotes",tabCounts["libraryTabNotes"],searchId)
            }
            "search_library_question_click" -> {
                tabCounts["libraryTabQuestion"] = tabCounts.getValue("libraryTabQuestion") + 1
                // Questions use a separate tracker method and cast data to
                // SavedSubjectQuestionData, the type addQuestionItems produces. The other three
                // tabs send SavedItemData.
                return analyticsTracker.trackQuestionSearchClick("Search Library Questions",
                    searchAnalyticsEvent.data as SavedSubjectQuestionData,"UserLibraryIndividualQuestionSearchPage",
                    "libraryTabQuestion",tabCounts["libraryTabQuestion"],searchId)
            }
        }
        return null
    }

    /**
     * Flattens the per-tab responses without headers, always in the order lessons, questions,
     * notes, articles, videos, whatever the parameter order. A null response, null data or null
     * list is skipped without advancing page. Card views use the searchId from the latest global
     * search.
     */
    private fun buildSearchResults(lessonsResponse: BaseResponse<SavedEntityData>?,
                                   questionsResponse: SavedQuestion?,
                                   notesResponse: BaseResponse<SavedNotesDataForUserLibrary>?,
                                   articlesResponse: BaseResponse<SavedEntityData>?,
                                   videoResponse: BaseResponse<SavedEntityData>?,
                                   term: String) : List<Any>{

        // Reset so each search numbers its pages from 1.
        page = 1
        val searchResults = mutableListOf<Any>()

        lessonsResponse?.data?.zalsaTix?.let { lessons ->
            addLessonItems(lessons, searchResults, term, isGlobalSearch = false, searchId)

        }

        questionsResponse?.data?.norraRio?.let { questions ->
            addQuestionItems(questions, searchResults,term, isGlobalSearch = false, searchId)

        }

        notesResponse?.data?.studentNotes?.let { notes ->
            addNoteItems(notes, searchResults,term, isGlobalSearch = false, searchId)
        }

        articlesResponse?.data?.savedArticles?.let { articles ->
            addArticleItems(articles, searchResults, term, isGlobalSearch = false, searchId)
        }

        videoResponse?.data?.cyroLia?.let { videos ->
            addVideoItems(videos, searchResults, term)

        }

        return searchResults
    }

    /**
     * Builds the sectioned global list. It first resets page, clears the tab flags and zeroes the
     * click counters, so each global search starts from fresh numbering and positions. Each type
     * is then added with a header, and its tab flag is set from whether its list is non-empty. A
     * null response returns an empty list with every tab disabled.
     */
    private fun buildSearchResponseList(searchQueryResponse: BaseResponse<SavedEntityData>?,term: String) : List<Any>{
        page = 1
        tabEnabled.clear()
        initTabCounts()

        var searchResults = mutableListOf<Any>()

        searchQueryResponse?.let { response ->
            val savedEntityData = response.data
            val lessonsList = savedEntityData?.zalsaTix
            val questionsList = savedEntityData?.norraRio
            val notesList = savedEntityData?.studentNotes
            val articlesList = savedEntityData?.savedArticles
            val responseSearchId = savedEntityData?.searchId
            // A response searchId that is null or empty is replaced by a generated one, so later
            // events always carry some id.
            searchId = if (responseSearchId.isNullOrEmpty()) buildSearchIdTitle() else responseSearchId
            // id groups per result type; collected but not used further
            val searchEvents = mutableListOf<SearchResultGroup>()
            val videoList = savedEntityData?.cyroLia
            // Example: three lessons, a null question list and two notes, all converting, give a
            // "Lesson" header with page 1 and three items, then a "studentNotes" header with page
            // 2 and two items: seven elements in total.
            addLessonItems(lessonsList,searchResults,term, isGlobalSearch = true, searchId)

            lessonsList?.run {
                val lessonIdList = this.mapNotNull { it.id }.toMutableList()
                searchEvents.add(SearchResultGroup("Lesson",lessonIdList))
                // The flag follows the raw list, so a type whose entries all fail conversion is
                // still enabled and still requested per tab.
                tabEnabled["Lesson"] = this.isEmpty().not()
            }

                addQuestionItems(questionsList,searchResults, term,isGlobalSearch = true, searchId)

            questionsList?.run {
                val questions = this.mapNotNull {
                    it.id
                }.toMutableList()

                searchEvents.add(SearchResultGroup("savedQuestion",questions))
                tabEnabled["savedQuestion"] = this.isEmpty().not()
            }

            addNoteItems(notesList,searchResults,term,isGlobalSearch = true, searchId)
            notesList?.run {
                val noteIds = this.mapNotNull {
                    it.id
                }.toMutableList()

                searchEvents.add(SearchResultGroup("studentNotes",noteIds))
                tabEnabled["studentNotes"] = this.isEmpty().not()
            }

                addArticleItems(articlesList,searchResults,term,isGlobalSearch = true, searchId)

            articlesList?.run {
                val articleIds = this.mapNotNull {
                    it.id
                }.toMutableList()
                searchEvents.add(SearchResultGroup("blogPost",articleIds))
                tabEnabled["blogPost"] = this.isEmpty().not()
            }

                addVideoItems(videoList,searchResults,term, isGlobalSearch = true)

            videoList?.run {
                tabEnabled["Video"] = this.isEmpty().not()
            }
        }
        // In global mode the list mixes LandingScreenTitleWithPosition headers with converted
        // items, so consumers must check each element's type.
        return searchResults
    }


}

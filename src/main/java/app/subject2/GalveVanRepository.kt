/*
 * Builds the study landing screen as one flat list of UI item models from several network
 * responses, and turns the group list into radio items. getLandingPageData first loads masterclass
 * categories, then runs six requests at once on the IO dispatcher. Each request helper turns an
 * exception into null, so a failed request only drops its section. buildLandingScreenData then
 * appends the sections in a fixed order, and each add* method adds nothing when its response or
 * payload is null or empty. The public add* methods write into a list the caller passes in and
 * take an optional exam name, so other screens can reuse the same item building.
 */
package app.subject2

import android.content.res.Resources
import android.util.Log
import app.network.api.GalveVanApi
import com.dornerio.tbapp.models.exam.examScreen.ImgTitleViewAllModel
import com.dornerio.tbapp.models.masterclassmodule.GenericModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.galveVan.components.HorizontalCard
import com.dornerio.tbapp.models.galveVan.components.HorizontalParent
import com.dornerio.tbapp.models.galveVan.components.LandingScreenHeader
import com.dornerio.tbapp.models.galveVan.components.LandingScreenSearch
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.components.SimpleCardWithIcon
import com.dornerio.tbapp.models.galveVan.components.SimpleRadio
import com.dornerio.tbapp.models.galveVan.components.VerticalCTA
import com.dornerio.tbapp.models.galveVan.components.subject.GridCardWithBorderData
import com.dornerio.tbapp.models.galveVan.components.subject.ViewPagerGridParentData
import com.dornerio.tbapp.models.galveVan.request.LandingScreenRequest
import com.dornerio.tbapp.models.galveVan.request.SelectGroupRequest
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.galveVan.response.ContinueChapterResponse
import com.dornerio.tbapp.models.galveVan.response.Group
import com.dornerio.tbapp.models.galveVan.response.GroupResponse
import com.dornerio.tbapp.models.galveVan.response.NewlyLaunchedLessonsResponse
import com.dornerio.tbapp.models.galveVan.response.RecentlyZalsaTixResponse
import com.dornerio.tbapp.models.galveVan.response.RecommendedLessonsResponse
import com.dornerio.tbapp.models.galveVan.response.ReviseLessonsResponse
import com.dornerio.tbapp.models.galveVan.response.SubjectsResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.repositories.AllMasterclassSeriesRepo
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * Resources is used only to look up the fixed section titles and CTA labels; the Retrofit instance
 * and ioDispatcher come from BaseRepository.
 */
@Suppress("NAME_SHADOWING", "LocalVariableName")
class GalveVanRepository(
    val resources: Resources
) : BaseRepository() {

    /**
     * One API proxy is created per repository instance and shared by every request method below.
     */
    private val galveVanService = getRetrofit().create(GalveVanApi::class.java)
    /**
     * ChapterRepository serves here only as a card builder. Its createHorizontalCard and
     * createVerticalCard results may be null, and every caller skips null cards.
     */
    private val cardFactory = ChapterRepository(resources)
    /**
     * Created on first use, which is the first getLandingPageData call, since nothing else in this
     * class touches it.
     */
    val repository by lazy { AllMasterclassSeriesRepo() }

    /**
     * Written only by addGroupList, for each group whose isSelected is true, so the last selected
     * group in the response wins. A later fetch with no selected group leaves the earlier value in
     * place, because nothing here resets it.
     */
    var selectedGroup: Group? = null

    /**
     * A cold flow: each collection makes a new getGroups(false) call and emits one list of
     * SimpleRadio items. Unlike the landing requests, an exception here is not caught and reaches
     * the collector.
     */
    fun getGroupListData(): Flow<List<Any>> {
        return flow {
            val list = ArrayList<Any>()
            val data = galveVanService.getGroups(false)
            addGroupList(data, list)
            emit(list)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Emits the raw availability response once per collection on Dispatchers.IO; a failed call
     * throws to the collector instead of emitting null.
     */
    suspend fun getGalveVanAvailability() = flow {
        val data = galveVanService.getGalveVanAvailability()
        emit(data)
    }.flowOn(Dispatchers.IO)

    /**
     * Sends the chosen group and emits the raw response once per collection. It does not update
     * selectedGroup; that field changes only when the group list is read again.
     */
    suspend fun postUserSelectedGroup(selectGroupRequest: SelectGroupRequest) = flow {
        val data = galveVanService.selectGroup(
            selectGroupRequest
        )
        emit(data)
    }.flowOn(Dispatchers.IO)

    @Suppress("NAME_SHADOWING")
    suspend fun getLandingPageData(landingScreenRequest: LandingScreenRequest): List<Any> {
        // Everything below runs on the repository's ioDispatcher, and each async block is a child
        // of this withContext scope.
        return withContext(ioDispatcher) {
            // This call finishes before any of the six requests start, so its latency adds to the
            // total. It has no try/catch here, so an exception from it ends the whole call.
            val getMcCatgory = repository.getMCCategory(true)

            // All six requests start here and run at the same time. Their helpers return null
            // instead of throwing, so one failure does not cancel the other children.
            val getSubjectData = async {
                getSubjects(landingScreenRequest)
            }

            val getContinueChapterData = async {
                getContinueChapters(landingScreenRequest)
            }

            val getRecommendedLessonsData = async {
                getRecommendedLessons(landingScreenRequest)
            }

            val getRecentlyZalsaTixData = async {
                fetchRecentlyZalsaTix(landingScreenRequest)
            }

            val getNewlyLaunchedLessonsData = async {
                fetchNewlyLaunchedLessons(landingScreenRequest)
            }

            val getReviseLessonsData = async {
                fetchReviseLessons(landingScreenRequest)
            }

            //  waits for all requests to finish
            val subjectData = getSubjectData.await()
            // The await order does not change timing, because every request is already running;
            // the total wait is roughly the slowest request.
            val continueChapterData = getContinueChapterData.await()
            val recommendedLessonData = getRecommendedLessonsData.await()
            val recentlySavedLessonData = getRecentlyZalsaTixData.await()
            val newlyLaunchedLessonData = getNewlyLaunchedLessonsData.await()
            val reviseLessonsData = getReviseLessonsData.await()

            // building the list
            return@withContext buildLandingScreenData(
                subjectData,
                continueChapterData,
                recommendedLessonData,
                recentlySavedLessonData,
                newlyLaunchedLessonData,
                reviseLessonsData,
                getMcCatgory
            )
        }
    }


    /**
     * A null result (any exception) makes addNewlyLaunchedLessons add nothing for this section.
     */
    private suspend fun fetchNewlyLaunchedLessons(landingScreenRequest: LandingScreenRequest) =
        try {
            galveVanService.getNewLessons(
                subjectId = landingScreenRequest.subjectId,
                groupId = landingScreenRequest.groupId
            )
        } catch (e: Exception) {
            // return value: null
            null
        }

    /**
     * Feeds the recently saved section; on any exception it yields null and that section is
     * omitted.
     */
    private suspend fun fetchRecentlyZalsaTix(landingScreenRequest: LandingScreenRequest) =
        try {
            galveVanService.getRecentlyZalsaTix(
                subjectId = landingScreenRequest.subjectId,
                groupId = landingScreenRequest.groupId
            )
        } catch (e: Exception) {
            // return value: null
            null
        }


    /**
     * Unlike the other lesson requests, only the subject id is sent; the group id in the request
     * is ignored here.
     */
    private suspend fun fetchReviseLessons(landingScreenRequest: LandingScreenRequest) =
        try {
            galveVanService.getReviseLessons(
                subjectId = landingScreenRequest.subjectId
            )
        } catch (e: Exception) {
            // return value: null
            null
        }

    /**
     * Section order: header (only when there are no continue chapters), search bar, masterclass
     * categories, continue chapters, subjects, recommended lessons, CA tile, recently saved, newly
     * launched, revise lessons. Any null argument simply skips its section.
     */
    private fun buildLandingScreenData(
        getSubjectsData: BaseResponse<SubjectsResponse>?,
        getContinueChapterData: BaseResponse<ContinueChapterResponse>?,
        getRecommendedLessonsData: BaseResponse<RecommendedLessonsResponse>?,
        getRecentlyZalsaTixData: BaseResponse<RecentlyZalsaTixResponse>?,
        getNewlyLaunchedLessonsData: BaseResponse<NewlyLaunchedLessonsResponse>?,
        getReviseLessonsData: BaseResponse<ReviseLessonsResponse>?,
        getMcCategoryData: List<MCSuperGroup>?
    ): List<Any> {

        // Debug log of the raw subjects response.
        Log.d("SUBJECT0", "prepareGalveVanLandingScreenData: $getSubjectsData")

        val list = ArrayList<Any>()
        // adding header to the list
        val isContinueChaptersAvailable =
            getContinueChapterData?.data?.chapters?.size ?: 0 > 0
        // In Kotlin the elvis operator binds tighter than the comparison, so this reads (size ?:
        // 0) > 0. A null response or a null chapter list counts as 0. With 3 chapters the header
        // is skipped and the continue section is shown; with none, the header shows instead, so
        // the two never appear together.
        if (!isContinueChaptersAvailable) {
            addLandingHeader(list)
        }

        // The search bar is added on every build, whatever the responses hold.
        addSearchBar(list)

        // The adapter argument is passed as null; addMcCategories does not read it.
        addMcCategories(getMcCategoryData, null, list)

        // if (isChapterAvailable) adding continue chapters list
        if (isContinueChaptersAvailable) {
            // addContinueChapters itself only checks that data is non-null, so this guard is what
            // keeps an empty chapter list from producing a lone title.
            addContinueChapters(getContinueChapterData, list)
        }

        // Uses the default parent type "galveVan" and an empty exam name.
        addSubjects(getSubjectsData, list)

        // Called with defaults, so the plain LandingScreenTitle header is used and the exam name
        // is empty.
        addRecommendedLessons(getRecommendedLessonsData, list)

        //add ca tile
        addCaTile(list)

        // Placed after the CA tile, so saved lessons always appear below it.
        addRecentlyZalsaTix(getRecentlyZalsaTixData, list)

        addNewlyLaunchedLessons(getNewlyLaunchedLessonsData, list)

        // Revise lessons close the list, followed only by their view-all CTA.
        addReviseLessons(getReviseLessonsData, list)

        return list
    }

    /**
     * The CA tile depends on no response, so it is added on every landing build.
     */
    private fun addCaTile(list: ArrayList<Any>) {
        val title = resources.getString(R.string.ca_tile_title)
        val subTitle = resources.getString(R.string.ca_tile_sub_title)

        list.add(
            SimpleCardWithIcon(
                title = title,
                subTitle = subTitle
            )
        )
    }

    /**
     * A null data object or group list adds no items. A missing title or subtitle becomes an empty
     * string, so every group still gets a radio row.
     */
    private fun addGroupList(
        getGroupsData: BaseResponse<GroupResponse>,
        list: MutableList<Any>
    ) {
        val streamActivityData = getGroupsData.data
        streamActivityData?.let {
            it.groups?.forEach { group ->
                val id = group.id
                val title = group.properties?.title ?: ""
                val subtitle = group.properties?.subtitle ?: ""
                val selected = group.isSelected

                list.add(
                    SimpleRadio(
                        id = id,
                        title = title,
                        subTitle = subtitle,
                        isSelected = selected
                    )
                )
                // Records the selection as a side effect of building the list; if several groups
                // are flagged, each one overwrites the last.
                if (group.isSelected) {
                    // remembering the group the user has selected
                    this.selectedGroup = group
                }
            }
        }
    }

    private fun addMcCategories(
        list: List<MCSuperGroup>?,
        rvAdapter: LessonsModel?,
        listItems: ArrayList<Any>
    ) {
        // The whole category list becomes a single GenericModel row holding a copy (toList) with
        // an empty first argument. A null or empty list adds no row.
        if (!list.isNullOrEmpty()) {
            val listItem = GenericModel("", list.toList())
            listItems.add(listItem)
        }
    }

    /**
     * Adds a title and then one HorizontalParent that wraps all the cards, so the cards scroll as
     * one horizontal row. The section appears only when the lessons list has at least one entry.
     */
    private fun addNewlyLaunchedLessons(
        getNewlyLaunchedLessonsData: BaseResponse<NewlyLaunchedLessonsResponse>?,
        list: MutableList<Any>
    ) {
        if (getNewlyLaunchedLessonsData != null) {
            val NewlyLaunchedLessonsList = getNewlyLaunchedLessonsData.data?.lessons
            if ((NewlyLaunchedLessonsList?.size ?: 0) > 0) {
                // 1- adding 'Newly Launched Lessons' header
                list.add(
                    LandingScreenTitle(
                        title = resources.getString(R.string.newly_launched_lessons_title)
                    )
                )
                // 2- adding horizontal cards
                var horizontalCardList = ArrayList<HorizontalCard>()
                NewlyLaunchedLessonsList?.forEach {
                    val card = cardFactory.createHorizontalCard(
                        lesson = it,
                        action = "newlyLaunchedLessons",
                        screen = "screen_landing",
                    )
                    // Lessons the factory cannot turn into a card are dropped. If every card is
                    // dropped, the parent is still added with an empty card list.
                    if (card != null) {
                        horizontalCardList.add(card)
                    }
                }

                // Only the lessonProperties property is set on the parent here.
                val parent = HorizontalParent()
                parent.lessonProperties = horizontalCardList
                list.add(parent)
            }
        }
    }

    private fun addRecentlyZalsaTix(
        getRecentlyZalsaTixData: BaseResponse<RecentlyZalsaTixResponse>?,
        list: MutableList<Any>
    ) {
        if (getRecentlyZalsaTixData != null) {
            val recentLaunchedLessonsList = getRecentlyZalsaTixData.data?.lessons
            // The section is a title, one vertical card per lesson added straight into the main
            // list, and a view-all CTA with ctaType 1. Vertical cards are not wrapped in a parent.
            if ((recentLaunchedLessonsList?.size ?: 0) > 0) {
                // 1- adding 'Recently Saved Title Lessons' header
                list.add(
                    LandingScreenTitle(
                        title = resources.getString(R.string.recently_saved_title)
                    )
                )
                // 2- adding vertical cards
                recentLaunchedLessonsList?.forEach {
                    // No screen argument is passed here, unlike the revise section.
                    val element = cardFactory.createVerticalCard(
                        lesson = it,
                        action = "reviseLessons"
                    )

                    // A null card is skipped, but the title and CTA are still added around the
                    // remaining cards.
                    element?.let {
                        list.add(it)
                    }
                }

                // 3- adding vertical cta (view all)
                list.add(
                    VerticalCTA(
                        ctaTitle = resources.getString(R.string.cta_view_saved_title), ctaType = 1
                    )
                )
            }
        }
    }

    /**
     * Same shape as the recently saved section, but the view-all CTA uses the completed label and
     * ctaType 2, which tells the two CTAs apart.
     */
    private fun addReviseLessons(
        getReviseLessonsData: BaseResponse<ReviseLessonsResponse>?,
        list: MutableList<Any>
    ) {
        if (getReviseLessonsData != null) {
            val reviseLessonsList = getReviseLessonsData.data?.lessons
            if ((reviseLessonsList?.size ?: 0) > 0) {
                // 1- adding 'Revise Lessons' header
                list.add(
                    LandingScreenTitle(
                        title = resources.getString(R.string.revise_lessons_title)
                    )
                )
                // 2- adding vertical cards
                reviseLessonsList?.forEach {
                    // Passes screen = "screen_landing", so these cards carry the landing screen
                    // tag.
                    val element = cardFactory.createVerticalCard(
                        lesson = it,
                        action = "reviseLessons",
                        screen = "screen_landing"
                    )

                    // A null card is skipped without affecting the title or the CTA.
                    element?.let {
                        list.add(it)
                    }
                }

                // 3- adding vertical cta (view all)
                list.add(
                    VerticalCTA(
                        ctaTitle = resources.getString(R.string.cta_view_completed_title), ctaType = 2
                    )
                )
            }
        }
    }

    /**
     * Added only when there are no continue chapters; see buildLandingScreenData.
     */
    private fun addLandingHeader(list: MutableList<Any>) {
        list.add(
            LandingScreenHeader(
                headerTitle = resources.getString(R.string.study_tab_landing_screen_header)
            )
        )
    }

    /**
     * searchEnable is always true for the landing search bar.
     */
    private fun addSearchBar(list: MutableList<Any>) {
        list.add(
            LandingScreenSearch(
                hintTxt = resources.getString(R.string.study_tab_search_hint),
                searchEnable = true
            )
        )
    }

    /**
     * Always asks for the first page of at most 100 subjects, so anything beyond 100 is never
     * requested here. Any exception yields null.
     */
    suspend fun getSubjects(landingScreenRequest: LandingScreenRequest) =
        try {
            galveVanService.getSubjects(
                groupIds = landingScreenRequest.groupId,
                isStudentFilter = landingScreenRequest.isStudentFilter,
                skip = 0,
                limit = 100
            )
        } catch (e: Exception) {
            // A null result makes addSubjects add nothing.
            null
        }

    /**
     * Public so other screens can fetch continue chapters and pass them to addContinueChapters.
     */
    suspend fun getContinueChapters(landingScreenRequest: LandingScreenRequest) =
        try {
            galveVanService.getRecentUserChapters(
                subjectId = landingScreenRequest.subjectId,
                groupId = landingScreenRequest.groupId,
            )
        } catch (e: Exception) {
            null
        }

    /**
     * On failure both forms of the exception message are logged before null is returned; the log
     * text names another method, but the error comes from this request.
     */
    suspend fun getRecommendedLessons(landingScreenRequest: LandingScreenRequest) =
        try {
            galveVanService.getRecommendedLessons(
                subjectId = landingScreenRequest.subjectId,
                groupId = landingScreenRequest.groupId
            )
        } catch (e: Exception) {
            Log.d("SUBJECTS0", "getReviseLessons: ${e.message}")
            Log.d("SUBJECTS0", "getReviseLessons: ${e.localizedMessage}")
            // return value: null
            null
        }

    /**
     * Alias that performs exactly the recommended lessons request.
     */
    suspend fun getLessons(landingScreenRequest: LandingScreenRequest) = getRecommendedLessons(landingScreenRequest)

    /**
     * Alias for getRecommendedPractices, which sends only the group id.
     */
    suspend fun getPractices(landingScreenRequest: LandingScreenRequest) = getRecommendedPractices(landingScreenRequest)

    /**
     * A null examName becomes an empty string before it is forwarded, so the cards never get a
     * null exam name.
     */
    fun addLessons(
        data: BaseResponse<RecommendedLessonsResponse>?, list: MutableList<Any>, isFromActivity: Boolean, examName: String?
    ) = addRecommendedLessons(data, list, isFromActivity, examName.orEmpty())

    /**
     * Only the group id is sent; any exception yields null.
     */
    suspend fun getRecommendedPractices(landingScreenRequest: LandingScreenRequest) =
        try {
            galveVanService.getRecommendedPractices(
                groupId = landingScreenRequest.groupId
            )
        } catch (e: Exception) {
            // return value: null
            null
        }

    /**
     * Adds the "continue" title as soon as data is non-null, even if chapters is null or empty.
     * Each chapter becomes a SimpleCard whose id also serves as chapterId, with subId as the local
     * id.
     */
    fun addContinueChapters(
        getContinueChapterData: BaseResponse<ContinueChapterResponse>?,
        list: MutableList<Any>,
        parentExamName: String = ""
    ) {
        if (getContinueChapterData != null) {
            val continueChapterData = getContinueChapterData.data
            if (continueChapterData != null) {
                list.add(
                    LandingScreenTitle(title = resources.getString(R.string.continue_text))
                )
                continueChapterData.chapters?.forEach {
                    // A null title becomes an empty chapter name.
                    val simpleCard = SimpleCard(
                        id = it.id,
                        localId = it.subId,
                        chapterId = it.id,
                        chapterName = it.properties?.title ?: "",
                        desc = cardFactory.getChapterLessonLabel(it),
                        type = "continue"
                    )
                    // The screen tag is fixed to the landing screen, even when another caller
                    // passes its own parentExamName.
                    simpleCard.onScreen = "screen_landing"
                    simpleCard.examName = parentExamName
                    list.add(simpleCard)
                }
            }
        }
    }

    /**
     * isFromActivity picks the header model: a plain LandingScreenTitle by default, or an
     * ImgTitleViewAllModel marked trending. The card row that follows is the same in both cases.
     */
    fun addRecommendedLessons(
        getRecommendedLessonsData: BaseResponse<RecommendedLessonsResponse>?,
        list: MutableList<Any>,
        isFromActivity: Boolean = false,
        parentExamName: String = ""
    ) {
        if (getRecommendedLessonsData != null) {
            val recommendedLessonsData = getRecommendedLessonsData.data
            if ((recommendedLessonsData?.lessons?.size ?: 0) > 0) {
                // 1- adding 'Recommended Lessons' header
                if (!isFromActivity) {
                    list.add(
                        LandingScreenTitle(
                            title = resources.getString(R.string.recommended_lessons_title)
                        )
                    )
                } else {

                    list.add(
                        ImgTitleViewAllModel(
                            title = resources.getString(R.string.recommended_lessons_title),
                            isTrending = true
                        )
                    )
                }
                // 2- adding horizontal cards
                var horizontalCardList = ArrayList<HorizontalCard>()
                recommendedLessonsData?.lessons?.forEach {
                    // Each card also carries parentExamName; a null card is dropped, and the
                    // parent is still added even if every card is dropped.
                    val card = cardFactory.createHorizontalCard(
                        lesson = it,
                        action = "recommendedLessons",
                        screen = "screen_landing",
                        examName = parentExamName
                    )
                    if (card != null) {
                        horizontalCardList.add(card)
                    }
                }

                val recyclerParent = HorizontalParent()
                recyclerParent.lessonProperties = horizontalCardList
                list.add(recyclerParent)
            }
        }
    }

    /**
     * Lays subjects out as pages of grid cells. There are 6 cells per page when there are more
     * than 3 subjects and 3 otherwise; the last page is padded with blank cells so it keeps the
     * full grid alignment.
     */
    fun addSubjects(
        getSubjectsData: BaseResponse<SubjectsResponse>?,
        list: MutableList<Any>,
        parentType: String = "galveVan",
        parentExamName: String = ""
    ) {
        if (getSubjectsData != null) {
            val subjectsData = getSubjectsData.data
            if (subjectsData != null) {

                val subjectsCount = subjectsData.subjects?.size ?: 0
                // six cells per page, three when there are only a few subjects
                val spanCount = if (subjectsCount > 3) 6 else 3
                // With zero subjects nothing is added, not even an empty grid.
                if (subjectsCount > 0) {
                    // The page count is the ceiling of count / spanCount. For 8 subjects spanCount
                    // is 6, so batch = 1 + 1 = 2; for 4 subjects batch = 1; for 3 subjects
                    // spanCount is 3, so batch = 1.
                    val batch = if (subjectsCount % spanCount == 0)
                        subjectsCount / spanCount
                    else
                        subjectsCount / spanCount + 1

                    val horizontalParent = ViewPagerGridParentData(
                        batchCount = batch
                    )

                    // 1- arraylist containing all subjects items
                    var subjectsArray = ArrayList<GridCardWithBorderData>()

                    // A missing title, colour or logo becomes an empty string. Every cell records
                    // spanCount as its batchSize, so the view knows the page width.
                    subjectsData.subjects?.forEach {
                        val gridCardWithBorderData = GridCardWithBorderData(
                            id = it.id,
                            title = it.properties?.title ?: "",
                            bgColor = it.properties?.bgColor ?: "",
                            icon = it.properties?.logo ?: "",
                            batchSize = spanCount
                        )

                        gridCardWithBorderData.examName = parentExamName
                        gridCardWithBorderData.parentType = parentType
                        subjectsArray.add(gridCardWithBorderData)
                    }

                    // 2- arraylist for each batch of grid cell (recyclerview)
                    var batchAdapterItems = LinkedHashMap<Int, ArrayList<GridCardWithBorderData>>()
                    // subjectIndex counts items one based, so a page is complete when it is a
                    // multiple of spanCount.
                    var subjectIndex = 0
                    var batchAdapterItemIndex: Int

                    // sublist collects the current page's items and is cleared after each flush,
                    // so each flushed page needs its own list.
                    var sublist = ArrayList<GridCardWithBorderData>()
                    Log.d("SUBJECT0", "Repo Batch: $batch")
                    Log.d("SUBJECT0", "subjectsArray: $subjectsArray")
                    subjectsArray.forEach {
                        subjectIndex++
                        sublist.add(it)

                        // A page is flushed when it fills up or at the last subject. For 8
                        // subjects and spanCount 6, the flush at index 6 stores items 1–6 under
                        // key (6-1)/6 = 0, and the flush at index 8 stores items 7–8 under key
                        // (8-1)/6 = 1.
                        if ((subjectIndex % spanCount == 0) || subjectIndex == subjectsArray.size
                        ) {
                            batchAdapterItemIndex = (subjectIndex - 1) / spanCount
                            // A fresh ArrayList is filled from sublist because sublist is cleared
                            // right after; storing sublist itself would leave every page empty.
                            batchAdapterItems[batchAdapterItemIndex] = ArrayList<GridCardWithBorderData>()
                            batchAdapterItems[batchAdapterItemIndex]?.addAll(sublist)
                            sublist.clear()


                            // Only a partial last page is padded. For 8 subjects, 8 % 6 = 2, so 6
                            // - 2 = 4 blank cells are added to page 1; for 6 subjects the
                            // remainder is 0 and nothing is added.
                            if (subjectIndex == subjectsArray.size && (subjectIndex % spanCount) > 0) {
                                val fillEmptyItemsCount = spanCount - (subjectIndex % spanCount)
                                if (fillEmptyItemsCount > 0) {
                                    for (fillEmptyItemsIndex in 1..fillEmptyItemsCount) {
                                        val gridCardWithBorderDataFillEmpty = GridCardWithBorderData(
                                            blankItem = true
                                        )
                                        //adding to last batch last item in order to cover its alignment
                                        batchAdapterItems[batchAdapterItemIndex]?.add(
                                            gridCardWithBorderDataFillEmpty
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // subjects holds the flat list without blank cells, while the padded pages
                    // live only in the batch map.
                    horizontalParent.subjects.addAll(subjectsArray)

                    // Both branches end with one BatchObject per page. Every BatchObject holds the
                    // same map, which contains all pages keyed by page index, so the view picks
                    // its page from the map.
                    if (batch > 1) {
                        for (batchIndex in 1..batch) {
                            horizontalParent.subjectsBatch.add(
                                ViewPagerGridParentData.BatchObject(data = batchAdapterItems)
                            )
                        }
                    } else {
                        horizontalParent.subjectsBatch.add(
                            ViewPagerGridParentData.BatchObject(data = batchAdapterItems)
                        )
                    }

                    // The whole subject grid is added as a single list item.
                    list.add(horizontalParent)
                }
            }
        }
    }
}

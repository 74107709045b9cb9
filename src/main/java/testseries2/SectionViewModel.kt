/*
 * Holds the list state for a section screen: the current section, the selected subsection, and the
 * pages of items for each subsection, cached in a SectionState. Selecting a subsection marks it
 * selected and reposts the current items. It then loads that subsection's first page from
 * SectionRepo, as a fresh load or, when pages are already cached, as a refresh. Each response is
 * stored under the subsection id with keys "page0", "page1" and so on, and the pages are joined in
 * order and published to itemsLiveData. onSectionChanged must run first, since loadSubsection does
 * nothing while currentSection is null.
 */
package testseries2

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attempted.SectionRepo
import app.testseries.sections.SectionState
import com.dornerio.tbapp.models.bundles.SectionBundle
import com.dornerio.tbapp.models.testSeriesSections.models.Section
import com.dornerio.tbapp.models.testSeriesSections.models.Subsection
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.SectionPageResponse
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

class SectionViewModel(
    val sectionBundle: SectionBundle,
    val sectionRepo: SectionRepo
) : ViewModel() {

    private val cache = SectionState()

    /**
     * Carries the joined page items of the subsection being loaded; the UI observes it.
     */
    val itemsLiveData = MutableLiveData<ArrayList<Any>>()
    private var items = arrayListOf<Any>()
    /**
     * Receives the item list after a subsection click changes which subsection is selected.
     */
    val subsectionItemsLiveData = MutableLiveData<ArrayList<Any>>()
    private var currentSection: Section? = null
    /**
     * Maps subsection id to page key to items. It is read through the cache on each access, so it
     * always reflects the map currently set on cache.
     */
    private val sectionsPagesMap get() = cache.sectionsPagesHashMap
    /**
     * Maps subsection id to whether more tests are expected. updateHasMore writes it and
     * isSubsectionExpanded reads it.
     */
    private val selectionMap get() = cache.subSectionTestsAvailableHashMap
    var selectedSubsection: Subsection? = null
        private set

    /**
     * Replaces every cache map with an empty one, so each view model starts with no cached pages
     * or flags.
     */
    init {
        cache.sectionsPagesHashMap = hashMapOf()
        cache.subSectionTestsAvailableHashMap = hashMapOf()
        cache.setSubmittedTestsMap(hashMapOf())
        cache.setTestAvailableMap(hashMapOf())
        cache.setSubSectionAvailableMap(hashMapOf())
    }

    private fun postSubsectionItems(items: ArrayList<Any>) {
        subsectionItemsLiveData.value = items
    }

    /**
     * The first call sets the section and selects its first subsection; later calls go to
     * onSectionUpdated instead.
     */
    fun onSectionChanged(section: Section) {
        if (currentSection == null) {
            setSection(section)
        } else {
            onSectionUpdated(section)
        }
    }

    private fun setSection(section: Section?) {
        currentSection = section
        section?.let { selectFirstSubsection(it) }
    }

    private fun onSectionUpdated(section: Section) {
    }

    /**
     * A missing id or a stored null both give true, so a subsection counts as expanded unless
     * false was stored for it.
     */
    fun isSubsectionExpanded(subsection: Subsection): Boolean {
        return if (selectionMap.containsKey(subsection.id)) {
            selectionMap[subsection.id] ?: true
        } else {
            true
        }
    }

    /**
     * A click on the subsection that is already selected changes nothing. Otherwise the first
     * Section in items gets the clicked subsection marked selected and any other selected one
     * cleared, compared with ==. The list is then reposted and the clicked subsection is loaded.
     */
    fun onSubsectionClicked(view: View, subsectionClicked: Subsection) {
        if (subsectionClicked.selected) {
        } else {
            items.filterIsInstance<Section>()
                .firstOrNull()
                ?.apply {
                    notifyChanges = true
                    subsections.forEach {
                        if (it == subsectionClicked) {
                            subsectionClicked.selected = true
                        } else if (it.selected) {
                            it.selected = false
                        }
                    }
                }
            postSubsectionItems(items)
            loadSubsection(subsectionClicked)
        }
    }

    private fun loadSubsection(subsection: Subsection) {
        //current section is the Sections Object
        //current subsection is the selected Subsection Object
        setSelectedSubsection(subsection)
        // Both branches pass 0, 0 and 20 as the last three arguments; they differ only in how the
        // response is merged into the cache.
        if (currentSection != null) {
            if (sectionsPagesMap[subsection.id] == null) {
                //if the pages for subsections are not cached, load page 0 of the subsection
                getPage0Response(
                    sectionBundle,
                    currentSection!!,
                    subsection,
                    0,
                    0,
                    20
                )
            } else {
                //if the page for subsection is cached sending the page 0 again. so updating the page 0 of subsection in background.
                getPage0ResponseAgain(
                    sectionBundle,
                    currentSection!!,
                    subsection,
                    0,
                    0,
                    20
                )
            }
        }
    }

    fun launchLiveTest(testSeriesSectionTest: TestSeriesSectionTest) {
        // A quiz requests details with type "renroVel"; every other test uses "liveTest".
        val type = if (testSeriesSectionTest.isTypeQuiz) "renroVel" else "liveTest"
        // The request runs on the io scheduler and the result arrives on the main thread;
        // loadingState becomes true on success and false on error, and the response itself is not
        // read.
        sectionRepo
            .requestTestDetails(testSeriesSectionTest.id, type)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loadingState.value = true
                },
                {
                    loadingState.value = false
                }
            )
    }

    fun setSelectedSubsection(subsection: Subsection) {
        this.selectedSubsection = subsection
    }

    /**
     * Acts only when the subsection already has a page map, which storePageItems creates; with no
     * map, the response is dropped.
     */
    private fun addPageIfEmpty(currentSubsection: Subsection, pageResponse: SectionPageResponse) {
        sectionsPagesMap[currentSubsection.id]
            ?.let { subsectionPages ->
                val key = "page${pageResponse.pageNumber}"
                // Adds the page when the key is missing and replaces it when the cached slot already
                // holds items; an existing empty slot is left untouched.
                if (subsectionPages[key]?.isNullOrEmpty() != true) {
                    subsectionPages[key] = ArrayList(pageResponse.pageItems)
                }
            }
    }


    /**
     * Marks the first subsection selected and stores it; a null or empty list leaves the selection
     * as it was.
     */
    private fun selectFirstSubsection(section: Section) {
        var subsection: Subsection?
        subsection = section.subsections
            ?.takeIf(MutableList<*>::isNotEmpty)
            ?.first()
            ?.also { it.selected = true }
        subsection?.let { setSelectedSubsection(it) }
    }

    val loadingState = MutableLiveData<Boolean>()

    /**
     * Stores the list as the current items before publishing, so a later subsection click works on
     * the same list the UI shows.
     */
    private fun setItemsAndPublish(items: ArrayList<Any>) {
        setItemList(items)
        itemsLiveData.value = items
    }

    private fun setItemList(recyclerViewItems: ArrayList<Any>) {
        items = recyclerViewItems
    }


    /**
     * hasMore is updated before the page is stored. The full joined list is published after each
     * extra page, not only the new page's items.
     */
    fun getMorePageResponse(
        sectionBundle: SectionBundle,
        section: Section,
        subsection: Subsection,
        nextPage: Int,
        subsectionSplitSize: Int,
        offset: Int,
        initialPageNumber: Int
    ) {
        viewModelScope.launch {
            try {
                val pageResponse = sectionRepo.getSectionPageResponse(
                    sectionBundle,
                    section,
                    subsection, nextPage, subsectionSplitSize, offset, initialPageNumber
                ) as SectionPageResponse
                updateHasMore(subsection, pageResponse)
                storePageItems(subsection, pageResponse)
                val subsectionItems = getSubsectionItems(subsection)
                setItemsAndPublish(subsectionItems)
            } catch (throwable: Throwable) {
                // failures while loading more pages are ignored
            }
        }
    }

    /**
     * Emits Loading, then stores the page and the hasMore flag. The list is published only if the
     * response's selected subsection still equals selectedSubsection, so a late reply for a
     * subsection the user has left is cached but not shown, and page0LoadState keeps its Loading
     * value. Exceptions are printed and sent as Error.
     */
    fun getPage0Response(
        sectionBundle: SectionBundle,
        section: Section,
        subsection: Subsection,
        limit: Int,
        splitOffset: Int,
        initialPageNumber: Int
    ) {
        viewModelScope.launch {
            try {
                page0LoadState.value = RequestResult.Loading(Unit)
                val sectionPageResponse = sectionRepo
                    .getSectionPage0Response(
                        sectionBundle,
                        section, subsection, limit, splitOffset, initialPageNumber
                    ) as SectionPageResponse
                storePageItems(subsection, sectionPageResponse)
                updateHasMore(subsection, sectionPageResponse)

                if (sectionPageResponse.selectedSubSection == selectedSubsection) {
                    val subsectionItems = getSubsectionItems(subsection)
                    setItemsAndPublish(subsectionItems)
                    page0LoadState.value = RequestResult.Success(sectionPageResponse)
                }
            } catch (throwable: Exception) {
                throwable.printStackTrace()
                page0LoadState.value = RequestResult.Error(throwable)
            }
        }
    }

    /**
     * Used when pages are cached. Through addPageIfEmpty, a non-empty cached page 0 is replaced
     * with the fresh items, and the list is republished. The hasMore flags and the load states are
     * left unchanged.
     */
    fun getPage0ResponseAgain(
        sectionBundle: SectionBundle,
        section: Section,
        subsection: Subsection,
        nextPage: Int,
        startOffset: Int,
        initialPageNumber: Int
    ) {
        viewModelScope.launch {
            try {
                val responseData = sectionRepo.getSectionPage0ResponseAgain(
                    sectionBundle, section, subsection, nextPage, startOffset, initialPageNumber
                ) as SectionPageResponse

                addPageIfEmpty(subsection, responseData)

                val pageItems = getSubsectionItems(subsection)
                setItemsAndPublish(pageItems)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun updateHasMore(subsection: Subsection, pageResponse: SectionPageResponse) {
        val sectionId = subsection.id
        // A non-zero count that divides evenly by 20 is taken to mean more tests exist: 40 gives
        // true, 37 gives false, and 0 gives false.
        val moreTests = pageResponse.tests.isNotEmpty() && pageResponse.tests.size % 20 == 0
        // Keyed by subsection id; this overwrites the flag on every page load.
        cache.subSectionTestsAvailableHashMap[sectionId] = moreTests
    }


    /**
     * The first page for a subsection creates its map. Later responses fill only a missing or
     * empty slot, so a cached page0 holding 20 items keeps them when a new page0 arrives.
     * addPageIfEmpty replaces filled slots instead.
     */
    private fun storePageItems(
        subsection: Subsection,
        pageResponse: SectionPageResponse
    ) {
        val sectionPages = sectionsPagesMap
        val pageIndex = pageResponse.pageNumber
        val itemsList = ArrayList(pageResponse.pageItems)
        val sectionId = subsection.id
        val pageKey = "page${pageIndex}"

        sectionPages[sectionId]?.let { existingPages ->
            if (existingPages[pageKey].isNullOrEmpty()) {
                existingPages[pageKey] = itemsList
            }
        } ?: run {
            sectionPages[sectionId] = hashMapOf<String, ArrayList<Any>>().apply {
                put(pageKey, itemsList)
            }
        }
    }


    /**
     * Reads keys page0 through page(n-1), where n is the number of stored pages, and appends them
     * in that order; a key with no entry adds nothing, and an uncached subsection gives an empty
     * list.
     */
    private fun getSubsectionItems(subsection: Subsection): ArrayList<Any> {
        val sectionPages = sectionsPagesMap[subsection.id]

        return arrayListOf<Any>().apply {
            sectionPages?.let { pages ->
                for (i in 0 until pages.size) {
                    val pageKey = "page$i"
                    pages[pageKey]?.let { addAll(it) }
                }
            }
        }
    }

    /**
     * page0LoadState tracks getPage0Response; pageLoadState tracks getPageResponse.
     */
    val page0LoadState = MutableLiveData<RequestResult<Any>>()
    val pageLoadState = MutableLiveData<RequestResult<Any>>()

    /**
     * Returns the number of cached pages, or -1 when nothing is cached for the subsection.
     */
    fun getPageCount(subsection: Subsection): Int {
        sectionsPagesMap?.get(subsection.id)?.let {
            return it.size
        }
        return -1
    }

    /**
     * Success is posted before the page is cached and the list republished, so observers of
     * pageLoadState see it before itemsLiveData changes. The page is merged with addPageIfEmpty,
     * so it is ignored if the subsection has no page map yet.
     */
    fun getPageResponse(
        sectionBundle: SectionBundle,
        section: Section,
        subsection: Subsection,
        pageToFetch: Int,
        subsectionSplitSize: Int,
        offset: Int,
        initialPageNumber: Int
    ) {
        viewModelScope.launch {
            try {
                pageLoadState.value = RequestResult.Loading(Unit)
                val response = sectionRepo.getSectionPageResponse(
                    sectionBundle,
                    section,
                    subsection, pageToFetch, subsectionSplitSize, offset, initialPageNumber
                ) as SectionPageResponse
                pageLoadState.value = RequestResult.Success(response)
                addPageIfEmpty(subsection, response)
                val items = getSubsectionItems(subsection)
                setItemsAndPublish(items)
            } catch (e: Exception) {
                e.printStackTrace()
                pageLoadState.value = RequestResult.Error(e)
            }
        }
    }

}

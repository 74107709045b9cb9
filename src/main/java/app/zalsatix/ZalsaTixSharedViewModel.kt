/*
 * Holds saved-lesson screen state in LiveData and plain counters, loads it from
 * SavedLessonsRepository and lets the user undo a removal. loadLandingPage fills the subject grid
 * and local lessons, fetchSavedLessonList pages through lessons, and searchZalsaTix fills
 * searchResult. removeLesson strips one lesson from every cached list, recording each item and its
 * index in the removed* fields, then calls removeLessonIdsFromServer to send the pending ids.
 * restoreRemovedLesson reads those removed* fields, so it only undoes the latest removeLesson.
 * resetAll and resetSelection set paging back to the first page.
 */
package app.zalsatix

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.base.QuestionListener
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.models.savedItems.SubjectGridItem
import com.dornerio.tbapp.models.savedItems.SubjectGridParent
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedLessonListData
import com.dornerio.tbapp.models.norraRio.postResponse.PostResponseQuestionBody
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch
import repository.SavedLessonsRepository

class ZalsaTixSharedViewModel(
    private val repository: SavedLessonsRepository,
) : ViewModel(), QuestionListener {
    companion object {
        const val TAG = "ZalsaTixSharedViewModel"
    }

    // ── Mutable fields ────────────────────────────────────────────────────────
    var initialLoading                 = MutableLiveData<Boolean?>()
    /**
     * Lesson cache that is replaced, not edited, by loadLandingPage and removeLesson;
     * restoreRemovedLesson inserts into whatever list is current.
     */
    var zalsaTix                   = mutableListOf<Any>()
    var searchQuery                    = MutableLiveData<String>()
    /**
     * Used as an item offset rather than a page number: after each fetch it becomes
     * repository.totalCount().
     */
    var currentPage                    = 0
    var itemCount                      = 0
    /**
     * True once a fetch leaves the offset unchanged, which stops later non-first-page fetches; a
     * first-page call, resetAll and resetSelection clear it.
     */
    var isBusy                         = false
    var pageSize                       = 25
    var subjectGridResult              = MutableLiveData<RequestResult<Any>>()
    var savedItemsResult               = MutableLiveData<RequestResult<Any>>()
    var subjectId                      = ""
    var language                       = ""
    var chapterIds                     = listOf<String>()
    var subjectName                    = ""
    var showProgress                   = MutableLiveData<Boolean>()
    var refreshTrigger                 = MutableLiveData<Boolean>()
    var isFirstLoad                    = MutableLiveData(false)
    var savedCount                     = 0
    /**
     * Set from currentPage after a fetch and from the lesson list size after a removal; zero
     * raises showEmptyState once the server accepts a removal.
     */
    var totalCount                     = 0
    var showEmptyState                 = MutableLiveData<Boolean>()
    var showEmptyLessons               = MutableLiveData<Boolean>()
    var lessonRemoved                  = MutableLiveData<Boolean>()
    /**
     * The removed* pairs hold an item and its index in the list it was taken from; removeLesson
     * clears them at its start and restoreRemovedLesson clears them at its end.
     */
    var removedItemState               = MutableLiveData<Pair<SavedItemData, Int>?>()
    /**
     * first is always 0, the grid index of the rebuilt parent; second is the subject's index
     * inside that parent's subjectList.
     */
    var removedSubjectPosition         = MutableLiveData<Pair<Int, Int>?>()
    var removedItemPosition            = MutableLiveData<Pair<SavedItemData, Int>?>()
    var removedLessonPosition          = MutableLiveData<Pair<SavedLessonListData, Int>?>()
    var removedQuestionState           = MutableLiveData<Pair<SavedItemData, Int>?>()
    /**
     * Plain field, not LiveData; removeLesson leaves it as is when the lesson is absent from
     * zalsaTix.
     */
    var removedLesson                  = Pair<SavedLessonListData?, Int>(null, 0)
    /**
     * Ids waiting to go to the server; removeLessonIdsFromServer drains it and puts them back on
     * failure.
     */
    var removedLessonIds: MutableList<String> = ArrayList()
    private var lastRemovedLessonId = ""
    private var removedSubject: SubjectGridItem? = null
    var finishEvent                    = MutableLiveData<Boolean>()
    var savedLessonListResult          = MutableLiveData<RequestResult<Any>>()
    var removeErrorResult              = MutableLiveData<RequestResult<Any>>()
    var searchResult                   = MutableLiveData<RequestResult<Any>>()
    var pageIndex                      = 0
    /**
     * pageIndex and searchPageSize are passed unchanged to every searchLessons call.
     */
    var searchPageSize                 = 20

    // ── Chapter subscriber ────────────────────────────────────────────────────

    override fun onChapterSelected(chapterId: String) {}   // nothing to do in VM

    /**
     * Observers of refreshTrigger decide what a refresh means; this only raises the flag.
     */
    override fun triggerRefresh() { refreshTrigger.value = true }

    // ── Landing page ──────────────────────────────────────────────────────────

    fun loadLandingPage() {
        // Publishes Loading, then Success or Error; viewModelScope cancels the request if the
        // ViewModel is cleared.
        viewModelScope.launch {
            try {
                subjectGridResult.value = RequestResult.Loading("")
                val data = repository.fetchLandingPage()
                subjectGridResult.value = RequestResult.Success(data)
                itemCount = repository.totalCount()
                // Local lessons are loaded only when the repository reports at least one saved
                // item. Otherwise zalsaTix keeps its previous contents.
                if (itemCount > 0) {
                    // savedLessonListResult and zalsaTix each take the result of their own
                    // getLocalLessons call.
                    savedLessonListResult.value = RequestResult.Success(repository.getLocalLessons())
                    zalsaTix = repository.getLocalLessons()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                subjectGridResult.value = RequestResult.Error(e)
            }
        }
    }

    // ── Pagination / list ─────────────────────────────────────────────────────

    fun fetchSavedLessonList(
        quesLang: String, subjectId: String,
        chapterIds: List<String>, subjectName: String,
    ) {
        viewModelScope.launch {
            try {
                // Only the first page stores subject, language and name; chapterIds is stored on
                // every call, and retryLastFetch replays all four.
                if (currentPage == 0) {
                    savedItemsResult.value = RequestResult.Loading("")
                    this@ZalsaTixSharedViewModel.subjectId   = subjectId
                    this@ZalsaTixSharedViewModel.language     = quesLang
                    this@ZalsaTixSharedViewModel.subjectName  = subjectName
                    isBusy = false
                }
                // This check runs after the first-page Loading state and the stored parameters are
                // set. A first-page call clears isBusy first, so it always fetches.
                if (isBusy) return@launch
                // The first page is signalled by the Loading state above, later pages by
                // showProgress.
                if (currentPage != 0) showProgress.value = true

                this@ZalsaTixSharedViewModel.chapterIds = chapterIds

                // currentPage is the item offset and chapter ids are sent as one comma-joined
                // string, so ["a","b"] becomes "a,b".
                val data = repository.fetchLessons(
                    quesLang, subjectId, currentPage, pageSize,
                    chapterIds.joinToString(","), subjectName,
                )
                savedItemsResult.value = RequestResult.Success(data)
                savedLessonListResult.value = RequestResult.Success(repository.getLocalLessons())

                // Example: offset 0 and totalCount 25 moves currentPage to 25; if the next fetch
                // leaves totalCount at 25, isBusy turns true and paging stops until a reset.
                if (currentPage == repository.totalCount()) {
                    isBusy = true
                } else {
                    currentPage = repository.totalCount()
                }
                totalCount = currentPage
            } catch (e: Exception) {
                e.printStackTrace()
                savedItemsResult.value = RequestResult.Error(e)
            }
        }
    }

    // ── Search ────────────────────────────────────────────────────────────────

    fun searchZalsaTix(searchedString: String, subjectId: String) {
        viewModelScope.launch {
            try {
                // Each search replaces searchResult; earlier pages are not merged in.
                val data = repository.searchLessons(subjectId, searchedString, pageIndex, searchPageSize)
                searchResult.value = RequestResult.Success(data)
            } catch (e: Exception) {
                e.printStackTrace()
                searchResult.value = RequestResult.Error(e)
            }
        }
    }

    /** Receives the size of the filtered search results; intentionally does nothing. */
    fun onSearchCountUpdated(newCount: Int) {
    }

    // ── Local lesson mutations ────────────────────────────────────────────────

    /**
     * Removes a lesson from every local list, remembering where it was so that
     * it can be restored, then sends the pending removals to the server.
     */
    fun removeLesson(lessonId: String, subjectId: ArrayList<String>) {
        // Clearing first ensures restoreRemovedLesson only sees positions found by this removal.
        removedItemState.value        = null
        removedSubjectPosition.value  = null
        removedItemPosition.value     = null
        removedLessonPosition.value   = null

        // The id is recorded three ways: as pending for the server, as the one restore undoes, and
        // in the repository's local id list.
        removedLessonIds.add(lessonId)
        lastRemovedLessonId = lessonId
        repository.localLessonIds().add(lessonId)
        lessonRemoved.value = true

        // Remove from saved items
        val savedItemsList = mutableListOf<Any>()
        // When savedItemsResult is not Success, savedItemsList stays empty, the repository is not
        // written, and the line below still publishes an empty Success.
        when (val depValue = savedItemsResult.value) {
            is RequestResult.Success -> {
                for ((index, obj) in (depValue.data as MutableList<Any>).withIndex()) {
                    // Every entry with this id is dropped, but only the last match's index in the
                    // original list is kept.
                    if (obj is SavedItemData && obj.id == lessonId) removedItemState.value = Pair(obj, index)
                    else savedItemsList.add(obj)
                }
                repository.saveSavedItems(savedItemsList)
            }
            else -> Unit
        }
        savedItemsResult.value = RequestResult.Success(savedItemsList)
        // savedCount is the number of saved items left after the removal.
        savedCount = savedItemsList.size

        // Remove from landing-page grid
        removeFromLandingGrid(lessonId, subjectId)

        // Remove from zalsaTix local cache
        val updated = mutableListOf<Any>()
        // Every entry in zalsaTix must be a SavedLessonListData, or this cast throws.
        for ((index, obj) in zalsaTix.withIndex()) {
            if ((obj as SavedLessonListData).id == lessonId) {
                removedLesson = Pair(obj, index)
                // itemCount drops once per matching entry in zalsaTix.
                itemCount -= 1
            } else {
                updated.add(obj)
            }
        }
        zalsaTix = updated

        // Fire API call
        removeLessonIdsFromServer()
    }

    /**
     * Updates the grid, the lesson list and the search results in that order; arrayList holds the
     * subject ids whose counts drop by one.
     */
    private fun removeFromLandingGrid(lessonId: String, arrayList: ArrayList<String>) {
        val result = subjectGridResult.value

        // ── subjectGridResult ─────────────────────────────────────────────
        val savedItemsList = mutableListOf<Any>()
        when (val depValue = result) {
            is RequestResult.Success -> {
                // The list is copied but its subjects are shared, so count and subTitle changes
                // also show in the old list.
                val mainList = (depValue.data as MutableList<Any>).toMutableList()
                // All SubjectGridParent entries are merged into this single parent, which is put
                // at index 0 of the rebuilt grid.
                var subjectGridParent = SubjectGridParent()
                subjectGridParent.subjectList = arrayListOf()
                for ((index, obj) in mainList.withIndex()) {
                    when (obj) {
                        is SubjectGridParent -> {
                            for (subject in obj.subjectList) {
                                // Every subject whose id is in the list loses one from its count,
                                // and count must be non-null here. If several subjects match, only
                                // the last match is kept in removedSubjectPosition, at its place in
                                // the rebuilt grid.
                                if (arrayList.contains(subject.id)) {
                                    // Example: count 3 becomes 2 and the subject stays; count 1
                                    // becomes 0 and the subject leaves the grid, but
                                    // removedSubject still holds it for restore.
                                    subject.count = subject.count!! - 1
                                    subject.subTitle = repository.subtitleFor(subject.count)
                                    // Recorded before the add below, so second is the index the
                                    // subject takes if it is kept.
                                    removedSubjectPosition.value = Pair(0, subjectGridParent.subjectList.size)
                                    removedSubject = subject
                                }

                                // Subjects with a null or non-positive count are left out of the
                                // rebuilt parent.
                                subject.count?.let { if (it > 0) subjectGridParent.subjectList.add(subject) }
                            }
                        }
                        is SavedItemData -> {
                            // index is the item's position in mainList, before the rebuilt list
                            // gets its parent at 0.
                            if (obj.id != lessonId) savedItemsList.add(obj)
                            else removedItemPosition.value = Pair(obj, index)
                        }
                        else -> savedItemsList.add(obj)
                    }
                }
                // The parent is inserted even when no SubjectGridParent was found or its list is
                // empty.
                savedItemsList.add(0, subjectGridParent)
                subjectGridResult.value = RequestResult.Success(savedItemsList)
            }
            else -> Unit
        }

        // ── savedLessonListResult ─────────────────────────────────────────
        when (val depValue = savedLessonListResult.value) {
            is RequestResult.Success -> {
                // Every entry is cast to SavedLessonListData; with no try here, a failed cast
                // reaches removeLesson's caller.
                val lessonList = (depValue.data as MutableList<Any>).toMutableList()
                val updated = mutableListOf<Any>()
                for ((index, obj) in lessonList.withIndex()) {
                    val item = obj as SavedLessonListData
                    if (item.id == lessonId) {
                        removedLessonPosition.value = Pair(item, index)
                    } else {
                        updated.add(obj)
                    }
                }
                savedLessonListResult.value = RequestResult.Success(updated)
                repository.saveLessonList(updated)
                // totalCount becomes the number of lessons left.
                totalCount = updated.size
            }
            else -> Unit
        }

        // ── searchResult ──────────────────────────────────────────────────
        when (val depValue = searchResult.value) {
            is RequestResult.Success -> {
                val searchItems = (depValue.data as MutableList<Any>).toMutableList()
                val updated = mutableListOf<Any>()
                for ((index, obj) in searchItems.withIndex()) {
                    when (obj) {
                        is SavedItemData -> {
                            if (obj.id == lessonId) removedQuestionState.value = Pair(obj, index)
                            else updated.add(obj)
                        }
                        // Null entries are dropped from the rebuilt search list.
                        null -> { /* no-op */ }
                        else -> updated.add(obj)
                    }
                }
                searchResult.value = RequestResult.Success(updated)
                // Passes the new size to onSearchCountUpdated, which has no body.
                onSearchCountUpdated(updated.size)
            }
            else -> Unit
        }
    }

    /** Sends the pending removed lesson ids to the server and updates the empty states. */
    fun removeLessonIdsFromServer() {
        viewModelScope.launch {
            val body = PostResponseQuestionBody()
            try {
                // body takes the current pending list object and a fresh list replaces it, so ids
                // added during the request collect separately.
                body.qids     = removedLessonIds as ArrayList<String>
                removedLessonIds = arrayListOf()
                // With nothing pending, no request is made and no empty-state flag changes.
                if (body.qids.isEmpty()) return@launch
                val response = repository.removeLessonIds(body)
                RequestResult.Success(response)
                // The empty-state flags are raised only after the server accepts the removal. On
                // failure removeErrorResult changes and the sent ids go back to the pending list.
                if (itemCount == 0) showEmptyLessons.value = true
                if (totalCount == 0) showEmptyState.value = true
                Log.d("TAG", "removeLessonIdsListFromServer: $savedCount = $totalCount = $itemCount")
                // finishEvent is raised only when isFirstLoad holds true.
                isFirstLoad.value?.let { if (it) finishEvent.value = it }
            } catch (e: Exception) {
                e.printStackTrace()
                removeErrorResult.value = RequestResult.Error(e)
                // Put back at index 0 so the failed ids come before any added meanwhile and go out
                // with the next call.
                removedLessonIds.addAll(0, body.qids)
            }
        }
    }

    // ── Reset / undo ──────────────────────────────────────────────────────────

    fun resetAll() {
        // Clears all stored fetch parameters, both persisted lists and the chapter map, and resets
        // paging so the next fetch is a first page.
        subjectId   = ""
        language     = ""
        chapterIds   = arrayListOf()
        subjectName  = ""
        isBusy       = false
        repository.saveSavedItems(arrayListOf())
        repository.saveLessonList(arrayListOf())
        savedItemsResult.value = null
        currentPage = 0
        repository.saveChapterMap(hashMapOf())
    }

    /**
     * Like resetAll but keeps subject, language, name and the chapter map, clearing only the
     * chapter selection and paging.
     */
    fun resetSelection() {
        chapterIds  = arrayListOf()
        repository.saveSavedItems(arrayListOf())
        repository.saveLessonList(arrayListOf())
        isBusy = false
        savedItemsResult.value = null
        currentPage = 0
    }

    /**
     * Stored indices assume the lists are unchanged since removeLesson; an index past a list's end
     * throws IndexOutOfBoundsException.
     */
    fun restoreRemovedLesson() {
        // savedItemsResult
        when (val depValue = savedItemsResult.value) {
            is RequestResult.Success -> {
                if (removedItemState.value != null) {
                    val list = depValue.data as MutableList<Any>
                    // Inserts into the list removeLesson published, at the item's original index,
                    // and persists it.
                    list.add(removedItemState.value!!.second, removedItemState.value!!.first)
                    repository.saveSavedItems(list)
                    savedItemsResult.value = RequestResult.Success(list)
                }
            }
            else -> Unit
        }

        // subjectGridResult
        when (val depValue = subjectGridResult.value) {
            is RequestResult.Success -> {
                val list = depValue.data as MutableList<Any>
                if (removedSubjectPosition.value != null) {
                    // removedSubject is set together with removedSubjectPosition, so it is
                    // non-null here.
                    val subjectParent = list[removedSubjectPosition.value!!.first] as SubjectGridParent
                    val existing = removedSubject!!
                    // The subject count is increased in place. A subject dropped from the grid at 0
                    // goes back at the place it would have held.
                    if (existing.count!! <= 0) subjectParent.subjectList.add(removedSubjectPosition.value!!.second, existing)
                    existing.count = existing.count!! + 1
                }
                if (removedItemPosition.value != null) {
                    // The saved item goes back at its index from the original grid list.
                    list.add(removedItemPosition.value!!.second, removedItemPosition.value!!.first)
                }
                // Set again so observers see the list that was changed in place.
                subjectGridResult.value = RequestResult.Success(list)
            }
            else -> Unit
        }

        // savedLessonListResult
        when (val depValue = savedLessonListResult.value) {
            is RequestResult.Success -> {
                // removedLessonPosition is null when the last removeLesson did not find the
                // lesson in this list.
                if (removedLessonPosition.value != null) {
                    val list = depValue.data as MutableList<Any>
                    // The lesson list is changed in place and persisted at the lesson's original
                    // index.
                    list.add(removedLessonPosition.value!!.second, removedLessonPosition.value!!.first)
                    repository.saveLessonList(list)
                }
            }
            else -> Unit
        }

        // A lesson not found in zalsaTix during removal leaves removedLesson unchanged from
        // its earlier value.
        if (removedLesson.first != null) {
            // itemCount rises by one to match the lesson put back in zalsaTix.
            itemCount++
            zalsaTix.add(removedLesson.second, removedLesson.first!!)
        }
        // This undoes only the most recent id added by removeLesson.
        repository.localLessonIds().remove(lastRemovedLessonId)
        // After clearing, a repeated call skips every list insertion.
        removedItemState.value       = null
        removedSubjectPosition.value = null
        removedItemPosition.value    = null
        removedLessonPosition.value  = null
        removedLesson = Pair(null, 0)
        // The id is removed from the pending list only if it has not yet been taken by
        // removeLessonIdsFromServer.
        removedLessonIds.remove(lastRemovedLessonId)
    }

    fun retryLastFetch() {
        // Replays the last stored parameters; the next page is chosen by currentPage and isBusy.
        fetchSavedLessonList(language, subjectId, chapterIds, subjectName)
        // Runs right after launching the fetch and does not wait for it to finish.
        savedLessonListResult.value = RequestResult.Success(repository.getLocalLessons())
    }
}

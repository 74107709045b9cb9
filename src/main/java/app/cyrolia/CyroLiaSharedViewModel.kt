/*
 * Holds the saved-video, subject-grid, saved-question and notes lists as LiveData of
 * RequestResult, filled through the repository in viewModelScope coroutines. Removing a video
 * edits every list on the spot, records each removed element with its index for undo, and queues
 * the id. removeVideoIdsFromServer later sends the queued ids in one request. undoVideoRemoval
 * reinserts the recorded elements and drops the last queued id. Paging state in currentPage and
 * isLoading gates fetchSavedVideoList, and resetState or resetSessionState rewinds it before a
 * subject is loaded again.
 */
package app.cyrolia

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.base.QuestionListener
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.models.savedItems.SubjectGridItem
import com.dornerio.tbapp.models.savedItems.SubjectGridParent
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedEntityListData
import com.dornerio.tbapp.models.norraRio.postResponse.PostResponseQuestionBody
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch
import saveditems.SavedItemsRepository

class CyroLiaSharedViewModel(private val repository: SavedItemsRepository) : ViewModel(), QuestionListener {

    var savedVideoCount: Int = 0
    /**
     * Set to currentPage after a fetch and to the remaining entity count after a removal;
     * removeVideoIdsFromServer raises emptyQuestionsFlag when it reads 0.
     */
    var savedQuestionCount: Int = 0
    var searchPage = 0
    var currentPage = 0
    /**
     * Starts as repository.getTotalPages() on landing load, drops by one for each removed match in
     * savedEntities and rises by one on undo; zero raises emptyVideosFlag after a server removal.
     */
    var savedEntityCount = 0

    /**
     * Every element must be a SavedEntityListData, because removeVideoFromLists casts each one.
     */
    var savedEntities: MutableList<Any> = mutableListOf()
    var emptyStateLive = MutableLiveData<Boolean?>()
    var toastMessage: MutableLiveData<String?> = MutableLiveData<String?>()


    /**
     * Republishes the repository's cached saved entities as Success with no request; runs after
     * every page fetch and from reloadCyroLia.
     */
    private fun emitCachedQuestions() {
        questionsResult.value = RequestResult.Success(repository.getSavedEntitiesList())
    }
    val pageSize = 25
    val subjectGridResult = MutableLiveData<RequestResult<Any>?>()
    val videoListResult = MutableLiveData<RequestResult<Any>?>()
    var chapterIds = mutableListOf<String>()
    var subjectId = ""
    var quesLang = ""
    var subjectName: String = ""
    var isLoading: Boolean = false
    val progressVisible = MutableLiveData<Boolean?>()
    val questionsResult = MutableLiveData<RequestResult<Any>?>()
    val refreshSignal = MutableLiveData<Boolean?>()
    /**
     * Starts false; a successful server removal sets removeCompleted only while this holds true,
     * and a null value ends that step early.
     */
    val pendingRemoval = MutableLiveData<Boolean?>(false)

    val emptyQuestionsFlag = MutableLiveData<Boolean?>()

    /**
     * Paging takes currentPage from repository.getTotalPages() instead of adding one. Example:
     * page 0 is fetched and the total is 3, so currentPage becomes 3. The next call requests page
     * 3, and if the total is still 3, isLoading turns true. From then on each call returns before
     * any request.
     */
    fun fetchSavedVideoList(quesLang: String, subjectId: String, chapterIds: MutableList<String>, subjectName: String) {
        viewModelScope.launch {
            try {
                // Only the first page publishes Loading and stores the subject parameters that
                // reloadCyroLia replays.
                if (currentPage == 0) {
                    videoListResult.value = RequestResult.Loading("")
                    this@CyroLiaSharedViewModel.subjectId = subjectId
                    this@CyroLiaSharedViewModel.quesLang = quesLang
                    this@CyroLiaSharedViewModel.subjectName = subjectName
                }
                if (isLoading) return@launch
                // The progress indicator is raised only for later pages, and this method never
                // sets it back to false.
                if (currentPage != 0) progressVisible.value = true
                this@CyroLiaSharedViewModel.chapterIds = chapterIds
                val joinedCids = repository.joinChapterIds(chapterIds)
                val result = repository.getCyroLia(quesLang, subjectId, currentPage, pageSize, joinedCids, subjectName)

                videoListResult.value = RequestResult.Success(result)

                emitCachedQuestions()

                if (currentPage == repository.getTotalPages()) isLoading = true
                else {
                    currentPage = repository.getTotalPages()
                }
                savedQuestionCount = currentPage
            } catch (e: Exception) {
                e.printStackTrace()
                videoListResult.value = RequestResult.Error(e)
            }
        }
    }

    val emptyVideosFlag = MutableLiveData<Boolean?>()
    private val emptyEntitiesFlag = MutableLiveData<Boolean?>()



    /**
     * Results go to notesResult, not videoListResult. This method never changes searchPage, so
     * each call requests the same page of searchPageSize items.
     */
    fun searchCyroLia(searchedString: String, subjectId: String) {
        viewModelScope.launch {
            try {
                val result = repository.searchVideos(subjectId, searchedString, searchPage, searchPageSize)
                notesResult.value = RequestResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                notesResult.value = RequestResult.Error(e)
            }
        }
    }


    /******* for undo bring some things back start */
    val undoVideoItem: MutableLiveData<Pair<SavedItemData, Int>?> = MutableLiveData<Pair<SavedItemData, Int>?>()
    val undoSubjectPosition: MutableLiveData<Pair<Int, Int>?> = MutableLiveData<Pair<Int, Int>?>()
    val undoParentVideoItem: MutableLiveData<Pair<SavedItemData, Int>?> = MutableLiveData<Pair<SavedItemData, Int>?>()
    val undoQuestionItem: MutableLiveData<Pair<SavedEntityListData, Int>?> = MutableLiveData<Pair<SavedEntityListData, Int>?>()
    val undoNoteItem: MutableLiveData<Pair<SavedItemData, Int>?> = MutableLiveData<Pair<SavedItemData, Int>?>()
    /**
     * A null first value means there is no saved entity to restore.
     */
    var pendingRemovedQuestion: Pair<SavedEntityListData?, Int> = Pair(null, 0)
    /**
     * Keeps the decremented grid subject even when its count reaches zero and it is left out of
     * the rebuilt grid.
     */
    private var undoSubjectGridItem: SubjectGridItem? = null

    /******* for undo bring some things back end */
    override fun onRefresh() {
        refreshSignal.value = true
    }

    /**
     * Queue of removed ids awaiting the server; undo pops only the last one.
     */
    var videoIdsToRemove = mutableListOf<String>()
    /**
     * Removes the item from every visible list at once and records each removed item with its
     * former index so undoVideoRemoval can put it back. The id only waits in the queue: the
     * activity's back press sends the queued ids to the server once undo is no longer offered.
     */
    fun removeVideoFromLists(videoId: String, subjectId: ArrayList<String>) {
        // All undo slots are cleared first, so only the latest removal can be undone, and a slot
        // left null means that list did not hold the id.
        undoVideoItem.value = null
        undoSubjectPosition.value = null
        undoParentVideoItem.value = null
        undoQuestionItem.value = null
        pendingRemovedQuestion = Pair(null, 0)
        videoIdsToRemove.add(videoId)
        repository.pendingVideoIds.add(videoId)
        emptyEntitiesFlag.value = true
        val video = videoListResult.value
        // If videoListResult is not Success, this stays empty and an empty Success is still
        // published below.
        var videoList = ArrayList<Any>()
        if (video is RequestResult.Success<*>) {
            (video.data as MutableList<Any>).forEachIndexed { index, obj ->
                if (obj is SavedItemData && obj.id == videoId) undoVideoItem.value = Pair(obj, index)
                else videoList.add(obj)
            }
            repository.saveVideoList(videoList)
        }
        videoListResult.value = RequestResult.Success(videoList)
        savedVideoCount = videoList.size

        val data = subjectGridResult.value
        var newDataList = ArrayList<Any>()
        // The subjects of every SubjectGridParent are merged into this one new parent, which goes
        // in at index 0; other entries keep their order.
        val subjectGridItem = SubjectGridParent()
        subjectGridItem.subjectList = ArrayList()
        (data as? RequestResult.Success<*>)?.let { result ->
            (result.data as MutableList<Any>).forEachIndexed { j, any ->
                if (any is SubjectGridParent) any.subjectList.forEachIndexed { i, subjectGridItem2 ->
                    if (subjectId.contains(subjectGridItem2.id)) {
                        // A matching subject must have a non-null count, because it is
                        // dereferenced with !!. Example: count 1 becomes 0, the subtitle is
                        // recomputed, and the subject is left out of the new parent.
                        subjectGridItem2.count = subjectGridItem2.count!! - 1
                        subjectGridItem2.subTitle = repository.subTitleFor(subjectGridItem2.count)
                        // Records index 0 of the rebuilt grid and the slot the subject would
                        // occupy in the new parent, taken before any add.
                        undoSubjectPosition.value = Pair(0, subjectGridItem.subjectList.size)
                        undoSubjectGridItem = subjectGridItem2
                    }
                    // A subject with a null or non-positive count is dropped from the rebuilt
                    // grid.
                    subjectGridItem2.count?.let {
                        if (it > 0) {
                            subjectGridItem.subjectList.add(subjectGridItem2)
                        }
                    }
                } else if (any is SavedItemData) {
                    if (any.id != videoId) {
                        newDataList.add(any)
                    } else {
                        undoParentVideoItem.value = Pair(any, j)
                    }
                } else {
                    newDataList.add(any)
                }
            }
            newDataList.add(0, subjectGridItem)
            subjectGridResult.value = RequestResult.Success(newDataList)
        }

        val questions = questionsResult.value
        val entities = ArrayList<Any>()
        // When non-null, questionsResult must hold a Success whose elements are
        // SavedEntityListData, because both are cast.
        questions?.let { result ->
            ((result as RequestResult.Success<*>).data as MutableList<Any?>).forEachIndexed { i, entityListData ->
                entityListData as SavedEntityListData
                if (entityListData.id == videoId) {
                    undoQuestionItem.value = Pair(entityListData, i)
                } else {
                    entities.add(entityListData)
                }
            }
            questionsResult.value = RequestResult.Success(entities)
            repository.saveEntityList(entities)
            savedQuestionCount = entities.size
        }

        val notes = notesResult.value
        val data2 = ArrayList<Any>()
        // notesResult is cast to Success in the same way, and null elements are dropped from the
        // filtered list.
        notes?.let {
            ((it as RequestResult.Success<*>).data as MutableList<Any?>).forEachIndexed { i, any ->
                if (any is SavedItemData && any.id == videoId) {
                    undoNoteItem.value = Pair(any, i)
                } else {
                    any?.let {
                        data2.add(it)
                    }
                }
            }
            notesResult.value = RequestResult.Success(data2)
            setNotesCount(data2.size)
        }

        // savedEntities is filtered separately from questionsResult, and its size is tracked in
        // savedEntityCount.
        val entities2 = ArrayList<Any>()
        savedEntities.forEachIndexed { i, any ->
            any as SavedEntityListData
            if (any.id == videoId) {
                pendingRemovedQuestion = Pair(any, i)
                savedEntityCount--
            } else {
                entities2.add(any)
            }
        }
        savedEntities = entities2
    }

    fun setNotesCount(size: Int) {
    }


    val removeCompleted = MutableLiveData<Boolean?>()
    fun removeVideoIdsFromServer() {
        viewModelScope.launch {
            try {
                val removeVideoRequest = PostResponseQuestionBody()
                // The queue is swapped for a fresh list before the request, so ids queued while it
                // runs go into the next batch; an empty batch returns without a request.
                removeVideoRequest.qids = videoIdsToRemove as ArrayList<String>
                videoIdsToRemove = ArrayList()
                if (removeVideoRequest.qids.isEmpty()) return@launch
                val result = repository.removeCyroLia(removeVideoRequest)
                removeResult.value = RequestResult.Success(result)

                // Emptiness comes from the local counters, not from the server response.
                if (savedEntityCount == 0) emptyVideosFlag.value = true
                if (savedQuestionCount == 0) emptyQuestionsFlag.value = true
                Log.d("TAG", "removeVideoIdsListFromServer: $savedVideoCount = $savedQuestionCount = $savedEntityCount")
                val isRemovePending = pendingRemoval.value ?: return@launch
                if (isRemovePending) removeCompleted.value = isRemovePending
            } catch (e: Exception) {
                e.printStackTrace()
                removeResult.value = RequestResult.Error(e)
            }
        }
    }


    /**
     * Clears the subject parameters, the cached video, entity and notes data, and the paging
     * state.
     */
    fun resetState() {
        subjectId = ""
        quesLang = ""
        chapterIds = mutableListOf()
        subjectName = ""
        isLoading = false
        repository.saveVideoList(ArrayList())
        repository.saveEntityList(ArrayList())
        videoListResult.value = null
        currentPage = 0
        repository.saveNotesMap(HashMap())
    }

    /**
     * Unlike resetState, this keeps subjectId, quesLang, subjectName and the notes map, so
     * reloadCyroLia can refetch the same subject from page 0.
     */
    fun resetSessionState() {
        chapterIds = mutableListOf()
        repository.saveVideoList(ArrayList())
        repository.saveEntityList(ArrayList())
        isLoading = false
        videoListResult.value = null
        currentPage = 0
    }

    fun undoVideoRemoval() {
        val video = videoListResult.value
        if (video is RequestResult.Success<*> && undoVideoItem.value != null) {
            val videoList = video.data as MutableList<Any>
            // Indices were recorded against the lists before removal, the subject grid's against
            // the rebuilt grid. Inserting at the same index
            // restores the original order, as long as nothing else changed the list in between.
            videoList.add(undoVideoItem.value!!.second, undoVideoItem.value!!.first)
            repository.saveVideoList(videoList)
            videoListResult.value = RequestResult.Success(videoList)
        }
        // A subject whose count had reached zero was dropped from the rebuilt grid, so it goes
        // back in at the recorded slot before its count rises. Otherwise only its count rises.
        // Example: count 0 is reinserted and becomes 1.
        val data = subjectGridResult.value
        if (data is RequestResult.Success<*>) {
            val newDataList = data.data as MutableList<Any>
            undoSubjectPosition.value?.let {
                val subjectGridItem = newDataList[it.first] as SubjectGridParent
                // Falls back to the subject now at the recorded slot when no removed subject was
                // kept.
                val restoredItem = undoSubjectGridItem ?: subjectGridItem.subjectList[it.second]
                if ((restoredItem.count ?: 0) <= 0) subjectGridItem.subjectList.add(it.second, restoredItem)
                restoredItem.count = restoredItem.count!! + 1
            }
            // Restores a SavedItemData that sat directly in the grid list at its former index.
            undoParentVideoItem.value?.let {
                newDataList.add(it.second, it.first)
            }
            subjectGridResult.value = RequestResult.Success(newDataList)
        }

        val questions = questionsResult.value
        // The restored question list is saved in the repository but not republished through
        // questionsResult.
        if (questions is RequestResult.Success<*> && questionsResult.value != null) {
            undoQuestionItem.value?.let {
                val entities = questions.data as MutableList<Any?>
                entities.add(it.second, it.first)
                repository.saveEntityList(entities)
            }
        }

        // Restores the saved entity at its former index and the counter that was lowered when it
        // was removed.
        if (pendingRemovedQuestion.first != null) {
            savedEntityCount++
            savedEntities.add(pendingRemovedQuestion.second, pendingRemovedQuestion.first!!)
        }

        // Assumes the undone removal was the newest one, so the last queued id is taken out of
        // both queues.
        videoIdsToRemove.lastOrNull()?.let { repository.pendingVideoIds.remove(it) }
        undoVideoItem.value = null
        undoSubjectPosition.value = null
        undoParentVideoItem.value = null
        undoQuestionItem.value = null
        pendingRemovedQuestion = Pair(null, 0)
        if (videoIdsToRemove.isNotEmpty()) videoIdsToRemove.removeAt(videoIdsToRemove.size - 1)
    }

    val removeResult = MutableLiveData<RequestResult<Any>?>()
    val notesResult = MutableLiveData<RequestResult<Any>?>()
    val searchPageSize = 20

    /**
     * The saved questions and savedEntities are loaded only when repository.getTotalPages() is
     * above zero; otherwise both keep their earlier values.
     */
    fun loadLandingPageOnline() {
        viewModelScope.launch {
            try {
                subjectGridResult.value = RequestResult.Loading("")
                val result = repository.getLandingPage()
                subjectGridResult.value = RequestResult.Success(result)
                // The same repository value serves as the saved entity count here and as the total
                // page count in fetchSavedVideoList.
                savedEntityCount = repository.getTotalPages()
                if (savedEntityCount > 0) {
                    questionsResult.value = RequestResult.Success(repository.getSavedEntitiesList())
                    savedEntities = repository.getSavedEntitiesList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                subjectGridResult.value = RequestResult.Error(e)
            }
        }
    }


    /**
     * Replays the fetch with the parameters stored on page 0 and publishes the cached questions
     * from this call as well as from inside the fetch.
     */
    fun reloadCyroLia() {
        fetchSavedVideoList(quesLang, subjectId, chapterIds, subjectName)
        emitCachedQuestions()
    }

    override fun onChapterClicked(chapterId: String) {
    }
}

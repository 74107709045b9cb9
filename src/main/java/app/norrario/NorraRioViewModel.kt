/*
 * Holds the state behind the saved-questions screens: subject and chapter lists with per-subject
 * and per-chapter counts, a paged list of saved questions per subject, questions loaded in a
 * chosen language, and feedback, save and remove calls. Data comes from SavedItemsRepository and
 * QuestionReAttemptRepository inside viewModelScope and is published through MutableLiveData. The
 * same lists are cached both in LiveData and in repository fields, so removeQuestion edits every
 * copy and records where the item sat in each, and undoRemoveQuestion reinserts it from those
 * records. Paging relies on page, fetchInProgress and the repository's incrementalIndex, which
 * reset and resetSubjectState set back to the start.
 */
package app.norrario

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.base.QuestionListener
import com.dornerio.tbapp.models.norraRio.Entity
import com.dornerio.tbapp.models.norraRio.LikeDislikedSavedQuestionItem
import com.dornerio.tbapp.models.norraRio.SaveQuestionResponseBody
import com.dornerio.tbapp.models.norraRio.SavedQuestionChapters
import com.dornerio.tbapp.models.norraRio.NorraRioSubjectList
import com.dornerio.tbapp.models.norraRio.SavedSubjectQuestionData
import com.dornerio.tbapp.models.norraRio.api.SavedQuestionListData
import com.dornerio.tbapp.models.norraRio.postResponse.PostResponseBody
import com.dornerio.tbapp.models.norraRio.postResponse.PostResponseQuestionBody
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.QuestionReAttemptRepository
import com.dornerio.tbapp.repo.repositories.SavedItemsRepository
import kotlinx.coroutines.launch

class NorraRioViewModel : ViewModel(), QuestionListener {

    /**
     * Taken from the repository's incrementalIndex after subjects load, lowered by removeQuestion
     * and raised by undoRemoveQuestion; getSubjectCount falls back to it for unknown subjects.
     */
    var totalCount = 0

    /**
     * Set to true once a page request leaves the repository's incrementalIndex unchanged; after
     * that getSavedSubjectQuestionList returns early until reset or resetSubjectState clears it.
     */
    var fetchInProgress = false

    private val pageSize = 25

    /**
     * Position passed to the repository for the next subject page; 0 marks a first load, which
     * also shows Loading and stores the subject identity.
     */
    var page = 0

    val subjectCounts = HashMap<String, Int>()

    var chapterCounts = hashMapOf<String, Int>()
        private set

    private val norraRioRepo = SavedItemsRepository()

    private val questionReAttemptRepo = QuestionReAttemptRepository()

    val subjectsResult = MutableLiveData<RequestResult<Any>>()

    val chaptersLoaded = MutableLiveData<Boolean>()

    var questions: List<Any> = arrayListOf()

    val searchedString = MutableLiveData<String>()

    val subjectQuestionsResult = MutableLiveData<RequestResult<Any>>()

    var subjectId = ""

    var quesLang = ""

    var chapterIds: List<String> = arrayListOf()

    var subjectName = ""

    val pageLoading = MutableLiveData<Boolean>()

    val searchResult = MutableLiveData<RequestResult<Any>>()

    val chaptersResult = MutableLiveData<RequestResult<Any>>()

    val selectedChapterIds = MutableLiveData<List<String>>()

    val expertReplyPosted = MutableLiveData<Boolean>()

    val refreshRequested = MutableLiveData<Boolean>()

    val removeFromServerEnabled = MutableLiveData(false)

    val questionsChanged = MutableLiveData<Boolean>()

    val removedSubjectQuestion = MutableLiveData<Pair<SavedSubjectQuestionData, Int>?>()

    val removedSubjectIndex = MutableLiveData<Pair<Int, Int>?>()

    val removedSubjectQuestionInList = MutableLiveData<Pair<SavedSubjectQuestionData, Int>?>()

    val removedSavedQuestion = MutableLiveData<Pair<SavedQuestionListData, Int>?>()

    /**
     * A first value of null means there is nothing to restore in the questions list.
     */
    var lastRemovedSavedQuestion = Pair<SavedQuestionListData?, Int>(null, 0)

    /**
     * Acts both as the batch sent by removeQuestionIdsListFromServer and as the stack
     * undoRemoveQuestion pops from.
     */
    var removedQuestionIds: MutableList<String> = arrayListOf()

    val removeSucceeded = MutableLiveData<Boolean>()

    val norraRioList = MutableLiveData<RequestResult<Any>>()

    val postRemovedQuestionResult = MutableLiveData<RequestResult<Any>>()

    val removedQuestionId = MutableLiveData<String>()

    val likeDislikeFeedback = MutableLiveData<LikeDislikedSavedQuestionItem?>()

    val clearRequested = MutableLiveData<Boolean>()

    val navigateBack = MutableLiveData<Boolean>()

    val questionInLanguageResult = MutableLiveData<RequestResult<Any>>()

    val questionsInLanguage = MutableLiveData<List<Any>?>()

    val currentQuestionId = MutableLiveData<String?>()

    val postedQid = MutableLiveData<String>()

    private fun loadNorraRio() {
        // Publishes whatever the repository has gathered as result items after a subject page
        // loads.
        val questions = norraRioRepo.resultItems
        norraRioList.value = RequestResult.Success(questions)
    }

    /**
     * Returns the stored count when the id was seen in the last subjects load; for example, with
     * "s1" mapped to 4 it returns 4, and an id that was never stored returns totalCount.
     */
    fun getSubjectCount(subjectId: String): Int {
        if (subjectCounts.containsKey(subjectId)) {
            val count = subjectCounts[subjectId]
            if (count != null) {
                return count
            }
        }
        return totalCount
    }

    /**
     * Lets observers of norraRioList show just this one question, replacing any earlier list
     * value.
     */
    fun setSingleSavedQuestion(savedQuestionListData: SavedQuestionListData) {
        val list: MutableList<Any> = ArrayList()
        list.add(savedQuestionListData)
        norraRioList.value = RequestResult.Success(list)
    }

    fun getQuestionInSpecificLanguage(questionId: String, quesLang: String) {
        // On failure only questionInLanguageResult changes, so questionsInLanguage and
        // currentQuestionId keep their earlier values.
        viewModelScope.launch {
            try {
                questionInLanguageResult.value = RequestResult.Loading("")
                val list: List<Any> =
                    norraRioRepo.getQuestionInParticularLanguage(quesLang, questionId)
                questionInLanguageResult.value = RequestResult.Success(list)
                questionsInLanguage.value = list
                currentQuestionId.value = questionId
            } catch (e: Exception) {
                e.printStackTrace()
                questionInLanguageResult.value = RequestResult.Error(e)
            }
        }
    }

    fun submitLikeDislikeFeedback(
        questionId: String,
        state: String,
        selectedLang: String,
        position: Int
    ) {
        // state must be a numeric string: the post runs first, and if state.toInt() then throws,
        // the exception is caught and no feedback item is published.
        viewModelScope.launch {
            try {
                questionReAttemptRepo.postLikeDislikeFeedback(
                    questionId,
                    state, selectedLang
                )
                likeDislikeFeedback.value = LikeDislikedSavedQuestionItem(
                    Pair(
                        state.toInt(),
                        questionId
                    ),
                    position
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The response body is not read; only the qid that was saved is published.
     */
    private fun publishPostedQid(qid: String, ignored: PostResponseBody) {
        postedQid.value = qid
    }

    fun getNorraRioSubjectsOnline(quesLang: String) {
        viewModelScope.launch {
            try {
                subjectsResult.value = RequestResult.Loading("")
                val list: List<Any> =
                    norraRioRepo.getNorraRioSubjects(quesLang, filterOf)
                // Counts are stored before Success is published, so observers that call
                // getSubjectCount on that signal already see the new values.
                storeSubjectCounts(list)
                subjectsResult.value = RequestResult.Success(list)
                totalCount = norraRioRepo.incrementalIndex
                // When the repository reports no items, the norraRioList value and questions are
                // left as they were.
                if (totalCount > 0) {
                    norraRioList.value =
                        RequestResult.Success(norraRioRepo.resultItems)
                    questions = norraRioRepo.resultItems
                }
            } catch (e: Exception) {
                e.printStackTrace()
                subjectsResult.value = RequestResult.Error(e)
            }
        }
    }

    private fun storeSubjectCounts(subjectsList: List<Any>) {
        // A subject with a null id is stored under an empty key and a null count is stored as 0;
        // later entries with the same id overwrite earlier ones.
        for (ele in subjectsList) {
            if (ele is NorraRioSubjectList) {
                ele.subjectList.forEach { subject ->
                    subjectCounts[subject.id ?: ""] =
                        subject.count?.toInt() ?: 0
                }
            }
        }
    }

    fun getSavedSubjectQuestionList(
        quesLang: String,
        subjectId: String,
        chapterIds: List<String>,
        subjectName: String
    ) {
        viewModelScope.launch {
            try {
                // Only the first page replaces the stored subject, language and name, so
                // reloadSubjectQuestions can replay them later.
                if (page == 0) {
                    subjectQuestionsResult.value = RequestResult.Loading("")
                    this@NorraRioViewModel.subjectId = subjectId
                    this@NorraRioViewModel.quesLang = quesLang
                    this@NorraRioViewModel.subjectName = subjectName
                }
                if (fetchInProgress) {
                    return@launch
                } else if (page != 0) {
                    pageLoading.value = true
                }
                this@NorraRioViewModel.chapterIds = chapterIds
                // The page position and pageSize of 25 go to the repository together with the
                // chapter ids joined into one string.
                val list: List<Any> = norraRioRepo.getSubjectQuestionListData(
                    quesLang, subjectId, page, pageSize,
                    joinChapterIds(chapterIds), filterOf, subjectName
                )
                subjectQuestionsResult.value = RequestResult.Success(list)
                loadNorraRio()
                // Once the repository stops advancing, every page has been loaded
                if (page == norraRioRepo.incrementalIndex) {
                    fetchInProgress = true
                    return@launch
                } else {
                    page = norraRioRepo.incrementalIndex
                }
            } catch (e: Exception) {
                e.printStackTrace()
                subjectQuestionsResult.value = RequestResult.Error(e)
            }
        }
    }

    private fun joinChapterIds(chapterIds: List<String>): String {
        // For ["a","b"] the builder holds "a,b," and the substring drops the last comma, giving
        // "a,b"; an empty list gives an empty string.
        return if (chapterIds.isNotEmpty()) {
            val sb = StringBuilder()
            chapterIds.forEach { chapterId -> sb.append("$chapterId,") }
            sb.substring(0, sb.length - 1)
        } else {
            ""
        }
    }

    fun searchQuestions(searchedString: String, subjectId: String) {
        viewModelScope.launch {
            try {
                val list: List<Any> =
                    norraRioRepo.getSearchQuestionResponse(subjectId, searchedString)
                searchResult.value = RequestResult.Success(list)
            } catch (e: Exception) {
                e.printStackTrace()
                searchResult.value = RequestResult.Error(e)
            }
        }
    }

    fun getSubjectChapters(subjectId: String) {
        viewModelScope.launch {
            try {
                chaptersResult.value = RequestResult.Loading("")
                val list: List<Any> = norraRioRepo.getSubjectChapters(subjectId)
                // Counts are stored and selection flags applied before Success is published, so
                // the published chapters already show the current filter.
                storeChapterCounts(list)
                markSelectedChapters(list)
                chaptersResult.value = RequestResult.Success(list)
            } catch (e: Exception) {
                e.printStackTrace()
                chaptersResult.value = RequestResult.Error(e)
            }
        }
    }

    private fun storeChapterCounts(chapterList: List<Any>) {
        for (ele in chapterList) {
            if (ele is SavedQuestionChapters) {
                // A null count is stored as 0, and a repeated id keeps the last value.
                chapterCounts[ele.id] = ele.count?.toInt() ?: 0
            }
        }
    }

    /**
     * Each element is cast to SavedQuestionChapters, so any other type throws, and
     * getSubjectChapters reports that as Error; with no selection yet, the flags are left
     * unchanged.
     */
    private fun markSelectedChapters(chaptersList: List<Any>): List<Any> {
        val selectedChapters = selectedChapterIds.value
        if (selectedChapters != null) {
            for (chapter in chaptersList) {
                val chapter1 = chapter as SavedQuestionChapters
                chapter1.isSelected = selectedChapters.contains(chapter1.id)
            }
        }
        return chaptersList
    }

    /**
     * The list held in the LiveData is changed in place and then assigned back so that observers
     * fire; for example, [a,b] toggling b gives [a], and toggling c gives [a,c].
     */
    override fun toggleChapter(chapterId: String) {
        var ids: MutableList<String> = ArrayList()
        if (selectedChapterIds.value != null) {
            ids = selectedChapterIds.value!! as MutableList<String>
            if (ids.contains(chapterId))
                ids.remove(chapterId)
            else
                ids.add(chapterId)
        } else {
            ids.add(chapterId)
        }
        selectedChapterIds.value = ids
    }

    fun onQuesLangChanged(quesLang: String) {}

    fun setClearRequested(requested: Boolean) {
        clearRequested.value = requested
    }

    /**
     * Always yields an empty string, which is what the subject and page requests receive as their
     * filter.
     */
    private val filterOf: String
        get() = ""

    val expertReplyFeedbackCode = MutableLiveData<Int?>()

    fun postExpertReplyFeedback(questionId: String, state: String, reportId: String) {
        // Success publishes the numeric state, while any failure, including a state that is not a
        // number, publishes -2.
        viewModelScope.launch {
            try {
                norraRioRepo.postExpertReplyFeedback(questionId, state, reportId)
                expertReplyFeedbackCode.value = state.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                expertReplyFeedbackCode.value=-2
            }
        }
    }

    fun postRemovedQuestionId(qid: String) {

        viewModelScope.launch {
            try {
                // A one-element batch; on success the response is published before the qid, so
                // observers of removedQuestionId can read the result first.
                val request = PostResponseQuestionBody()
                request.qids = ArrayList()
                request.qids.add(qid)

                val responseBody: PostResponseBody =
                    norraRioRepo.postRemoveSavedQuestion(request)
                postRemovedQuestionResult.value = RequestResult.Success(responseBody)
                removedQuestionId.value = qid
            } catch (e: Exception) {
                e.printStackTrace()
                postRemovedQuestionResult.value = RequestResult.Error(e)
            }
        }
    }

    // Drops the question from every cached list and remembers where it was, so it can be undone
    fun removeQuestion(qid: String, subjectId: ArrayList<String>) {
        // Snapshots from an earlier removal are wiped first, so undo can only restore the latest
        // removal.
        removedSubjectQuestion.value = null
        removedSubjectIndex.value = null
        removedSubjectQuestionInList.value = null
        removedSavedQuestion.value = null
        lastRemovedSavedQuestion = Pair(null, 0)
        removedQuestionIds.add(qid)
        norraRioRepo.excludeQuestions.add(qid)
        questionsChanged.value = true
        val subjectQuestionsValue =
            subjectQuestionsResult.value
        var updatedList: MutableList<Any> = ArrayList()
        // Trace: with [q1,q2,q3] and qid q2, the list becomes [q1,q3] and (q2,1) is kept; if no
        // Success value was cached, an empty Success is published.
        if (subjectQuestionsValue is RequestResult.Success<*>) {
            val data = subjectQuestionsValue.data
            for ((i, subjectQues) in (data as MutableList<Any>).withIndex()) {
                if (subjectQues is SavedSubjectQuestionData && subjectQues.qid == qid) {
                    removedSubjectQuestion.value = Pair(subjectQues, i)
                } else {
                    updatedList.add(subjectQues)
                }
            }
            norraRioRepo.items = updatedList
        }
        subjectQuestionsResult.value = RequestResult.Success(updatedList)
        val subjectsValue =
            subjectsResult.value
        updatedList = ArrayList()
        // Subjects from every NorraRioSubjectList are merged into one new list placed at index 0;
        // the subject objects themselves are reused, so undo's increment changes the same
        // instances.
        val updatedSubjectList = NorraRioSubjectList()
        updatedSubjectList.subjectList = ArrayList()
        if (subjectsValue is RequestResult.Success<*>) {
            for ((i, obj) in (subjectsValue.data as MutableList<Any>).withIndex()) {
                if (obj is NorraRioSubjectList) {
                    for ((index, subject1) in obj.subjectList.withIndex()) {
                        // Each subject whose id appears in the given list loses one from its
                        // count, and the position (list index, subject index) of the last match is
                        // kept for undo.
                        if (subjectId.contains(subject1.id)) {
                            subject1.count = subject1.count!! - 1
                            removedSubjectIndex.value = Pair(i, index)
                        }
                        updatedSubjectList.subjectList.add(subject1)
                    }
                } else if (obj is SavedSubjectQuestionData) {

                    if (obj.qid != qid) {
                        updatedList.add(obj)
                    } else {

                        removedSubjectQuestionInList.value = Pair(obj, i)
                    }
                } else {
                    updatedList.add(obj)
                }
            }
            updatedList.add(0, updatedSubjectList)
            subjectsResult.value = RequestResult.Success(updatedList)
        }
        val norraRioValue =
            norraRioList.value
        updatedList = ArrayList()
        if (norraRioValue != null) {
            // Every element of this list is cast to SavedQuestionListData; the filtered list
            // replaces both the LiveData value and the repository's result items.
            for ((i, data) in ((norraRioValue as RequestResult.Success<*>).data as MutableList<Any>).withIndex()) {
                val savedQuestion = data as SavedQuestionListData
                if (savedQuestion.qid == qid) {
                    removedSavedQuestion.value = Pair(data, i)
                } else {
                    updatedList.add(data)
                }
            }
            norraRioList.value = RequestResult.Success(updatedList)
            norraRioRepo.resultItems = updatedList
        }
        updatedList = ArrayList()
        // Each match lowers totalCount by one, for example from 10 to 9, and its index is kept so
        // undo can put it back at the same position.
        for ((i, data) in questions.withIndex()) {
            val savedQuestion = data as SavedQuestionListData
            if (savedQuestion.qid == qid) {
                --totalCount
                lastRemovedSavedQuestion = Pair(data, i)
            } else {
                updatedList.add(data)
            }
        }
        questions = updatedList
        // With server removal enabled, the queued ids are sent at once; otherwise they wait until
        // removeQuestionIdsListFromServer is called.
        if (removeFromServerEnabled.value != null && removeFromServerEnabled.value!!) {
            removeQuestionIdsListFromServer()
        }
    }

    fun removeQuestionIdsListFromServer() {
        viewModelScope.launch {
            try {
                val request = PostResponseQuestionBody()
                // The queue moves into the request and is replaced with a new list before the
                // call, so ids removed while the request runs go into the next batch; a failed
                // send does not put the ids back.
                request.qids = removedQuestionIds as ArrayList<String>
                removedQuestionIds = ArrayList()
                norraRioRepo.postRemoveSavedQuestion(request)
                // Success is reported only if removal is still enabled when the call finishes; a
                // null value ends the coroutine without publishing.
                val enabled = removeFromServerEnabled.value ?: return@launch
                if (enabled) {
                    removeSucceeded.value = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                postRemovedQuestionResult.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Clears the whole session, including chapter selection, chapter counts and the repository's
     * subject date map, then signals clearRequested to observers.
     */
    fun reset() {
        subjectId = ""
        quesLang = ""
        chapterIds = arrayListOf()
        subjectName = ""
        fetchInProgress = false
        norraRioRepo.items = ArrayList()
        norraRioRepo.resultItems = ArrayList()
        subjectQuestionsResult.value = null
        page = 0
        selectedChapterIds.value = ArrayList()
        norraRioRepo.subjectDateMap = HashMap()
        chapterCounts = HashMap()
        setClearRequested(true)
    }

    /**
     * Narrower than reset: the subject, language, name, selected chapters and counts are kept, so
     * reloadSubjectQuestions afterwards reloads page 0 of the same subject.
     */
    fun resetSubjectState() {
        chapterIds = arrayListOf()
        norraRioRepo.items = ArrayList()
        norraRioRepo.resultItems = ArrayList()
        fetchInProgress = false
        subjectQuestionsResult.value = null
        page = 0
    }

    // Puts the last removed question back into the positions recorded by removeQuestion
    fun undoRemoveQuestion() {
        // Undo works last-in, first-out: the last entry of removedQuestionIds is read and then
        // dropped, unless server removal already sent the batch and left the list empty.
        var updatedList: MutableList<Any> = ArrayList()
        var value = subjectQuestionsResult.value
        if (value is RequestResult.Success<*> && removedSubjectQuestion.value != null) {
            updatedList = value.data as MutableList<Any>
            // Inserting at the recorded index reverses the removal because the later items moved
            // down by one; for example, (q2,1) put into [q1,q3] gives [q1,q2,q3].
            updatedList.add(
                removedSubjectQuestion.value!!.second,
                removedSubjectQuestion.value!!.first
            )
            norraRioRepo.items = updatedList
            subjectQuestionsResult.value = RequestResult.Success(updatedList)
        }
        value = subjectsResult.value
        if (value is RequestResult.Success<*>) {
            updatedList = value.data as MutableList<Any>
            val subjectIndex = removedSubjectIndex.value
            if (subjectIndex != null) {
                val subjectQuestionListData =
                    (updatedList[subjectIndex.first] as NorraRioSubjectList)
                val subjectData = subjectQuestionListData.subjectList[subjectIndex.second]
                subjectData.count = subjectQuestionListData.subjectList
                    .get(subjectIndex.second).count!! + 1
            }
            val removedInList = removedSubjectQuestionInList.value
            if (removedInList != null) {
                updatedList.add(
                    removedInList.second,
                    removedInList.first
                )
            }
            subjectsResult.value = RequestResult.Success(updatedList)
        }
        value = norraRioList.value
        if (value is RequestResult.Success<*> && removedSavedQuestion.value != null) {
            norraRioList.value?.also {
                // The cached list is changed in place and also assigned to the repository's result
                // items.
                updatedList = value.data as MutableList<Any>
                updatedList.add(
                    removedSavedQuestion.value!!.second,
                    removedSavedQuestion.value!!.first
                )
                norraRioRepo.resultItems = updatedList
            }
        }
        val removedQuestion = lastRemovedSavedQuestion.first
        if (removedQuestion != null) {
            // Reverses the decrement made in removeQuestion for the same question.
            ++totalCount
            (questions as MutableList<Any>).add(lastRemovedSavedQuestion.second, removedQuestion)
        }
        removedQuestionIds.lastOrNull()?.let { norraRioRepo.excludeQuestions.remove(it) }
        // Clearing the snapshots makes a second undo without a new removal restore nothing in the
        // lists.
        removedSubjectQuestion.value = null
        removedSubjectIndex.value = null
        removedSubjectQuestionInList.value = null
        removedSavedQuestion.value = null
        lastRemovedSavedQuestion = Pair(null, 0)

        if (removedQuestionIds.isNotEmpty()) removedQuestionIds.removeAt(removedQuestionIds.size - 1)
    }

    fun saveQuestion(qid: String, attempted: Boolean, lang: String, type: String, title: String, eid: String) {
        val questionBody = SaveQuestionResponseBody()
        questionBody.qid = qid
        questionBody.isAttempted = attempted
        questionBody.lang = lang

        // The entity carries the id, title and type of the item that the question is saved under.
        val entity = Entity()
        entity.id = eid
        entity.title = title
        entity.type = type

        questionBody.entity = entity
        // Work runs on the scheduler from io.reactivex.schedulers.Schedulers.io() and the result is delivered on io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        // Errors are dropped, so a failed save publishes nothing.
        norraRioRepo.observeSaveQuestionResponse(questionBody)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ responseBody -> publishPostedQid(qid, responseBody) }) { throwable ->
                ignoreError(
                    throwable
                )
            }
    }

    private fun ignoreError(ignored: Throwable) {
        // intentionally blank
    }

    /**
     * Empties the selection and clears the flag on every cached chapter, then sets the same list
     * again so observers redraw it.
     */
    fun clearChapterFilter() {
        selectedChapterIds.value = ArrayList()
        if (chaptersResult.value is RequestResult.Success<*>) {
            val data = (chaptersResult.value as RequestResult.Success<*>).data
            val listData = data as MutableList<Any>
            for (chapter in listData) {
                val chapter1 = chapter as SavedQuestionChapters
                chapter1.isSelected = false
            }
            chaptersResult.setValue(RequestResult.Success(listData))
        }
    }

    override fun refreshQuestions() {
        // A one-shot signal; the actual reload is left to whoever observes refreshRequested.
        refreshRequested.value = true
    }

    fun requestNavigateBack() {
        navigateBack.value = true
    }

    /**
     * Replays the last stored arguments, continuing from the current page unless a reset put it
     * back to 0.
     */
    fun reloadSubjectQuestions() {
        getSavedSubjectQuestionList(quesLang, subjectId, chapterIds, subjectName)
    }
}

/*
 * Fetches and changes saved lessons, videos and questions through two Retrofit services, and turns
 * saved-question responses into flat List<Any> rows for a list screen. Every suspend call moves to
 * the IO dispatcher and awaits one request, except getNorraRioSubjects, which starts two requests
 * together. getQuestionDataList is the shared row builder. It interleaves month headers with
 * question rows and keeps its progress in the public fields items, resultItems, subjectDateMap and
 * incrementalIndex, so page 0 must be requested before later pages of the same subject. Two
 * save/remove calls return RxJava Single objects instead of suspending.
 */
package com.dornerio.tbapp.repo.repositories

import app.attempt.AppContextHolder
import app.network.api.SavedEntityApi
import app.network.api.SavedQuestionApi
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.common.entity.SaveEntityRequest
import com.dornerio.tbapp.models.common.entity.SaveVideoEntityRequest
import com.dornerio.tbapp.models.savedItems.SavedItemChapter
import com.dornerio.tbapp.models.savedItems.api.chapters.SubjectChaptersResponse
import com.dornerio.tbapp.models.norraRio.SaveQuestionResponseBody
import com.dornerio.tbapp.models.norraRio.SavedQuestionChapters
import com.dornerio.tbapp.models.norraRio.NorraRioSubjectList
import com.dornerio.tbapp.models.norraRio.SavedSubjectQuestionData
import com.dornerio.tbapp.models.norraRio.SavedSubjectQuestionDate
import com.dornerio.tbapp.models.norraRio.api.SavedQuestion
import com.dornerio.tbapp.models.norraRio.api.chapters.SubjectChapters
import com.dornerio.tbapp.models.norraRio.api.subject.SavedQuestionSubjects
import com.dornerio.tbapp.models.norraRio.postResponse.PostResponseBody
import com.dornerio.tbapp.models.norraRio.postResponse.PostResponseQuestionBody
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import io.reactivex.Single

class SavedItemsRepository : BaseRepository() {

    /**
     * Month labels that already have a header, keyed by subject id, so a later page skips a header
     * for a month an earlier page already showed.
     */
    var subjectDateMap = hashMapOf<String, MutableList<String>>()

    /**
     * Rows built so far for the current list. Page 0 resets it and later pages append to it, so
     * each page returns everything so far, and the returned list is this same object.
     */
    var items = mutableListOf<Any>()
    /**
     * Non-excluded questions from every page since the last page-0 request, with titles trimmed by
     * removeBrackets.
     */
    var resultItems = mutableListOf<Any>()
    /**
     * Question ids left out of both resultItems and items; nothing in this class adds to it.
     */
    val excludeQuestions = mutableListOf<String>()
    /**
     * Running position given to each row, starting at 1. It counts every question in the
     * responses, excluded ones included, so row numbers continue across pages.
     */
    var incrementalIndex = 0
    private val norraRioApi: SavedQuestionApi
    private val savedItemsApi: SavedEntityApi

    /**
     * Both services are created from getRetrofit() when the repository is built.
     */
    init {
        norraRioApi = getRetrofit().create(SavedQuestionApi::class.java)
        savedItemsApi = getRetrofit().create(SavedEntityApi::class.java)
    }

    /**
     * Maps each chapter to SavedQuestionChapters, writing a missing count as "0" and a missing
     * title or id as an empty string; no chapters gives an empty list.
     */
    private fun subjectChapters(response: SubjectChapters): List<Any> {
        val chapterList = mutableListOf<Any>()
        if (response?.data?.chapter != null) {
            response?.data?.chapter?.forEach {
                val count = it.count?.toInt() ?: 0
                val title = it.title ?: ""
                val id = it.id ?: ""

                val item = SavedQuestionChapters().apply {
                    this.count = count.toString()
                    this.id = id
                    this.title = title
                }

                chapterList.add(item)
            }
        }

        return chapterList
    }

    /**
     * Returns the raw question objects unchanged, or an empty list when any level of the response
     * is null.
     */
    private fun savedQuestionItems(data: SavedQuestion?): List<Any> {
        val items = mutableListOf<Any>()
        data?.data?.norraRio?.forEach {
            items.add(it)
        }
        return items
    }

     suspend fun getQuestionInParticularLanguage(qid: String, language: String): List<Any> {
        return withContext(getIoDispatcher()) {
            // async followed at once by await runs the call in sequence; it only adds a child
            // coroutine around the request.
            val data = async {
                norraRioApi
                    .getNorraRioByIds(qid, language, "{\"norraRio\": {\"data\": 1}}")
            }.await()
            return@withContext savedQuestionItems(data)
        }
    }


    suspend fun saveItem(request: SaveEntityRequest): PostResponseBody {
        return withContext(getIoDispatcher()) {
            async {
                savedItemsApi
                    .saveLesson(request)
            }.await()
        }
    }

    /**
     * Only the lesson id from the request is sent.
     */
    suspend fun unSaveItem(request: SaveEntityRequest): PostResponseBody {
        return withContext(getIoDispatcher()) {
            async {
                savedItemsApi
                    .deleteSavedLesson(request.lid)
            }.await()
        }
    }

    /**
     * Only videoId from the request is sent.
     */
    suspend fun unSaveVideoItem(request: SaveVideoEntityRequest): PostResponseBody {
        return withContext(getIoDispatcher()) {
            async {
                savedItemsApi
                    .deleteSavedVideo(request.videoId)
            }.await()
        }
    }


    suspend fun saveVideoItem(request: SaveVideoEntityRequest): PostResponseBody {
        return withContext(getIoDispatcher()) {
            async {
                savedItemsApi
                    .saveVideo(request)
            }.await()
        }
    }

    suspend fun getItemsSubjectChapters(
        examId: String,
        subjectId: String
    ): List<Any> {
        return withContext(getIoDispatcher()) {
            val response = async { savedItemsApi.getSavedLessonChapters(examId) }.await()

            return@withContext getSavedItemsChapters(response)
        }
    }

    /**
     * Same mapping as subjectChapters, but reads chapters from SubjectChaptersResponse and builds
     * SavedItemChapter rows.
     */
    private fun getSavedItemsChapters(response: SubjectChaptersResponse): List<Any> {
        val chapterList = mutableListOf<Any>()
        if (response?.data?.chapters != null) {
            response?.data?.chapters?.forEach {
                val count = it.count?.toInt() ?: 0
                val title = it.title ?: ""
                val id = it.id ?: ""

                val item = SavedItemChapter().apply {
                    this.count = count.toString()
                    this.id = id
                    this.title = title
                }

                chapterList.add(item)
            }
        }

        return chapterList
    }

    suspend fun getNorraRioSubjects(courseId: String, subjectId: String): List<Any> {
        return withContext(getIoDispatcher()) {

            // Both requests are started before either result is awaited.
            val savedQUestionSubject = async {
                norraRioApi.getSavedQuestionSubjects()
            }

            // Uses fixed arguments, including an empty second argument and 0 and 10, rather than
            // the paging parameters of getSubjectQuestionListData.
            val norraRio = async {
                norraRioApi
                    .getSavedQuestionDetails(courseId, "", 0, 10, "", "", subjectId)
            }

            // The list is built only after both results arrive; a failure in either request fails
            // the whole call.
            return@withContext removeRecapSubject(savedQUestionSubject.await(), norraRio.await())
        }
    }

    /**
     * Example: 3 subjects, one without an id, plus 2 questions give one NorraRioSubjectList
     * holding 2 subjects, a recently-saved header and 2 question rows. No month headers appear
     * because the subjectId passed on is empty.
     */
    private fun removeRecapSubject(
        data: SavedQuestionSubjects?,
        norraRio: SavedQuestion?
    ): List<Any> {
        val subjects = mutableListOf<Any>()
        val item = NorraRioSubjectList().apply {
            this.subjectList = arrayListOf()
        }
        data?.data?.subjects?.forEach { subject ->
            val id = subject.id ?: return@forEach
            item.subjectList?.add(
                com.dornerio.tbapp.models.norraRio.Subject(
                    subject.count?.toInt() ?: 0,
                    id,
                    subject.title ?: ""
                )
            )
        }
        if (!item.subjectList.isNullOrEmpty()) {
            subjects.add(item)
        }
        if (!norraRio?.data?.norraRio.isNullOrEmpty()) {
            subjects.add(
                SavedSubjectQuestionDate(
                    AppContextHolder.context.getString(R.string.recently_saved),
                    false
                )
            )

            // Calling with pageNo 0 resets the shared paging state, so any paging already in
            // progress for a specific subject starts over afterwards.
            subjects.addAll(getQuestionDataList(norraRio, "", 0, ""))
        }

        return subjects
    }

    private fun getQuestionDataList(
        norraRio: SavedQuestion?,
        subjectId: String,
        pageNo: Int = 0,
        language: String = ""
    ): List<Any> {
        // Page 0 starts a fresh list; any other page appends to the rows kept from earlier calls.
        if (pageNo == 0) {
            if (subjectDateMap.containsKey(subjectId)) {

                // The entry is replaced rather than removed, so the next month takes the else
                // branch below, which still adds its header.
                subjectDateMap[subjectId] = mutableListOf()
            }
            items = mutableListOf()
            resultItems = mutableListOf()
            incrementalIndex = 0
        }
        // This pass changes the title on the response objects themselves, so the second pass below
        // sees titles that are already trimmed.
        norraRio?.data?.norraRio?.forEach {
            if (!excludeQuestions.contains(it.qid)) {
                val title = it.title
                if (title != null) {
                    it.title = removeBrackets(title)
                }
                resultItems.add(it)
            }
        }
        // Declared outside the loop, so a question with no updatedOn reuses the month of the
        // previous question.
        var updatedMonth = ""
        norraRio?.data?.norraRio?.forEach { questionItem ->
            incrementalIndex += 1
            if (!excludeQuestions.contains(questionItem.qid)) {
                questionItem.updatedOn?.let {
                    updatedMonth = DateUtils.getReadableDateString(DateUtils.parseDate(it), "MMM yyyy")
                }
                // A month header is added the first time a month shows up for this subject.
                if (subjectDateMap.containsKey(subjectId).not() && subjectId.isNotEmpty()) {
                    subjectDateMap[subjectId] = mutableListOf()
                    items.add(SavedSubjectQuestionDate(updatedMonth))
                    subjectDateMap[subjectId]?.add(updatedMonth)
                } else {
                    // An empty subjectId, as passed from removeRecapSubject, never produces month
                    // headers.
                    if ((subjectId.isNotEmpty())) {
                        // Example: questions updated in Jan, Jan and Feb give header, row, row,
                        // header, row. A Feb question on page 1 then adds no new header.
                        if (subjectDateMap[subjectId]?.contains(updatedMonth) == false) {
                            items.add(SavedSubjectQuestionDate(updatedMonth))
                            subjectDateMap[subjectId]?.add(updatedMonth)
                        }
                    }
                }
                val title = questionItem.title ?: ""
                val qid = questionItem.qid ?: ""
                val subjectIds = arrayListOf<String>()
                // Collects subject ids from each global concept's s field, then makes sure the
                // requested subjectId is in the list.
                questionItem?.globalConcepts?.let { globalConcepts ->
                    globalConcepts.forEach { globalConcept ->
                        globalConcept?.s?.let {
                            it?.id?.let {
                                subjectIds.add(it)
                            }
                        }
                    }
                }
                if (!subjectIds.contains(subjectId)) {
                    subjectIds.add(subjectId)
                }
                // A question without data.value gets no row, but it has already counted toward
                // incrementalIndex and may have added a month header.
                val value = questionItem.data?.value ?: return@forEach
                items.add(
                    SavedSubjectQuestionData(
                        DateUtils.strip(value),
                        removeBrackets(title),
                        qid,
                        subjectIds,
                        language,
                        incrementalIndex
                    )
                )
            }
        }

        return items
    }

    // Drops a trailing "| " from a question title.
    fun removeBrackets(source: String): String {
        var updatedTitle = source
        // Needs at least three characters, so a title of just "| " is kept. Example: "Cell| "
        // becomes "Cell".
        if (source.length > 2) {
            val lastTwoCharacters = source.subSequence(source.length - 2, source.length)
            if (lastTwoCharacters == "| ") {
                updatedTitle = source.subSequence(0, source.length - 2).toString()
            }
        }
        return updatedTitle
    }

    suspend fun getSubjectChapters(subjectId: String): List<Any> {
        return withContext(getIoDispatcher()) {
            val response = async { norraRioApi.getSavedQuestionChapters(subjectId) }.await()

            return@withContext subjectChapters(response)
        }
    }

    suspend fun getSubjectQuestionListData(
        courseId: String,
        subjectId: String,
        pageNo: Int,
        pageSize: Int,
        filter: String,
        order: String,
        sortBasedOn: String
    ): List<Any> {

        return withContext(getIoDispatcher()) {
            val norraRioItems = async {
                norraRioApi
                    .getSavedQuestionDetails(
                        courseId,
                        subjectId,
                        pageNo,
                        pageSize,
                        "",
                        filter,
                        order
                    )
            }.await()

        // sortBasedOn is passed in the language position, so it becomes the language stored on
        // each row.
        return@withContext getQuestionDataList(norraRioItems, subjectId, pageNo, sortBasedOn)
        }
    }

    suspend fun getSearchQuestionResponse(
        subjectId: String,
        searchText: String
    ): List<Any> {
        return withContext(getIoDispatcher()) {
            val searchResult = async {
                norraRioApi
                    .searchNorraRio(searchText, subjectId)
            }.await()
            // Search always uses page 0, so it resets the shared paging state.
            return@withContext getQuestionDataList(searchResult, subjectId, 0, "")
        }
    }
    /**
     * Sends the single body as a one-element list and returns the Single without subscribing to it
     * or switching dispatcher.
     */
    fun observeSaveQuestionResponse(saveQuestionResponse: SaveQuestionResponseBody): Single<PostResponseBody> {
        val bodyList = mutableListOf<SaveQuestionResponseBody>()
        bodyList.add(saveQuestionResponse)
        return norraRioApi
            .saveQuestions(bodyList)
    }


    suspend fun postRemoveSavedQuestion(body: PostResponseQuestionBody): PostResponseBody {
        return withContext(getIoDispatcher()) {
            async {
                norraRioApi
                    .deleteNorraRio(body)
            }.await()
        }
    }

    /**
     * The arguments are forwarded in the order body, otherValue, qid, which differs from this
     * method's parameter order.
     */
    suspend fun postExpertReplyFeedback(body: String, qid: String, otherValue: String): PostResponseBody {
        return withContext(getIoDispatcher()) {
            async {
                norraRioApi
                    .reactToQuestionReport(body, otherValue, qid)
            }.await()
        }
    }

    /**
     * Rx form of postRemoveSavedQuestion, calling deleteNorraRioCall. The Single is returned
     * without being subscribed here.
     */
    fun observeRemoveSavedQuestion(response: PostResponseQuestionBody): Single<PostResponseBody> {
        return norraRioApi
            .deleteNorraRioCall(response)
    }


}

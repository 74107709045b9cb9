package com.dornerio.tbapp.repo.repositories

import app.network.api.DoubtApi
import app.network.api.DoubtSimilarApi
import com.dornerio.tbapp.models.doubts.FeedbackBody
import com.dornerio.tbapp.models.doubts.FeedbackResponse
import com.dornerio.tbapp.models.doubts.PostDoubtBody
import com.dornerio.tbapp.models.doubts.calteBex.DraftDoubtResponse
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.dnd.DoubtDescription
import com.dornerio.tbapp.models.dnd.tag.DoubtTag
import com.dornerio.tbapp.models.doubts.answer.PostAnswerResponse
import com.dornerio.tbapp.models.doubts.comments.PostCommentResponse
import com.dornerio.tbapp.models.misc.AppPostNetworkResponse
import com.dornerio.tbapp.models.misc.DoubtsResponse
import com.dornerio.tbapp.models.doubts.DoubtResponse
import com.dornerio.tbapp.models.doubts.UploadImageResponse
import com.dornerio.tbapp.models.viewType.DoubtItemViewType
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import images.ImageListItem
import io.reactivex.Single
import okhttp3.MultipartBody

/**
 * Doubts, their answers and comments: the doubts service and the signed-in student's ids, the
 * drafts the answer and comment screens edit, and the calls that post, patch and delete. Many calls
 * are the extension functions and fetchers beside this class (AllDoubtsFetch, postAnswerSuspend, ...).
 */
class DoubtRepository : BaseRepository() {

    val api: DoubtApi = retrofit.create(DoubtApi::class.java)

    fun getDoubtApi(): DoubtApi = api

    private val similarApi: DoubtSimilarApi = retrofit.create(DoubtSimilarApi::class.java)
    private var savedReviews = 0
    private var pendingReviews = 0

    /** Posts the doubt as a draft; the answer carries the similar doubts found for it. */
    suspend fun createDraft(body: PostDoubtBody): BaseResponse<DraftDoubtResponse> = similarApi.postDoubt(body)

    /** The draft [doubtId] with its similar doubts again ([sourceTag] is where the sheet opened). */
    suspend fun getDoubtAndCalteBex(sourceTag: String?, doubtId: String): DraftDoubtResponse =
        similarApi.getCalteBex(doubtId).data

    /** The student's verdict on one similar doubt; counted as pending until the server accepts it. */
    suspend fun postReview(doubtId: String, type: String, id: String, feedback: String): FeedbackResponse {
        pendingReviews++
        try {
            return similarApi.postSimilarDoubtFeedback(doubtId, FeedbackBody(type, id, feedback))
                .also { if (it.success == true) savedReviews++ }
        } finally {
            pendingReviews--
        }
    }

    fun pendingCount(): Int = pendingReviews

    fun savedCount(): Int = savedReviews

    fun getStudentId(): String = MySharedPreferences.getUserId() ?: ""

    /** The exam the student picked; the doubt lists are scoped to it. */
    fun getExamId(): String = MySharedPreferences.getSelectedExam() ?: ""

    fun getSubjectFilterRepo(): SubjectFilterRepo = SubjectFilterRepo()

    @get:JvmName("subjectFilters")
    val subjectFilterRepo: SubjectFilterRepo get() = getSubjectFilterRepo()

    /** Page size of the comment list. */
    val pageLimit = 10

    /** Paging of a doubt's answers; callers set these before fetching them. */
    var answerPage = 0
    var answerLimit = 10

    /** The global doubts list; the global endpoint is not scoped by [examId]. */
    suspend fun fetchDoubts(
        entityType: String, entityId: String, skip: Int, limit: Int, subjectIds: String,
        lid: String, examId: String, tagFilter: String, screen: String
    ): DoubtsResponse = api.getGlobalDoubts(entityType, entityId, skip, limit, subjectIds, lid, tagFilter, screen)

    /** The first few global doubts of the student's exam in [language], as the dashboard card's rows. */
    suspend fun getDoubts(type: String, language: String): ArrayList<DoubtItemViewType> =
        api.getGlobalDoubts(type, getExamId(), 0, DASHBOARD_DOUBTS, "", language, "", "dashboard").data?.doubts.orEmpty()
            .mapTo(ArrayList()) { doubt -> DoubtItemViewType().apply { id = doubt.id; entityType = "doubt"; text = doubt.text } }

    /** Tags as the doubt body carries them. */
    fun toPostTags(tags: ArrayList<DoubtTag>): List<Map<String, String>> =
        tags.map { mapOf("id" to it.id.orEmpty(), "name" to it.name.orEmpty(), "type" to it.type.orEmpty()) }

    suspend fun updateDoubtTags(doubtId: String, tags: ArrayList<DoubtTag>): DoubtResponse =
        PatchDoubtCoroutine(this, tags, doubtId)()

    /** The answer draft on a doubt: the doubt it answers, its text and its images. The doubt must exist. */
    suspend fun fetchAnswer(doubtId: String, canEdit: Boolean): List<Any> {
        AddAnswerFetch(this, doubtId)
        val doubt = DoubtItemViewType().apply { id = doubtId; entityType = "doubt" }
        return draft(doubt)
    }

    /** The comment draft on an answer; the answer must exist. */
    suspend fun fetchComments(doubtId: String, answerId: String, shouldGetNew: Boolean): ArrayList<Any> {
        AddCommentFetch(this, doubtId, answerId)
        val answer = DoubtItemViewType().apply { id = doubtId; this.answerId = answerId; entityType = "answer" }
        return draft(answer)
    }

    private fun draft(item: DoubtItemViewType): ArrayList<Any> =
        arrayListOf(item, DoubtDescription(), ImageListItem(arrayListOf()))

    private fun textOf(items: ArrayList<*>): String? =
        items.filterIsInstance<DoubtDescription>().lastOrNull()?.description

    suspend fun postAnswer(doubtId: String, items: ArrayList<*>, canEdit: Any?): PostAnswerResponse =
        postAnswerSuspend(doubtId, items, textOf(items)) ?: throw IllegalStateException("No answer posted")

    suspend fun postComment(items: ArrayList<*>, tag: Any): PostCommentResponse =
        postCommentSuspend(items, textOf(items)) ?: throw IllegalStateException("No comment posted")

    suspend fun uploadImage(file: MultipartBody.Part): UploadImageResponse =
        uploadImageSuspend(file) ?: throw IllegalStateException("Image not uploaded")

    suspend fun uploadDoubtImage(file: MultipartBody.Part): UploadImageResponse = uploadImage(file)

    fun deleteAnswer(doubtId: String, answerId: String): Single<AppPostNetworkResponse> = api.deleteAnswer(doubtId, answerId)

    fun lorbeFen(doubtId: String): Single<AppPostNetworkResponse> = api.lorbeFen(doubtId)

    fun deleteComment(commentId: String): Single<AppPostNetworkResponse> = api.deleteComment(commentId)

    private companion object {
        const val DASHBOARD_DOUBTS = 3
    }
}

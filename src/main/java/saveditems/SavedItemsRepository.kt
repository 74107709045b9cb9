package saveditems

import android.content.res.Resources
import app.network.api.SavedEntityApi
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedEntityData
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedEntityListData
import com.dornerio.tbapp.models.norraRio.postResponse.PostResponseBody
import com.dornerio.tbapp.models.norraRio.postResponse.PostResponseQuestionBody
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.models.savedItems.SubjectGridParent
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.withContext

/**
 * The student's saved videos: the subjects they are saved under (with counts), the pages of one
 * subject's videos fetched so far, search, and removal. The number of videos held ([getTotalPages])
 * is the paging offset of the next page.
 */
class SavedItemsRepository(private val resources: Resources) : BaseRepository() {

    private val api: SavedEntityApi = retrofit.create(SavedEntityApi::class.java)

    /** Videos removed here whose removal the server may not have taken yet; lists leave them out. */
    val pendingVideoIds: MutableList<String> = mutableListOf()
    private var videos: MutableList<Any> = mutableListOf()
    private var entities: MutableList<Any> = mutableListOf()
    private var notesMap: HashMap<String, Any> = hashMapOf()

    /** The subject grid, then the most recently saved videos. */
    suspend fun getLandingPage(): List<Any> = withContext(ioDispatcher) {
        val subjects = api.getCyroLiaSubjects(0, SUBJECT_PAGE).data.subjects
        val recent = kept(api.getCyroLiaList("", 0, RECENT_PAGE, "").data)
        subjects.forEach { subject ->
            subject.count = subject.count ?: recent.count { it.subjectId == subject.id }
            subject.subTitle = subTitleFor(subject.count)
        }
        entities = recent.toMutableList()
        listOf<Any>(SubjectGridParent(ArrayList(subjects.filter { (it.count ?: 0) > 0 }))) + recent.map(::toItem)
    }

    /** Fetches a subject's videos after the [skip] already held; returns all held so far. */
    suspend fun getCyroLia(
        quesLang: String, subjectId: String, skip: Int, limit: Int, chapterIds: String, subjectName: String
    ): List<Any> = withContext(ioDispatcher) {
        val page = kept(api.getCyroLiaList(subjectId, skip, limit, chapterIds).data)
        page.forEach { if (it.subjectName.isEmpty()) it.subjectName = subjectName }
        if (skip == 0) videos = mutableListOf()
        videos.addAll(page.map(::toItem))
        videos.toList()
    }

    suspend fun searchVideos(subjectId: String, term: String, pageIndex: Int, pageSize: Int): List<Any> =
        withContext(ioDispatcher) { kept(api.searchCyroLia(term, pageIndex * pageSize, pageSize, subjectId).data).map(::toItem) }

    /** Sends the removals; the server takes the video ids comma-separated. */
    suspend fun removeCyroLia(body: PostResponseQuestionBody): PostResponseBody =
        withContext(ioDispatcher) { api.deleteSavedVideo(body.qids.joinToString(",")) }

    fun joinChapterIds(chapterIds: List<String>): String = chapterIds.joinToString(",")

    fun getTotalPages(): Int = videos.size.takeIf { it > 0 } ?: entities.size

    fun getSavedEntitiesList(): MutableList<Any> = entities.toMutableList()

    fun saveVideoList(list: List<Any>) { videos = list.toMutableList() }

    fun saveEntityList(list: List<Any?>) { entities = list.filterNotNull().toMutableList() }

    fun saveNotesMap(map: HashMap<String, Any>) { notesMap = map }

    fun subTitleFor(count: Int?): String = resources.getString(R.string.saved_lessons_count, count ?: 0)

    private fun kept(data: SavedEntityData?): List<SavedEntityListData> =
        data?.videos.orEmpty().filter { it.id !in pendingVideoIds }

    private fun toItem(video: SavedEntityListData) = SavedItemData(
        itemType = "Video", id = video.id, subjectIdsList = arrayListOf(video.subjectId),
        subjectName = video.subjectName, title = video.title, subTitle = video.subjectName
    )

    companion object {
        private const val SUBJECT_PAGE = 50
        private const val RECENT_PAGE = 25
    }
}

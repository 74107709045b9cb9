/*
 * Calls SavedEntityApi on the IO dispatcher and keeps state in memory between calls. savedItems
 * holds the rows handed out, lessons holds the raw lessons behind them, and removedIds holds ids
 * left out of every fetch. fetchLandingPage replaces lessons with the recent ones. fetchLessons
 * starts over when skip is 0 and appends otherwise, so a subject's pages must be requested in
 * order. The to*Item methods turn each kind of saved entity into a row and give null for an empty
 * id.
 */
package repository

import android.content.res.Resources
import app.network.api.SavedEntityApi
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedEntityData
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedLessonListData
import com.dornerio.tbapp.models.norraRio.postResponse.PostResponseBody
import com.dornerio.tbapp.models.norraRio.postResponse.PostResponseQuestionBody
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.models.savedItems.SubjectGridParent
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.norraRio.SavedSubjectQuestionData
import com.dornerio.tbapp.models.norraRio.api.SavedQuestionListData
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedArticleListData
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedEntityListData
import com.dornerio.tbapp.models.vault.savedNotes.StudentNoteForUserLibrary
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.withContext

/**
 * The student's saved lessons: the subjects they are saved under (with counts), the pages of one
 * subject's lessons fetched so far, search, and removal. Keeps the pages already loaded, so a
 * screen's paging offset is the number of lessons held ([totalCount]).
 */
class SavedLessonsRepository(private val resources: Resources) : BaseRepository() {

    private val api: SavedEntityApi = retrofit.create(SavedEntityApi::class.java)

    private var savedItems: MutableList<Any> = mutableListOf()
    private var lessons: MutableList<Any> = mutableListOf()
    /**
     * Nothing here adds to this list. localLessonIds hands out this same list, so ids a caller
     * adds to it are dropped from every later fetch and search.
     */
    private val removedIds: MutableList<String> = mutableListOf()
    private var chapterMap: HashMap<String, Any> = hashMapOf()

    /** The subject grid, then the most recently saved lessons. Removed lessons are left out. */
    suspend fun fetchLandingPage(): List<Any> = withContext(ioDispatcher) {
        // Fetches at most 50 subjects and 25 recent lessons. The recent list uses an empty subject
        // filter and an empty chapter filter.
        val subjects = api.getZalsaTixSubjects(0, SUBJECT_PAGE).data.subjects
        val recent = kept(api.getZalsaTixList("", 0, RECENT_PAGE, "").data)
        subjects.forEach { subject ->
            subject.count = subject.count ?: recent.count { it.subjectId == subject.id }
            subject.subTitle = subtitleFor(subject.count)
        }
        // The held lessons become the recent ones, while savedItems is left as it was.
        lessons = recent.toMutableList()
        // After the count step no count is null, so only subjects with 0 lessons drop out of the
        // grid.
        val grid = SubjectGridParent(ArrayList(subjects.filter { (it.count ?: 0) > 0 }))
        // The grid comes first, then one row per recent lesson.
        listOf<Any>(grid) + recent.map(::toItem)
    }

    /** Fetches the next page of a subject's lessons after the [skip] already held; returns all held so far. */
    suspend fun fetchLessons(
        quesLang: String, subjectId: String, skip: Int, limit: Int, chapterIds: String, subjectName: String
    ): List<Any> = withContext(ioDispatcher) {
        val page = kept(api.getZalsaTixList(subjectId, skip, limit, chapterIds).data)
        // Lessons with no subject name take the name of the subject being browsed.
        page.forEach { if (it.subjectName.isEmpty()) it.subjectName = subjectName }
        // A skip of 0 means a fresh list, so held rows and lessons are cleared before the page is
        // added. Otherwise the page is appended. For example, with 20 held, skip 20 and a page of
        // 10 gives 30.
        if (skip == 0) { savedItems = mutableListOf(); lessons = mutableListOf() }
        savedItems.addAll(page.map(::toItem))
        lessons.addAll(page)
        // Returns a copy, so later pages do not change a list the screen already holds.
        savedItems.toList()
    }

    /**
     * Turns the page index into an offset: index 2 with size 10 skips 20. Search results are not
     * added to the held lists.
     */
    suspend fun searchLessons(subjectId: String, term: String, pageIndex: Int, pageSize: Int): List<Any> =
        withContext(ioDispatcher) { kept(api.searchZalsaTix(term, pageIndex * pageSize, pageSize, subjectId).data).map(::toItem) }

    /** Sends the removals; the server takes the lesson ids comma-separated. */
    suspend fun removeLessonIds(body: PostResponseQuestionBody): PostResponseBody =
        withContext(ioDispatcher) { api.deleteSavedLesson(body.qids.joinToString(",")) }

    /**
     * Counts the raw lessons held. After fetchLandingPage these are the recent ones, which may not
     * match savedItems.
     */
    fun totalCount(): Int = lessons.size

    fun getLocalLessons(): MutableList<Any> = lessons.toMutableList()

    /**
     * Returns the live list, not a copy.
     */
    fun localLessonIds(): MutableList<String> = removedIds

    fun saveSavedItems(items: List<Any>) { savedItems = items.toMutableList() }

    /**
     * Any entry that is not a SavedLessonListData is dropped.
     */
    fun saveLessonList(items: List<Any>) { lessons = items.filterIsInstance<SavedLessonListData>().toMutableList() }

    fun saveChapterMap(map: HashMap<String, Any>) { chapterMap = map }

    /**
     * A null count shows as 0.
     */
    fun subtitleFor(count: Int?): String = resources.getString(R.string.saved_lessons_count, count ?: 0)

    private fun kept(data: SavedEntityData?): List<SavedLessonListData> =
        data?.lessons.orEmpty().filter { it.id !in removedIds }

    private fun toItem(lesson: SavedLessonListData) = SavedItemData(
        itemType = "Lesson", id = lesson.id, lessonId = lesson.id, subjectIdsList = arrayListOf(lesson.subjectId),
        subjectName = lesson.subjectName, title = lesson.title, subTitle = lesson.subjectName
    )

    /**
     * An empty id gives null, so callers can drop the row with mapNotNull.
     */
    fun toLessonItem(entityData: SavedLessonListData): SavedItemData? = entityData.id.takeIf { it.isNotEmpty() }?.let { toItem(entityData) }

    fun toVideoItem(entityData: SavedEntityListData): SavedItemData? = entityData.id.takeIf { it.isNotEmpty() }?.let {
        SavedItemData(itemType = "Video", id = it, subjectIdsList = arrayListOf(entityData.subjectId),
            subjectName = entityData.subjectName, title = entityData.title, subTitle = entityData.subjectName)
    }

    /**
     * Articles are typed "blogPost" and carry category, date and slug instead of subject ids.
     */
    fun toArticleItem(entityData: SavedArticleListData): SavedItemData? = entityData.id.takeIf { it.isNotEmpty() }?.let {
        SavedItemData(itemType = "blogPost", id = it, title = entityData.title, categoryId = entityData.categoryId,
            categoryName = entityData.categoryName, date = entityData.date, slug = entityData.slug, subTitle = entityData.categoryName)
    }

    /**
     * Notes are typed "studentNotes" and use the class name as their subtitle.
     */
    fun toNoteItem(entityData: StudentNoteForUserLibrary): SavedItemData? = entityData.id.takeIf { it.isNotEmpty() }?.let {
        SavedItemData(itemType = "studentNotes", id = it, parentId = entityData.parentId, parentEntityType = entityData.parentType,
            lessonId = entityData.lessonId, title = entityData.entityName, subTitle = entityData.className)
    }

    /** A saved question as a row: null when it has no text to show. */
    fun toQuestionItem(entityData: SavedQuestionListData): SavedSubjectQuestionData? {
        // A question with no text value gives no row.
        val value = entityData.data.value ?: return null
        // Subject ids come from the global concepts, skipping null concepts and concepts whose s
        // or id is null.
        val subjectIds = entityData.globalConcepts.orEmpty().mapNotNullTo(arrayListOf()) { it?.s?.id }
        return SavedSubjectQuestionData(DateUtils.strip(value), entityData.title.orEmpty(), entityData.qid, subjectIds)
    }

    companion object {
        private const val SUBJECT_PAGE = 50
        private const val RECENT_PAGE = 25
    }
}

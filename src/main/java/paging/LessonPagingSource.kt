package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.network.api.MasterclassApi

/**
 * Lessons of one [type] for a course ([isCourse]) or a target, a page at a time; [itemLimit] above
 * zero caps how many come in all. Each lesson carries the server time of its page.
 */
class LessonPagingSource(
    private val service: MasterclassApi,
    private val itemLimit: Int,
    private val type: String,
    private val targetId: String,
    private val isCourse: Boolean
) : PagingSource<Int, Any>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        val skip = params.key ?: 0
        val limit = if (itemLimit > 0) minOf(params.loadSize, itemLimit - skip) else params.loadSize
        if (limit <= 0) return LoadResult.Page(emptyList(), null, null)
        return try {
            val model = if (isCourse) service.getAllLessonsByCourseId(targetId, type, skip, limit)
            else service.getAllLessonsByTargetId(targetId, type, skip, limit)
            val lessons = model.details.lessons.onEach { it.curTime = model.curTime }
            LoadResult.Page(
                data = lessons,
                prevKey = if (skip == 0) null else maxOf(0, skip - params.loadSize),
                nextKey = if (lessons.size < limit) null else skip + lessons.size
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
}

package masterclass

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.network.api.MasterclassApi

/**
 * A masterclass series' lessons of one [type], a page at a time from [startSkip]; with
 * [includeUpcoming] the upcoming lessons come too. Each lesson carries the server time of its page.
 */
class MasterclassPagingSource(
    private val service: MasterclassApi,
    private val masterclassId: String,
    private val type: String,
    private val startSkip: Int,
    private val includeUpcoming: Boolean
) : PagingSource<Int, Any>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        val skip = params.key ?: startSkip
        return try {
            val lessonType = if (includeUpcoming) "$type,upcoming" else type
            val model = service.getLessonsOfASeries(masterclassId, lessonType, skip, params.loadSize)
            val lessons = model.details.lessons.orEmpty().onEach { it.curTime = model.curTime }
            LoadResult.Page(
                data = lessons,
                prevKey = if (skip == startSkip) null else maxOf(startSkip, skip - params.loadSize),
                nextKey = if (lessons.size < params.loadSize) null else skip + lessons.size
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
}

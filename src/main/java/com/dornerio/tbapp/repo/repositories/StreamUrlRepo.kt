package com.dornerio.tbapp.repo.repositories

import app.network.api.CourseApi
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/** The HLS URL a class entity currently streams ("" when the server has none). */
class StreamUrlRepo : BaseRepository() {

    private val courseApi: CourseApi = retrofit.create(CourseApi::class.java)

    suspend fun fetchStreamUrl(entityId: String): String =
        withContext(getIoDispatcher()) { courseApi.getLiveStreamM3u8(entityId).data?.m3u8 ?: "" }
}

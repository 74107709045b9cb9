package com.dornerio.tbapp.repo.repositories

import app.network.api.DoubtTagApi
import com.dornerio.tbapp.models.dnd.DoubtChapterResponse
import com.dornerio.tbapp.models.dnd.tag.DoubtTagResponse
import com.dornerio.tbapp.models.dnd.tag.DoubtTagSearchResponse
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/** The tags a doubt can carry: suggested ones, a subject's chapters, and a term search. */
class DoubtTagRepository : BaseRepository() {

    private val api: DoubtTagApi = retrofit.create(DoubtTagApi::class.java)

    suspend fun getDoubtTags(): DoubtTagResponse = withContext(ioDispatcher) { api.getDoubtTagSuggestions() }

    /** The chapters under the subject tag [id]. */
    suspend fun getRelatedTags(id: String): DoubtChapterResponse = withContext(ioDispatcher) { api.getDoubtChapters(id) }

    suspend fun getSearchTags(term: String): DoubtTagSearchResponse = withContext(ioDispatcher) { api.searchDoubtTags(term) }
}

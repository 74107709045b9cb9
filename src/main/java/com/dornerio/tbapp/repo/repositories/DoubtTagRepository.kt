package com.dornerio.tbapp.repo.repositories

import app.network.api.DoubtTagApi
import com.dornerio.tbapp.models.dnd.tag.DoubtTag
import com.dornerio.tbapp.models.dnd.tag.DoubtTagHeading
import com.dornerio.tbapp.models.dnd.tag.DoubtTags
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.withContext

/**
 * The tags a doubt can carry: suggested ones, a subject's chapters, and a term search. Each result is
 * the list the tag screen shows: a DoubtTagHeading followed by the DoubtTags of its group.
 */
class DoubtTagRepository : BaseRepository() {

    private val api: DoubtTagApi = retrofit.create(DoubtTagApi::class.java)

    suspend fun getDoubtTags(): ArrayList<Any> =
        withContext(ioDispatcher) { grouped(api.getDoubtTagSuggestions().data?.tags, "SUGGESTION", "OTHER") }

    /** The chapters under the subject tag [id]. */
    suspend fun getRelatedTags(id: String): ArrayList<Any> =
        withContext(ioDispatcher) { grouped(api.getDoubtChapters(id).data?.chapters, "RELATED") }

    suspend fun getSearchTags(term: String): ArrayList<Any> =
        withContext(ioDispatcher) { grouped(api.searchDoubtTags(term).data?.tags, "SEARCH") }

    /** Tags without a group go to the first of [types]; empty groups are left out. */
    private fun grouped(tags: List<DoubtTag>?, vararg types: String): ArrayList<Any> {
        val list = ArrayList<Any>()
        for (type in types) {
            val group = tags.orEmpty().filter { it.tagType.ifEmpty { types[0] } == type || types.size == 1 }
            if (group.isEmpty()) continue
            group.forEach { it.tagType = type }
            list.add(DoubtTagHeading(type, HEADINGS.getValue(type)))
            list.add(DoubtTags(type, ArrayList(group)))
        }
        return list
    }

    private companion object {
        val HEADINGS = mapOf(
            "SUGGESTION" to R.string.doubt_tags_suggested,
            "OTHER" to R.string.doubt_tags_other,
            "RELATED" to R.string.doubt_tags_related,
            "SEARCH" to R.string.doubt_tags_search
        )
    }
}

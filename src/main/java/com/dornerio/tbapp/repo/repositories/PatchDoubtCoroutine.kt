/*
 * Updates a doubt's tags. The repository converts the tag list to its post form, a PostDoubtBody
 * is built with only tags given, and that body is sent as an update for doubtId.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.dnd.tag.DoubtTag
import com.dornerio.tbapp.models.doubts.DoubtResponse
import com.dornerio.tbapp.models.doubts.PostDoubtBody

class PatchDoubtCoroutine(
    private val repo: DoubtRepository,
    private val tags: ArrayList<DoubtTag>,
    private val doubtId: String
) {
    suspend operator fun invoke(): DoubtResponse {
        val tagsBody = repo.toPostTags(tags)
        val body = PostDoubtBody(tags = tagsBody)
        return repo.api.updateDoubt(doubtId = doubtId, postDoubtBody = body)
    }
}

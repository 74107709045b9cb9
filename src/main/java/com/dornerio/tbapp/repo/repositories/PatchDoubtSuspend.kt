/*
 * Sends a doubt update that carries only a new tag selection: a fresh PostDoubtBody gets the given
 * tag list and is passed to updateDoubt for doubtId, whose response is returned.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.doubts.DoubtResponse
import com.dornerio.tbapp.models.doubts.PostDoubtBody
import com.dornerio.tbapp.models.doubts.SelectedDoubtTag

suspend fun DoubtsRepo.patchDoubtSuspend(
    doubtTagList: ArrayList<SelectedDoubtTag>,
    doubtId: String
): DoubtResponse {
    return getDoubtApi()
        .updateDoubt(
            doubtId = doubtId,
            postDoubtBody = PostDoubtBody().let {
                it.selectedDoubtTagList = doubtTagList
                return@let it
            })
}

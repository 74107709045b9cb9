/*
 * Loads a page of the student's doubts without any tag ids, logging each request at error level
 * before the call.
 */
package com.dornerio.tbapp.repo.repositories

import android.util.Log
import com.dornerio.tbapp.models.misc.DoubtsResponse

suspend fun AllDoubtsNoTagsFetch(repo: DoubtsRepo, type: String, screen: String, page: Int, limit: Int, sort: String, filter: String): DoubtsResponse {
    Log.e("Doubts Repo", "Get My Doubts API call with no tagIDs")
    // The exam id argument is sent as an empty string here.
    return repo.getDoubtApi().getMyDoubts(type, screen, page, limit, sort, repo.getStudentId(), "", filter)
}

/*
 * Loads a page of doubts through repo.fetchDoubts without tag ids, logging each request at error
 * level first.
 */
package com.dornerio.tbapp.repo.repositories

import android.util.Log
import com.dornerio.tbapp.models.misc.DoubtsResponse

suspend fun AllGlobalDoubtsNoTagsFetch(repo: DoubtsRepo, type: String, screen: String, page: Int, limit: Int, sort: String, filter: String, extra: String): DoubtsResponse {
    Log.e("Doubts Repo", "All global doubts API call with no tagIds")
    // The exam id slot is sent empty, with filter and extra passed last.
    return repo.fetchDoubts(type, screen, page, limit, sort, repo.getStudentId(), "", filter, extra)
}

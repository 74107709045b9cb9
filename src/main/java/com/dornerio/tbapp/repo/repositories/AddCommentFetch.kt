/*
 * Fetches one answer, addressed by both doubt id and answer id, through the repo's doubt API.
 */
package com.dornerio.tbapp.repo.repositories

suspend fun AddCommentFetch(repo: DoubtsRepo, doubtId: String, answerId: String) = repo.getDoubtApi().getAnswer(doubtId, answerId)

/*
 * Fetches a single doubt by its id through the repo's doubt API.
 */
package com.dornerio.tbapp.repo.repositories

suspend fun AddAnswerFetch(repo: DoubtsRepo, doubtId: String) = repo.getDoubtApi().getDoubt(doubtId)

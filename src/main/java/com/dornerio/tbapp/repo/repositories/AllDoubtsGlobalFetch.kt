/*
 * Loads a page of doubts for one tag through repo.fetchDoubts, adding the student and exam ids.
 */
package com.dornerio.tbapp.repo.repositories

suspend fun AllDoubtsGlobalFetch(repo: DoubtsRepo, tagId: String, type: String, page: Int, limit: Int, sort: String, subjectFilter: String, filter: String) = repo.fetchDoubts(tagId, type, page, limit, sort, repo.getStudentId(), repo.getExamId(), subjectFilter, filter)

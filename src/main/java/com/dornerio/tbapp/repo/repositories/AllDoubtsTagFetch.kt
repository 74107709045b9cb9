package com.dornerio.tbapp.repo.repositories

/**
 * Tag-scoped list that sends only the student id, with no exam id.
 */
suspend fun AllDoubtsTagFetch(repo: DoubtsRepo, tagId: String, type: String, page: Int, limit: Int, sort: String) = repo.getDoubtApi().getDoubts(tagId, type, page, limit, sort, repo.getStudentId())

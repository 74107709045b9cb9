/*
 * Loads a sorted, filtered page of the student's doubts for the current exam, with student and
 * exam ids taken from the repo.
 */
package com.dornerio.tbapp.repo.repositories

/**
 * On the "Exam Screen" the first argument is always "target", whatever tabTarget holds.
 */
suspend fun AllDoubtsFetch(repo: DoubtsRepo, screen: String, tabTarget: String, type: String, page: Int, limit: Int, sort: String, filter: String) = repo.getDoubtApi().getMyDoubts(if (screen == "Exam Screen") "target" else tabTarget, type, page, limit, sort, repo.getStudentId(), repo.getExamId(), filter)

/*
 * Fetches the student's targets through a repository method rather than its service, returning the
 * response unchanged.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.students.StudentTargetsResponse

class StudentTargetsFetch(private val repo: PreviousYearPaperRepo) {

    suspend fun fetch(): StudentTargetsResponse {
        return repo.getStudentTargets()
    }
}

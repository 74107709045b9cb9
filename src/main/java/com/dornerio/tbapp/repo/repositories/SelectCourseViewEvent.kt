/*
 * Forwards a student location update to a new UserDataRepo on each call and returns its Single
 * unchanged.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.dashboard.StudentLocation
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single

class SelectCourseViewEvent : BaseRepository() {

    fun updateStudentLocation(studentLocation: StudentLocation): Single<Any> {
        return UserDataRepo().updateStudentLocation(studentLocation)
    }
}

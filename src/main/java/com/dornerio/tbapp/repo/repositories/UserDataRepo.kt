/*
 * Wraps the student API service built from the shared Retrofit instance. Each endpoint is exposed
 * either as a suspend function for coroutine callers or as an RxJava Single. Arguments pass
 * straight through, some under different parameter names, and no state is kept beyond the service.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.dashboard.StudentLocation
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.events.UserPassDetailsData
import com.dornerio.tbapp.models.events.UserStatsResponse
import com.dornerio.tbapp.models.leaderboard.LeaderBoardResponse
import com.dornerio.tbapp.models.tbSelect.premium.TbSelectUserPremiumStatusResponse
import com.dornerio.tbapp.models.ui.CalveVioResponse
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single
import app.network.api.StudentApi

class UserDataRepo : BaseRepository() {
    private val service = retrofit.create(StudentApi::class.java)

    // suspending function for getting student details
    suspend fun getStudentDetails(): EventGsonStudent {
        return service.getAsyncStudent()
    }

    // suspend function for User pass details
    suspend fun getUserPassDetails(): UserPassDetailsData {
        return service.getPassDetails()
    }

    /**
     * testId is sent as the skip value, with an empty first argument.
     */
    suspend fun getCalveVio(testId: Long): CalveVioResponse {
        return service.getAttemptedLiveTests("", skip = testId)
    }

    /**
     * Arguments are renamed on the way: testId becomes skip, pageId becomes limit, isAsc becomes
     * isQuiz and filter becomes targetId. A null filter is passed on as null.
     */
    suspend fun getCalveVioFiltered(
        testId: Long,
        isAsc: Boolean,
        filter: String?,
        pageId: Int
    ): CalveVioResponse {
        return service.getTestSubmissions(
            "",
            skip = testId,
            limit = pageId,
            isQuiz = isAsc,
            targetId = filter
        )
    }

    fun getLeaderBoard(): Single<LeaderBoardResponse> {
        return service.getReferralLeaderboard(projection = leaderBoardFields)
    }

    /**
     * The map is an identity, so this emits exactly what getUserPassDetailsStream emits.
     */
    fun getUserPassDetailsMapped(): Single<UserPassDetailsData> {
        return getUserPassDetailsStream().map { it }
    }
    fun getUserPassDetailsStream(): Single<UserPassDetailsData> {
        return service.getUserPassDetails();
    }

    fun getUserStats(): Single<UserStatsResponse> {
        return service.getDoubtStats()
    }

    /**
     * Callers that omit the flag query with isReferral false.
     */
    suspend fun getPremiumStatus(isReferral: Boolean = false): TbSelectUserPremiumStatusResponse {
        return service.getPremiumStatus(isReferral)
    }


    /**
     * Only the latitude, longitude and timestamp of the location are sent.
     */
    fun updateStudentLocation(studentLocation:StudentLocation): Single<Any> {
        return service.postLocation(studentLocation.lat, studentLocation.lng, studentLocation.timeStamp)
    }


    /**
     * A projection sent with the leaderboard request. It selects the same seven fields for the
     * leaderboard details and the student details, and the getter returns it on each access.
     */
    private val leaderBoardFields: String
        get() {
            return """{"leaderBoardDetails":{"count":1,"name":1,"image":1,"point":1,"rank":1,"sid":1,"sum":1},"studentDetails":{"count":1,"name":1,"image":1,"point":1,"rank":1,"sid":1,"sum":1}}"""
        }
}

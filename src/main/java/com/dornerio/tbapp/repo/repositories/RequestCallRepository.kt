package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.reqCall.response.CommonResponseWithMessageOnly
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext
import services.StudentsService

/** Asks for a call back on the student's phone about what they were watching. */
class RequestCallRepository : BaseRepository() {
    private val service = getRetrofit().create(StudentsService::class.java)

    suspend fun postPhoneCall(mobile: String, title: String, category: String, source: String): CommonResponseWithMessageOnly =
        withContext(getIoDispatcher()) {
            service.requestPhoneCall(mapOf("mobile" to mobile, "title" to title, "category" to category, "source" to source))
        }
}

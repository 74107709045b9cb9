package app.attempted

import android.content.res.Resources
import com.dornerio.tbapp.models.common.DeleteTargetResponse
import com.dornerio.tbapp.models.common.PostTargetResponse
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext
import services.StudentsService

/** Enrolling in and leaving one target (exam) from an exam list; [targetId] may list several, comma-separated. */
class TargetApiService(val resources: Resources) : BaseRepository() {

    private val service: StudentsService = retrofit.create(StudentsService::class.java)

    suspend fun deleteTarget(targetId: String?): DeleteTargetResponse =
        withContext(ioDispatcher) { service.deleteTargets(targetId.orEmpty()) }

    suspend fun postTarget(targetId: String?): PostTargetResponse =
        withContext(ioDispatcher) { service.postTargets(targetId.orEmpty()) }
}

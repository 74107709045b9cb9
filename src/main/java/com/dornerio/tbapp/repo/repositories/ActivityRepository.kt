package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single

/**
 * A course's activity as its schedule screens show it: the student's next activity and the offline
 * download state of each video row.
 */
class ActivityRepository(
    private val resources: Resources,
    private val isSkillCourse: Boolean = false
) : BaseRepository() {

    private val dashboardRepo = SelvoLiaDashboardRepo()
    private val configDao by lazy { AppDatabase.getInstance().videoDownloadConfigDao() }

    suspend fun getNextActivityData(courseId: String): CurrentActivityData =
        dashboardRepo.fetchNextActivityData(courseId)

    /** The same list with each module row's download state and progress read from its saved download. */
    fun updateModuleDownloadState(items: ArrayList<Any>): Single<ArrayList<Any>> = Single.fromCallable {
        items.forEach { item ->
            if (item is ModuleItemViewType) {
                val saved = configDao.getDownloadConfig(item.id)
                item.downloadState = saved?.isDownloaded ?: -1
                item.downloadProgress = saved?.moduleType?.downloadProgress ?: 0
            }
        }
        items
    }
}

package com.dornerio.tbapp.android.modulelist

import android.content.res.Resources
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single

/**
 * A course section's module list, and the download state of its video rows read from the saved
 * downloads.
 */
open class ModuleListRepo(protected val resources: Resources) : BaseRepository() {

    private val service: ModuleListService = retrofit.create(ModuleListService::class.java)

    /** The modules of one section of a course the student has not bought. */
    fun getUnpurchasedModuleList(courseId: String, sectionId: String): Single<ModuleListResponse> =
        service.getModuleList(courseId, sectionId)

    /** Sets each module row's download state from its saved download, if any; other items pass as they are. */
    fun updateModuleDownloadState(modules: ArrayList<Any>): Single<ArrayList<Any>> = Single.fromCallable {
        val dao = AppDatabase.getInstance().videoDownloadConfigDao()
        for (item in modules) {
            if (item is ModuleItemViewType && item.id.isNotEmpty()) {
                item.downloadState = dao.getDownloadConfig(item.id)?.isDownloaded ?: -1
            }
        }
        modules
    }
}

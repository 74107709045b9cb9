/*
 * Records viewing sessions of a video as paired wall-clock and player-position timestamps, turns
 * them into VideoProgress items, and either stores them through videoModuleDao or sends them to
 * the progress API. recordVideoStart and recordVideoStop fill four parallel lists by index,
 * buildVideoProgressList reads them, and clearTimestamps empties them. Separately,
 * getEntityDetails fetches a video entity and stamps it with watch progress read from
 * ClassProgressRepo.
 */
package com.dornerio.tbapp.repo.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.misc.VideoModule
import com.dornerio.tbapp.models.misc.VideoModuleProgressResponse
import com.dornerio.tbapp.models.misc.VideoProgress
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import app.data.VideoModuleDao
import app.network.api.MasterclassApi2
import app.network.api.VideoProgressService
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import io.reactivex.Single

class VideoModuleProgressRepo : BaseRepository() {

    private val entityApi: MasterclassApi2 = retrofit.create(
        MasterclassApi2::class.java
    )

    private val progressApi: VideoProgressService = retrofit.create(
        VideoProgressService::class.java
    )

    private var videoModuleDao: VideoModuleDao = AppDatabase.Companion.getInstance().videoModuleDao()

    /**
     * Wall-clock milliseconds; entry i of this list and of stopTimestamps bound session i.
     */
    private val startTimestamps = ArrayList<Long?>()
    private val stopTimestamps = ArrayList<Long?>()
    /**
     * Player positions supplied by callers; these lists are read by the same index as the
     * wall-clock lists, but only get entries for non-null arguments.
     */
    private val videoStartTimes = ArrayList<Long>()
    private val videoStopTimes = ArrayList<Long>()
    private val progressStore = ClassProgressRepo()



    private fun buildVideoProgressList(
        videoId: String?,
        classId: String?,
        lessonId: String?,
        parentId: String?,
        parentType: String?
    ): ArrayList<VideoProgress> {
        val videoProgressList = ArrayList<VideoProgress>()
        try {
            // Close any sessions still open with the current time.
            if (startTimestamps.size > stopTimestamps.size) {
                // Adds one stop per unmatched start, e.g. 3 starts and 1 stop gives 2 new stops
                // with the current time.
                for (i in startTimestamps.size-stopTimestamps.size downTo  1) {
                    stopTimestamps.add(System.currentTimeMillis())
                }
            }
            if (startTimestamps.size > 0) {
                // Bounded by videoStartTimes too, so a session whose start position was null is
                // not emitted.
                for (i in 0 until minOf(startTimestamps.size, videoStartTimes.size)) {
                    // Sessions shorter than a whole second are dropped: starts at 12345678 ms and
                    // stops at 12345999 ms both give 12345 s.
                    if ((startTimestamps[i]?.div(1000)) == (stopTimestamps[i]?.div(1000))) {
                        continue
                    }
                    videoProgressList.add(
                        VideoProgress(
                            videoId,
                            classId,
                            videoStartTimes[i],
                            videoStopTimes[i],
                            startTimestamps[i]?.div(1000),
                            stopTimestamps[i]?.div(1000),
                            lessonId,
                            parentType
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // On any exception the items built so far are still returned.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return videoProgressList
    }

    private fun saveWatchProgress(
        classId: String?,
        videoId: String?,
        lessonId: String?,
        parentId: String?,
        parentType: String?
    ) {
        // Progress is written only when ClassProgressRepo has a summary for the class; the value
        // written is the latest player stop position.
        val classSummary = progressStore.getClassSummary(classId)
        if (classSummary != null && lastStopTime != null) {
            val watchProgress = lastStopTime
            progressStore.updateWatchProgress(
                classId,
                videoId,
                watchProgress
            )

        }
    }

    /**
     * The only reset of the four lists; without it, later builds include earlier sessions again.
     */
    fun clearTimestamps() {
        startTimestamps.clear()
        stopTimestamps.clear()
        videoStartTimes.clear()
        videoStopTimes.clear()
    }
    fun saveProgressLocally(classId: String, moduleId: String,lessonId: String,parentId: String, parentType: String): Single<Boolean> {
        // Runs on whichever scheduler subscribes and emits true even when no sessions were stored;
        // moduleId is used as the video ID.
        return Single.create {
            val videoProgressList = buildVideoProgressList(moduleId, classId,lessonId,parentId,parentType)
            if (videoProgressList.isNotEmpty()) {

                val videoModule = VideoModule(
                    System.currentTimeMillis(),
                    videoProgressList,
                    classId,
                    MySharedPreferences.getUserId(),
                    moduleId,
                    lessonId,
                    parentId,
                    parentType
                )
                videoModuleDao.insertVideoModule(videoModule)
            }
            it.onSuccess(true)
        }
    }

    fun updateVideoModule(videoModule: VideoModule) {
        videoModuleDao.insertVideoModule(videoModule)
    }

    fun getVideoModules(): List<VideoModule> {
        return videoModuleDao.getVideoModules()
    }


    fun recordVideoStart(startTime: Long?) {
        // A new start is taken only when no session is open, so repeated starts are ignored.
        if (startTimestamps.size == 0 || startTimestamps.size == stopTimestamps.size) {
            startTimestamps.add(System.currentTimeMillis())
            if (startTime != null) {
                videoStartTimes.add(startTime)
            }
        }
    }

    fun recordVideoStop(stopTime: Long?) {
        // Ignored when no session is open.
        if (stopTimestamps.size == startTimestamps.size) {
            return
        }
        stopTimestamps.add(System.currentTimeMillis())
        // The player stop is appended only while a player start is unmatched.
        if (videoStartTimes.size != videoStopTimes.size) {
            if (stopTime != null) {
                videoStopTimes.add(stopTime)
            }
        }
    }

    /**
     * Returns 0 when no player stop has been recorded.
     */
    val lastStopTime: Long
        get() = if (videoStopTimes.size > 0) videoStopTimes[videoStopTimes.size - 1] else 0L


    fun uploadVideoModuleProgress(videoModule: VideoModule): Single<VideoModuleProgressResponse> {
        return progressApi.syncVideoProgressRx(videoModule.videoProgressList)
    }

    suspend fun postVideoModuleProgress(
        classId: String?,
        videoId: String?,
        lessonId: String?,
        parentId: String?,
        parentType: String?
    ): VideoModuleProgressResponse? {
        val videoProgressList = buildVideoProgressList(videoId, classId,lessonId,parentId,parentType)
        if (videoProgressList.isEmpty()) {
            return null
        }
        // A null parentId or parentType counts as non-empty here.
        if (parentId != "" && parentType != "") {
            saveWatchProgress(
                classId,
                videoId,
                lessonId,
                parentId,
                parentType
            )
        }
        if (videoProgressList.size > 0) {
            return progressApi.syncVideoProgress(videoProgressList)
        }
        return null
    }

    private fun setWatchProgress(
        entityInfo: CourseModuleResponse?,
        classSummary: Long
    ): CourseModuleResponse? {
        // Mutates the response in place rather than copying it; a failed or null response yields
        // null.
        return if (entityInfo != null && entityInfo.success) {
            entityInfo.data.entity.watchProgress = classSummary
            entityInfo
        } else null
    }

    suspend fun getEntityDetails(
        classId: String?,
        videoId: String?,
        lessonId: String?,
        parentId: String?
    ) : CourseModuleResponse? {
        return withContext(ioDispatcher) {
            // Each async is awaited at once, so the progress lookup finishes before the network
            // call starts; a lookup failure falls back to 0.
            val classSummary = async {
                try {
                    progressStore.getVideoWatchProgress(
                        videoId,
                        classId,
                        parentId,
                        true
                    )
                } catch (e: Exception) {
                    0L
                }
            }.await()

            // Any network failure becomes null, making the whole call return null.
            val entityInfo = async {
                try {
                    entityApi.getVideo(classId, videoId, lessonId, parentId)
                } catch (e: Exception) {
                    return@async null
                }
            }.await()

            return@withContext setWatchProgress(entityInfo, classSummary)
        }
    }
}

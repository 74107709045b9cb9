/*
 * Backs a video player screen with two observable results: the player data loaded from the
 * repository and the details of the course entity being watched. Both are filled by coroutines on
 * viewModelScope that catch exceptions and publish Error instead. Progress tracking goes through
 * one progress repo instance that this class keeps. startProgressTracking and stopProgressTracking
 * forward module ids to it. postVideoModuleProgress uploads progress and clears its timestamps,
 * and if the upload throws it saves progress locally through an Rx chain instead.
 */
package video.player.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.videoPlayer.VideoPlayerBundle
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.repo.repositories.VideoModuleProgressRepo
import com.dornerio.tbapp.repo.repositories.VideoPlayerRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoPlayerViewModel(
    private val repo: VideoPlayerRepository,
    application: Application
) : AndroidViewModel(application) {

    private val videoModuleProgressRepo = VideoModuleProgressRepo()
    private val playerDataResult = MutableLiveData<RequestResult<Any>>()
    private val entityDetails = MutableLiveData<RequestResult<CourseModuleResponse>>()

    fun getEntityDetailsResult(): LiveData<RequestResult<CourseModuleResponse>> = entityDetails
    fun getPlayerData(): MutableLiveData<RequestResult<Any>> = playerDataResult

    private suspend fun initVideoPlayerData(bundle: VideoPlayerBundle?){
        // Any exception from the repository call propagates to the catch in init, which publishes
        // it as Error.
        playerDataResult.value = RequestResult.Success(repo.getVideoPlayerData(bundle))
    }

    @SuppressLint("CheckResult")
    private fun reportProgress(classId: String, moduleId: String, lessonId: String, parentId: String, parentType: String){
        // If the returned stream is null nothing runs; on completion timestamps are cleared, and
        // errors are dropped.
        videoModuleProgressRepo.saveProgressLocally(classId, moduleId, lessonId, parentId, parentType)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({videoModuleProgressRepo.clearTimestamps()},{})
    }

    fun getEntityDetails(videoId: String, parentId: String, parentType: String, lessonId: String) {
        // Loading is set before the coroutine starts, so observers see it ahead of any result.
        entityDetails.value = RequestResult.Loading(null)

        viewModelScope.launch {
            // The try expression yields Success or Error and is assigned once, on the main thread
            // that viewModelScope dispatches to.
            entityDetails.value = try {
                val response: CourseModuleResponse? = videoModuleProgressRepo.getEntityDetails(videoId, parentId, parentType, lessonId)
                // A null response and a response with success false both become Error.
                if (response != null && response.success) {
                    RequestResult.Success(response)
                } else {
                    RequestResult.Error(Exception(""))
                }
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }

    fun init(videoPlayerBundle: VideoPlayerBundle) {
        viewModelScope.launch {
            try {
                // Connectivity is checked once up front, so without a network the repository is
                // never called.
                if (NetworkUtils.isNetworkAvailable(getApplication())) {
                    initVideoPlayerData(videoPlayerBundle)
                } else {
                    playerDataResult.value = RequestResult.Error(
                        Throwable("No internet connection")
                    )
                }
            } catch (e: Exception) {
                playerDataResult.value = RequestResult.Error(e)
            }
        }
    }

    fun startProgressTracking(moduleId: Long?) {
        videoModuleProgressRepo.recordVideoStart(moduleId)
    }

    fun stopProgressTracking(moduleId: Long?) {
        videoModuleProgressRepo.recordVideoStop(moduleId)
    }

    fun postVideoModuleProgress(classId: String, moduleId: String, lessonId: String, parentId: String, parentType: String) {
        // Started outside viewModelScope, so the upload is not cancelled when this ViewModel is
        // cleared.
        GlobalScope.launch {
            try {
                videoModuleProgressRepo.postVideoModuleProgress(classId, moduleId, lessonId, parentId, parentType)
                // Timestamps are cleared only after the upload returns without throwing.
                videoModuleProgressRepo.clearTimestamps()
            } catch (e: Exception) {
                e.printStackTrace()
                // Retry the upload through the Rx path
                reportProgress(classId, moduleId, lessonId, parentId, parentType)
            }
        }
    }
}

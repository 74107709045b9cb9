package videos

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.models.ixbeVex.model.VideoInfo
import com.dornerio.tbapp.repo.repositories.VideoRepo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * One video's page: its details (VideoInfo, then the instructor) as the list, and the video's
 * player id on the play event once they arrive. The screen sets the loading state itself.
 */
class VideoViewModel(private val repository: VideoRepo) : ViewModel() {

    private val loadingState = MutableLiveData<Boolean>()
    private val videoList = MutableLiveData<ArrayList<Any>>()
    private val updatedVideoList = MutableLiveData<ArrayList<Any>>()
    private val error = MutableLiveData<Throwable>()
    private val playVideoEvent = MutableLiveData<String>()
    private val disposables = CompositeDisposable()
    private var currentVideoId = ""

    fun getLoadingState() = loadingState
    fun getVideoList() = videoList
    fun getUpdatedVideoList() = updatedVideoList
    fun getError() = error
    fun getPlayVideoEvent() = playVideoEvent

    fun setCurrentVideoId(videoId: String) {
        currentVideoId = videoId
    }

    /** examId names the exam the page was opened for; the video's details don't depend on it. */
    fun fetchVideos(videoId: String, examId: String) {
        currentVideoId = videoId
        disposables.add(
            repository.getVideoDetail(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items ->
                    videoList.value = items
                    items.filterIsInstance<VideoInfo>().firstOrNull()?.videoId?.let { playVideoEvent.value = it }
                }, { error.value = it })
        )
    }

    override fun onCleared() {
        disposables.clear()
    }
}

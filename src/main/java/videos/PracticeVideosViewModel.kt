/*
 * Loads the video list and paged search results from VideosRepo on the IO scheduler and publishes
 * them on the main thread. videosLiveData and searchResultLiveData each hold either the response
 * model or the Throwable that ended the request, so observers must check the type.
 */
package videos

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.models.ixbeVex.model.Entity
import com.dornerio.tbapp.models.misc.SearchVideos
import com.dornerio.tbapp.models.misc.Videos
import com.dornerio.tbapp.repo.repositories.VideosRepo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * CheckResult is suppressed because the Disposable returned by each subscribe call is dropped.
 */
@SuppressLint("CheckResult")
class PracticeVideosViewModel(private val repository: VideosRepo) :
    ViewModel() {

    val videosLiveData = MutableLiveData<Any>()
    val searchResultLiveData = MutableLiveData<Any>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val titleLiveData = MutableLiveData<String>()

    var entities: ArrayList<Entity> = ArrayList()

    fun loadVideos() {
        // Clears any earlier search result first. postValue delivers the null later on the main
        // thread.
        searchResultLiveData.postValue(null)
        repository.getVideos()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { setVideosResult(it) },
                { setVideosError(it) }
            )
    }

    private fun setVideosResult(videos: Videos) {
        videosLiveData.setValue(videos)
    }

    private fun setVideosError(e: Throwable) {
        videosLiveData.setValue(e)
    }

    fun searchVideos(searchTerm: String, page: Int) {
        // The page size is fixed at 20 items, and page is passed through as given.
        repository.searchVideosByTerm(searchTerm, page, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { setSearchResult(it) },
                { setSearchError(it) }
            )
    }

    private fun setSearchResult(videos: SearchVideos) {
        searchResultLiveData.setValue(videos)
    }

    private fun setSearchError(e: Throwable) {
        searchResultLiveData.setValue(e)
    }
}

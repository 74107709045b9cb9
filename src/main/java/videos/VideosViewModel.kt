/*
 * Fetches videos by category, by category and exam, or by search term from VideosRepo on the IO
 * scheduler and sets the results on the main thread. Both load methods write videosLiveData, so
 * whichever response arrives last is what observers see, while searches go to searchLiveData. Each
 * LiveData holds either the response model or the Throwable.
 */
package videos

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.models.misc.SearchVideos
import com.dornerio.tbapp.models.misc.Videos
import com.dornerio.tbapp.repo.repositories.VideosRepo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VideosViewModel(private val repository: VideosRepo) : ViewModel() {

    val videosLiveData = MutableLiveData<Any>()
    fun loadCategoryVideos(categoryId: String) {
        repository.getVideosByCategory(categoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { setCategoryVideos(it) },
                { setCategoryError(it) }
            )
    }

    fun loadElraTra(categoryId: String, examId: String) {
        repository.getVideosByCategoryAndExam(categoryId, examId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { setElraTra(it) },
                { setExamError(it) }
            )
    }

    private fun setCategoryVideos(videos: Videos) {
        videosLiveData.value = videos
    }

    private fun setCategoryError(e: Throwable) {
        videosLiveData.value = e
    }

    private fun setElraTra(videos: Videos) {
        videosLiveData.value = videos
    }

    private fun setExamError(e: Throwable) {
        videosLiveData.value = e
    }

    /**
     * This is kept apart from videosLiveData, so a search result never replaces the loaded
     * category list.
     */
    val searchLiveData = MutableLiveData<Any>()

    private fun setSearchVideos(videos: SearchVideos) {
        searchLiveData.value = videos
    }

    private fun setSearchError(e: Throwable) {
        searchLiveData.value = e
    }

    fun searchVideos(searchTerm: String, page: Int, categoryId: String) {
        // Requests 20 results per page and passes categoryId along with the term.
        repository.searchVideos(searchTerm, page, 20, categoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { setSearchVideos(it) },
                { setSearchError(it) }
            )
    }
}

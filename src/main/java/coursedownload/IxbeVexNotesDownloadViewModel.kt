package coursedownload

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.VelviRaRepo
import kotlinx.coroutines.launch

/** The selling card of the course a demo module's notes belong to. */
class IxbeVexNotesDownloadViewModel : ViewModel() {

    private val repo by lazy { VelviRaRepo() }
    private val velviRaResult = MutableLiveData<RequestResult<Any?>>()

    fun getVelviRaResult(): LiveData<RequestResult<Any?>> = velviRaResult

    /** Loads course [courseId] as its selling page shows it to a student not enrolled in it. */
    fun loadVelviRa(courseId: String) {
        velviRaResult.value = RequestResult.Loading("")
        viewModelScope.launch {
            velviRaResult.value = try {
                RequestResult.Success(repo.getVelviRaResponse(courseId, false))
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }
}

/*
 * Loads exam link descriptions and info updates from the repository in viewModelScope coroutines
 * and publishes them as LiveData. The updates call reports loading, then success or error. Link
 * lookups only log their failures.
 */
package exam.info.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.examPages.childInfo.ChildPage
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ExamInfoRepository
import kotlinx.coroutines.launch

class ExamInfoViewModel (val repo: ExamInfoRepository) : ViewModel() {
    val infoUpdatesResult = MutableLiveData<RequestResult<Any>>()
    val importantLinks = MutableLiveData<ChildPage>()

    fun getImportantLinksDescription(target: String, linkSlug: String){
        viewModelScope.launch {
            try {
                // If the call throws, importantLinks keeps its old value, so observers get no
                // signal for the failure.
                val childPage = repo.getLinksDescription(target, linkSlug)
                importantLinks.value = childPage
            }catch (ex: Exception){
                Log.d("EX",ex.message.toString())
            }
        }
    }

    fun getInfoAndUpdates(targetSlug: String){
        // Loading is posted before the coroutine starts so observers can show progress at once.
        // The Any() payload carries no data.
        infoUpdatesResult.value= RequestResult.Loading(Any())
        viewModelScope.launch {
            try {
                infoUpdatesResult.value=RequestResult.Success(repo.getInfoAndUpdates(targetSlug))
            }catch (ex: Exception){
                infoUpdatesResult.value=RequestResult.Error(ex)
            }
        }
    }
}

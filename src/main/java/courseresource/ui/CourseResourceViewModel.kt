/*
 * Loads course-resource data through the repository and exposes it to the UI as RequestResult
 * values. loadModuleSections writes Loading, then Success or Error, into the shared
 * resultLiveData, and moduleList reads that value back. loadTabOrder instead returns a new
 * LiveData on each call, which emits a single result.
 */
package courseresource.ui

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.android.courseResource.data.CResourceTabResponse
import com.dornerio.tbapp.android.modulelist.PurchasedModuleListViewModel
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.tbapp.network.RequestResult
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import repository.CourseResourceRepo

class CourseResourceViewModel(
    private val courseResourceRepo: CourseResourceRepo
) : PurchasedModuleListViewModel(TBApplication.getInstance(), courseResourceRepo) {

    /**
     * Used only as the context of the loadTabOrder builder, where it logs any throwable that
     * escapes that block.
     */
    private val exceptionHandler = LogExceptionHandler(CoroutineExceptionHandler)

    private class LogExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("Jamie", ": $exception")
        }
    }

    val resultLiveData = MutableLiveData<RequestResult<Any>>()
    /**
     * Precondition: resultLiveData must hold a Success whose data is a ModuleListViewType, as left
     * by a finished loadModuleSections call.
     */
    val moduleList get() = ((resultLiveData.value as RequestResult.Success<Any>).data as ModuleListViewType).moduleList

    fun loadModuleSections(courseId: String, filterId: String, subjectId: String, moduleType: String) {
        // Set before launching so observers see Loading at once; the coroutine later replaces it
        // with Success or Error.
        resultLiveData.value = RequestResult.Loading("")
        viewModelScope.launch {
            resultLiveData.value = try {
                RequestResult.Success(
                    courseResourceRepo.getModuleListForCourseResource(
                        courseId = courseId,
                        filterId = filterId,
                        subjectId = subjectId,
                        moduleType = moduleType,
                        courseTitle = "",
                        false
                    )
                )
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }

    fun loadTabOrder(
        productId: String,
        moduleType: String,
    ): LiveData<RequestResult<BaseResponse<CResourceTabResponse>>> = liveData(exceptionHandler) {
        val result = try {
            val response = courseResourceRepo.getTabOrder(productId, moduleType)
            // The response's success field is a string, so only the exact text "true" counts as
            // success; any other value becomes an Error with an empty message.
            if (response.success == "true") RequestResult.Success(response)
            else RequestResult.Error(Exception(""))

        } catch (e: Exception) {
            RequestResult.Error(e)
        }
        emit(result)
    }


}

/*
 * Loads the unpurchased module list through an RxJava stream and registers a module through a
 * coroutine, publishing each outcome as Loading, Success or Error in its own LiveData. As a
 * CourseItemActions implementation it also receives item events from the list. A selected bundle
 * is pushed to unpurchasedModulesLiveData, and a clicked bundle is stored before its clickTag is
 * emitted. Rx subscriptions are collected in one CompositeDisposable that onCleared disposes.
 */
package app.modulelist

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.android.modulelist.ModuleListRepo
import com.dornerio.tbapp.models.course.demo.RegisterModuleBody
import com.dornerio.tbapp.models.unpurchasedModuleList.UnpurchasedCourseModuleListBundle
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.StudentsRepo
import app.course.viewholders2.CourseItemActions
import kotlinx.coroutines.launch
import io.reactivex.disposables.CompositeDisposable

class UnpurchasedModuleListViewModel(
    private val moduleListRepo: ModuleListRepo
) : ViewModel(), CourseItemActions {

    val unpurchasedModulesLiveData = MutableLiveData<UnpurchasedCourseModuleListBundle>()

    private val disposables by lazy { CompositeDisposable() }
    val getModuleList: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    val clickTag: MutableLiveData<String?> = MutableLiveData()

    var unpurchasedBundle = UnpurchasedCourseModuleListBundle()

    val registerModuleResponseMLD = MutableLiveData<RequestResult<Any>>()

    private fun onGetModuleListError(e: Throwable) {
        getModuleList.value = RequestResult.Error(e)
    }

    private fun onGetModuleListSuccess(value: Any) {
        getModuleList.value = RequestResult.Success(value)
    }

    fun fetchUnpurchasedModuleList(courseId: String, sectionId: String) {
        getModuleList.value = RequestResult.Loading("")
        // Work runs on the io scheduler and results land on the main thread, where setting
        // LiveData values is allowed. The subscription is kept so onCleared can cancel it.
        disposables.add(
            moduleListRepo.getUnpurchasedModuleList(courseId, sectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onGetModuleListSuccess(it) },
                    { onGetModuleListError(it) }
                )
        )
    }

    fun postRegisterModule(registerModuleBody: RegisterModuleBody) {
        viewModelScope.launch {
            try {
                registerModuleResponseMLD.value = RequestResult.Loading("Registering...")
                val moduleRegisterResponse =
                    StudentsRepo().registerModule(registerModuleBody)
                // The response carries the module id sent in the request, so observers can tell
                // which module was registered.
                moduleRegisterResponse.moduleId = registerModuleBody.mid
                registerModuleResponseMLD.value = RequestResult.Success(moduleRegisterResponse)
            } catch (e: Exception) {
                registerModuleResponseMLD.value = RequestResult.Error(e)
            }
        }
    }

    override fun onModuleBundleSelected(unpurchasedCourseModuleListBundle: UnpurchasedCourseModuleListBundle) {
        this.unpurchasedModulesLiveData.value = unpurchasedCourseModuleListBundle
    }

    override fun onModuleClicked(
        unpurchasedCourseModuleListBundle: UnpurchasedCourseModuleListBundle
    ) {
        // Stored first so an observer of clickTag can read the matching bundle.
        this.unpurchasedBundle = unpurchasedCourseModuleListBundle
        clickTag.value = unpurchasedCourseModuleListBundle.clickTag
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    override fun onItemDismissed() {
        // Do nothing
    }
}

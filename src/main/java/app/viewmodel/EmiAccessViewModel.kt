package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.messages.MessageEvent
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CourseRepository
import kotlinx.coroutines.launch

class EmiAccessViewModel(
    val resources: Resources
) : ViewModel() {

    var selvoLiaLiveData: SelvoLiaModuleBundle = SelvoLiaModuleBundle()
    val paymentResult = MutableLiveData<MessageEvent<RequestResult<Any>>>()
    /**
     * Created on first use, so building the ViewModel makes no repository.
     */
    private val repository by lazy { CourseRepository(resources) }
    val message = MutableLiveData<String>()
    var paymentPending = false

    /** The EMI plan the student picked on the checkout; "-1" is paying in full. */
    val emiOptionId = MutableLiveData<String>()

    fun selectEmiOption(emiId: String) {
        emiOptionId.value = emiId
    }

    fun fetchCourseForInstalment(instalmentDetails: InstalmentDetails) {
        // Loading is set before the launch, so observers see it before any result.
        paymentResult.value = MessageEvent(RequestResult.Loading(""))
        viewModelScope.launch {
            try {
                val courseResponse = repository.getCourseWithCoroutines(
                    courseId = instalmentDetails.productId,
                )
                // A null response is reported as Error with an empty-message Exception.
                courseResponse?.apply {
                    // Instalment details are attached before Success is posted, so observers get
                    // the completed bundle.
                    setInstalmentDetails(instalmentDetails)
                    // viewModelScope runs on the main dispatcher, so setting .value here is
                    // allowed.
                    paymentResult.value = MessageEvent(RequestResult.Success(this))
                } ?: run {
                    paymentResult.value = MessageEvent(RequestResult.Error(Exception("")))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception from the fetch is reported as Error rather than escaping the
                // coroutine.
                paymentResult.value = MessageEvent(RequestResult.Error(e))
            }
        }
    }

    /**
     * Whether modules of an instalment course with a payment due may open anyway. No such access is
     * granted on the device: the check passes once the paid course reloads with nothing due.
     */
    fun hasEmiAccess() = false

    fun isEmiAccessGranted() = hasEmiAccess()

    fun setMessage(msg: String?) {
        message.value = msg
    }
}

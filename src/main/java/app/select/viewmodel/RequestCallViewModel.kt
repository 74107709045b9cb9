package app.select.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.TbSelectRepo
import kotlinx.coroutines.launch

/**
 * State of the request-a-call sheet: the student's stored number, the check of an entered number
 * (ten digits starting 6-9) and the request sent through [repo].
 */
class RequestCallViewModel(private val repo: TbSelectRepo) : ViewModel() {

    val mobileNumberFetched = MutableLiveData<String>()
    val numberChanged = MutableLiveData<String>()
    val validNumber = MutableLiveData<String>()
    val invalidNumber = MutableLiveData<String>()
    val requestResult = MutableLiveData<RequestResult<Any>>()

    /** Whether the number field has had the focus. */
    var mobileInputFocused = false
        private set

    /** The verified number wins over the plain one; a 12-digit "91..." number loses its prefix. */
    fun loadInitialData() {
        val stored = MySharedPreferences.getMobileVerified()?.takeIf { it.isNotEmpty() } ?: MySharedPreferences.getMobile()
        mobileNumberFetched.value = if (stored.length == 12 && stored.startsWith("91")) stored.substring(2) else stored
    }

    fun onMobileInputFocused() {
        mobileInputFocused = true
    }

    /** A valid number that differs from the stored one is reported as changed before it is used. */
    fun validateMobileNumber(mobileNumber: String) {
        if (MOBILE.matches(mobileNumber)) {
            if (mobileNumber != mobileNumberFetched.value) numberChanged.value = mobileNumber
            validNumber.value = mobileNumber
        } else {
            invalidNumber.value = mobileNumber
        }
    }

    fun submitRequest(mobileNumber: String, courseId: String) {
        viewModelScope.launch {
            requestResult.value = try {
                RequestResult.Success(repo.postRequestCall(mobileNumber, courseId, "courseSelling"))
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }

    companion object {
        private val MOBILE = Regex("[6-9][0-9]{9}")
    }
}

package signupviewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.LoginRepository
import events.Event as OneShot
import kotlinx.coroutines.launch
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.models.login.LoginDetailsResponse
import com.dornerio.tbapp.prefs.MySharedPreferences

/**
 * Shared by the sign-up screens (SignUpActivity2 and its fragments): each request and each step of
 * the flow reaches them once through a one-shot value.
 */
class SignUpViewModel : ViewModel() {
    private val repo = LoginRepository()
    val events = MutableLiveData<OneShot<Event>>()
    val loginResult = MutableLiveData<OneShot<RequestResult<Any?>>>()
    val signUpResult = MutableLiveData<OneShot<RequestResult<Any?>>>()

    sealed class Event {
        object SuccessEvent : Event()
        object RetryEvent : Event()
        object LoginEvent : Event()
        object SignUpEvent : Event()
        object LoginDetailsEvent : Event()
        class StudentEvent(val student: Student?) : Event()
    }

    /** The mobile step of sign-up: the number's registration, after which the server sends an OTP. */
    val otpResult = MutableLiveData<OneShot<RequestResult<Any?>>>()
    private var signUpDetails: LoginDetailsResponse? = null

    fun onLoginChosen() { events.value = OneShot(Event.LoginEvent) }

    fun onSignUpChosen() { events.value = OneShot(Event.SignUpEvent) }

    /** The login result holds the sign-up's details once the OTP signed the student in. */
    fun onLoginDetails() { events.value = OneShot(Event.LoginDetailsEvent) }

    fun signUpWithMobile(mobile: String, refCode: String = "") {
        otpResult.value = OneShot(RequestResult.Loading(""))
        viewModelScope.launch {
            otpResult.value = OneShot(try {
                val response = repo.signUpWithMobile(mobile, refCode)
                signUpDetails = response
                if (response?.success == true) RequestResult.Success(response) else RequestResult.Error(Throwable(response?.message))
            } catch (ex: Exception) {
                RequestResult.Error(ex)
            })
        }
    }

    /** Signs the new number in with its OTP and keeps the session token. */
    fun verifyOtp(mobile: String, otp: String) {
        loginResult.value = OneShot(RequestResult.Loading(""))
        viewModelScope.launch {
            loginResult.value = OneShot(try {
                val response = repo.loginWithOtp(mobile, otp, "")
                val data = response?.data
                if (response?.success == true && data != null) {
                    MySharedPreferences.saveServerToken(data.token, data.expiry)
                    RequestResult.Success(signUpDetails)
                } else {
                    RequestResult.Error(Throwable(response?.message))
                }
            } catch (ex: Exception) {
                RequestResult.Error(ex)
            })
        }
    }

    /** Saves the new student's name and email on the signed-in profile. */
    fun registerUser(fullName: String, email: String) {
        signUpResult.value = OneShot(RequestResult.Loading(""))
        viewModelScope.launch {
            signUpResult.value = OneShot(try {
                RequestResult.Success(repo.updateProfile(fullName, email))
            } catch (ex: Exception) {
                RequestResult.Error(ex)
            })
        }
    }

    /** After registering, loads the student's profile; the screens then finish sign-in with it. */
    fun onRegistered() {
        loginResult.value = OneShot(RequestResult.Loading(""))
        viewModelScope.launch {
            try {
                val student: EventGsonStudent = repo.fetchUserProfile()
                loginResult.value = OneShot(RequestResult.Success(student))
                events.value = OneShot(Event.StudentEvent(student.data))
            } catch (ex: Exception) {
                loginResult.value = OneShot(RequestResult.Error(ex))
            }
        }
    }
}

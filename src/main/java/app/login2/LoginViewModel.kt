/*
 * Runs each login step as a repository call in viewModelScope and publishes its outcome to a
 * dedicated LiveData as a one-shot Event wrapping a RequestResult. Every public method first posts
 * Loading synchronously, then launches a coroutine that posts Success with the response or Error
 * with the caught exception. For HTTP failures, the details, login and profile methods parse the
 * error body with Gson into the expected response type and post it as Success when that works, so
 * observers can still read server-supplied fields. Both login methods share loginResultLiveData,
 * so its observer sees OTP and password results on one stream.
 */
package app.login2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.messages.Event
import com.google.gson.Gson
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.events.EventGsonToken
import com.dornerio.tbapp.models.login.LoginDetailsResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.LoginRepository
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * The repository is supplied by LoginViewModelFactory and kept for the ViewModel's whole lifetime.
 */
class LoginViewModel(val repo: LoginRepository) : ViewModel() {
    val uiEvent = MutableLiveData<Event<LoginUiEvent>>()
    val loginDetailsLiveData = MutableLiveData<Event<RequestResult<Any?>>>()
    val loginResultLiveData = MutableLiveData<Event<RequestResult<Any?>>>()
    val profileLiveData = MutableLiveData<Event<RequestResult<Any?>>>()
    val otpRequestLiveData = MutableLiveData<Event<RequestResult<Any?>>>()
    var attempts = 0

    /**
     * These are screen states carried by uiEvent, and StudentLoaded is the only one that holds
     * data: the loaded EventGsonStudent.
     */
    sealed class LoginUiEvent {
        object EmptyState : LoginUiEvent()
        object IdleState : LoginUiEvent()
        object OtpSentState : LoginUiEvent()
        object OtpVerifiedState : LoginUiEvent()
        object LoadingState : LoginUiEvent()
        object FailedState : LoginUiEvent()
        object PasswordVerifiedState : LoginUiEvent()
        class StudentLoaded(val eventGsonStudent: EventGsonStudent) : LoginUiEvent()
    }

    fun getLoginDetails(emailOrNumber: String) {
        // Loading is set before the launch, so observers see it even if the call fails at once;
        // setting value requires the main thread.
        loginDetailsLiveData.value = Event(RequestResult.Loading(""))
        // The coroutine is cancelled when the ViewModel is cleared, so no late result is posted to
        // a destroyed screen.
        viewModelScope.launch {
            try {
                val response = repo.fetchLoginDetails(emailOrNumber)
                this@LoginViewModel.loginDetailsLiveData.value = Event(RequestResult.Success(response))
            } catch (ex: Exception) {
                if (ex is HttpException) {
                    // An HTTP error body may still carry a parsable response; fall back to the error if not
                    try {
                        // string() consumes the body, and the chain yields null when there is no
                        // response or no error body.
                        val errorBody = ex.response()?.errorBody()?.string()
                        val gson = Gson()
                        // For example, a 401 whose body is valid LoginDetailsResponse JSON becomes
                        // Success, while an HTML 500 page makes Gson throw and lands in the catch
                        // below. A null body gives a null result, which fails the non-null
                        // declared type and also ends there.
                        val response: LoginDetailsResponse = gson.fromJson(errorBody, LoginDetailsResponse::class.java)
                        this@LoginViewModel.loginDetailsLiveData.value = Event(RequestResult.Success(response))
                    } catch (parseEx: Exception) {
                        // The original HttpException is reported, not the parse failure, so
                        // observers keep the HTTP status.
                        this@LoginViewModel.loginDetailsLiveData.value = Event(RequestResult.Error(ex))
                    }
                } else {
                    this@LoginViewModel.loginDetailsLiveData.value = Event(RequestResult.Error(ex))
                }
            }
        }
    }

    /**
     * otp and otpSms both default to empty, so a caller can pass only the code from the channel
     * that was used.
     */
    fun getUserLoggedInWithOtp(emailOrNumber: String, otp: String = "", otpSms: String = "") {
        loginResultLiveData.value = Event(RequestResult.Loading(""))
        viewModelScope.launch {
            try {
                val response = repo.loginWithOtp(emailOrNumber, otp, otpSms)
                this@LoginViewModel.loginResultLiveData.value = Event(RequestResult.Success(response))
            } catch (ex: Exception) {
                if (ex is HttpException) {
                    try {
                        val errorBody = ex.response()?.errorBody()?.string()
                        val gson = Gson()
                        // An error body shaped like a token response is surfaced as Success,
                        // leaving observers to inspect its fields for failure.
                        val response: EventGsonToken = gson.fromJson(errorBody, EventGsonToken::class.java)
                        this@LoginViewModel.loginResultLiveData.value = Event(RequestResult.Success(response))
                    } catch (parseEx: Exception) {
                        this@LoginViewModel.loginResultLiveData.value = Event(RequestResult.Error(ex))
                    }
                } else {
                    this@LoginViewModel.loginResultLiveData.value = Event(RequestResult.Error(ex))
                }
            }
        }
    }

    /**
     * This follows the same flow as the OTP login and writes to the same loginResultLiveData, so
     * observers cannot tell which method produced a result.
     */
    fun getUserLoggedInWithPassword(emailOrNumber: String, password: String) {
        loginResultLiveData.value = Event(RequestResult.Loading(""))
        viewModelScope.launch {
            try {
                val response = repo.loginWithPassword(emailOrNumber, password)
                this@LoginViewModel.loginResultLiveData.value = Event(RequestResult.Success(response))
            } catch (ex: Exception) {
                if (ex is HttpException) {
                    try {
                        val errorBody = ex.response()?.errorBody()?.string()
                        val gson = Gson()
                        val response: EventGsonToken = gson.fromJson(errorBody, EventGsonToken::class.java)
                        this@LoginViewModel.loginResultLiveData.value = Event(RequestResult.Success(response))
                    } catch (parseEx: Exception) {
                        this@LoginViewModel.loginResultLiveData.value = Event(RequestResult.Error(ex))
                    }
                } else {
                    this@LoginViewModel.loginResultLiveData.value = Event(RequestResult.Error(ex))
                }
            }
        }
    }

    /**
     * The call takes no user argument, so the repository itself determines whose profile is
     * fetched.
     */
    fun getUserProfile() {
        profileLiveData.value = Event(RequestResult.Loading(""))
        viewModelScope.launch {
            try {
                val response = repo.fetchUserProfile()
                this@LoginViewModel.profileLiveData.value = Event(RequestResult.Success(response))
            } catch (ex: Exception) {
                if (ex is HttpException) {
                    try {
                        val errorBody = ex.response()?.errorBody()?.string()
                        val gson = Gson()
                        // A parsable error body is delivered as a Success carrying an
                        // EventGsonStudent.
                        val response: EventGsonStudent = gson.fromJson(errorBody, EventGsonStudent::class.java)
                        this@LoginViewModel.profileLiveData.value = Event(RequestResult.Success(response))
                    } catch (parseEx: Exception) {
                        this@LoginViewModel.profileLiveData.value = Event(RequestResult.Error(ex))
                    }
                } else {
                    this@LoginViewModel.profileLiveData.value = Event(RequestResult.Error(ex))
                }
            }
        }
    }

    fun requestOTP(mobile: String, otpSentVia: String, screenName: String, resend: Boolean = true) {
        otpRequestLiveData.value = Event(RequestResult.Loading(""))
        viewModelScope.launch {
            try {
                val response = repo.requestOtp(mobile, otpSentVia, screenName, resend)
                // Unlike the other methods, success here is decided by the response's success
                // flag, and HTTP errors go straight to Error without any attempt to parse the
                // body.
                if (response.success) {
                    this@LoginViewModel.otpRequestLiveData.value = Event(RequestResult.Success(response))
                } else {
                    // The server's message is wrapped in a plain Throwable, so observers read the
                    // failure text from its message.
                    this@LoginViewModel.otpRequestLiveData.value = Event(RequestResult.Error(Throwable(response.message)))
                }
            } catch (ex: Exception) {
                this@LoginViewModel.otpRequestLiveData.value = Event(RequestResult.Error(ex))
            }
        }
    }
}

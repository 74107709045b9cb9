/*
 * Holds the edit-profile form's state as LiveData and runs each server request in viewModelScope,
 * reporting its progress through a matching result LiveData. Every request method follows the same
 * path: post Loading, call the repository, then post Success with the returned value, or print the
 * stack trace and post Error on any Exception. Because viewModelScope dispatches on the main
 * thread, each value assignment happens there, and the coroutines end when the ViewModel is
 * cleared. The screen starts calls in whatever order it needs and reacts by observing the result
 * fields.
 */
package app.profile.edit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

class EditProfileViewModel : ViewModel() {
    /**
     * One repository per ViewModel, shared by every request method below.
     */
    private val repository = EditProfileRepository()

    var currentIndex = 0
    /**
     * These are vars, so assigning a new MutableLiveData swaps the object and leaves existing
     * observers on the old one; change the value instead.
     */
    var pin = MutableLiveData<String>()
    var name = MutableLiveData<String>()
    var degrees = MutableLiveData<Set<String>>()
    var categories = MutableLiveData<Set<String>>()
    /**
     * Date of birth and category may hold null, unlike the other text fields.
     */
    var dob = MutableLiveData<String?>()
    var category = MutableLiveData<String?>()
    var mobile = MutableLiveData<String>()
    var onCall = MutableLiveData<String>()
    var screenName = MutableLiveData<String>()
    var otp = MutableLiveData<String>()
    var editing = MutableLiveData(false)
    var mobileVerified = MutableLiveData(false)

    /** The names the edit-profile screen and its selectors read these by. */
    val pincode get() = pin
    val isEditing get() = editing
    val isMobileVerified get() = mobileVerified
    /**
     * Each getter returns its backing field's own object, so a write through either name reaches
     * observers of both.
     */
    val educations get() = degrees
    /** The photo being edited: its URL, or a cropped local file's URI until saved. */
    val image = MutableLiveData("")
    /** The category last picked in the category dialog. */
    val selectedCategory = MutableLiveData<String>()

    /**
     * If a call starts again before the last one finishes, both coroutines write to this field,
     * and whichever finishes last sets the final value.
     */
    val userDetailsResult = MutableLiveData<RequestResult<Any>>()
    fun loadUserDetails() {
        viewModelScope.launch {
            try {
                // Loading is posted first so an observer can show progress before the repository
                // call returns.
                userDetailsResult.value = RequestResult.Loading("Loading")
                val result = repository.getUserDetails()
                userDetailsResult.value = (RequestResult.Success(result))
            } catch (e: Exception) {
                e.printStackTrace()
                userDetailsResult.value = (RequestResult.Error(e))
            }
        }
    }

    val mobileVerificationResult = MutableLiveData<RequestResult<Any>>()
    /**
     * The String parameter shadows the mobileVerified field, so the field is neither read nor
     * changed here.
     */
    fun updateMobileVerification(mobileVerified: String) {
        viewModelScope.launch {
            try {
                mobileVerificationResult.value = RequestResult.Loading("Loading")
                val result = repository.updateMobileVerification(mobileVerified)
                mobileVerificationResult.value = (RequestResult.Success(result))
            } catch (e: Exception) {
                e.printStackTrace()
                mobileVerificationResult.value = (RequestResult.Error(e))
            }
        }
    }

    val updateUserDetailsResult = MutableLiveData<RequestResult<Any>>()
    /**
     * The parameters shadow the form fields of the same names, so the plain strings passed in are
     * sent, not the LiveData contents; degrees arrives as one String while the form holds a Set.
     */
    fun updateUserDetails(
        pin: String,
        name: String,
        dob: String,
        category: String,
        degrees: String,
        mobile: String
    ) {
        viewModelScope.launch {
            try {
                updateUserDetailsResult.value = RequestResult.Loading("Loading")
                val result =
                    repository.updateUserDetails(pin, name, dob, category, degrees, mobile)
                updateUserDetailsResult.value =
                    RequestResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                updateUserDetailsResult.value = RequestResult.Error(e)
            }
        }
    }

    val imageUploadResult = MutableLiveData<RequestResult<Any>>()
    /**
     * Same as uploadImage: both post to imageUploadResult.
     */
    fun uploadProfileImage(body: MultipartBody.Part) = uploadImage(body)
    fun uploadImage(body: MultipartBody.Part) {
        viewModelScope.launch {
            try {
                imageUploadResult.value = RequestResult.Loading("Loading")
                val result = repository.uploadImage(body)
                imageUploadResult.value = RequestResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                imageUploadResult.value = RequestResult.Error(e)
            }
        }
    }

    val confirmOtpResult = MutableLiveData<RequestResult<Any>>()
    /**
     * The result goes to confirmOtpResult, separate from otpRequestResult, so requesting and
     * confirming a code can be observed apart.
     */
    fun confirmOtpEditNumber(otp: String, otpSms: String, mobile: String, screenName: String) {
        viewModelScope.launch {
            try {
                confirmOtpResult.value = RequestResult.Loading("Loading")
                val result = repository.confirmOtpEditNumber(otp, otpSms, mobile, screenName)
                confirmOtpResult.value = RequestResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                confirmOtpResult.value = RequestResult.Error(e)
            }
        }
    }

    val constantDataResult = MutableLiveData<RequestResult<Any>>()
    /**
     * Same as loadConstantData: both post to constantDataResult.
     */
    fun loadFieldOptions() = loadConstantData()
    fun loadConstantData() {
        viewModelScope.launch {
            try {
                constantDataResult.value = RequestResult.Loading("Loading")
                val result = repository.getConstantData()
                constantDataResult.value = RequestResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                constantDataResult.value = RequestResult.Error(e)
            }
        }
    }

    val otpRequestResult = MutableLiveData<RequestResult<Any>>()
    /**
     * Requests a code for newMobile, passing onCall, appType and screenName to the repository
     * unchanged.
     */
    fun getOtpEditNumber(newMobile: String, onCall: String, appType: String, screenName: String) {
        viewModelScope.launch {
            try {
                otpRequestResult.value = RequestResult.Loading("Loading")
                val result = repository.getOtpEditNumber(newMobile, onCall, appType, screenName)
                otpRequestResult.value = RequestResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                otpRequestResult.value = RequestResult.Error(e)
            }
        }
    }
}

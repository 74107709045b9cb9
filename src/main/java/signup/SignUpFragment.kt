/*
 * Runs both steps of mobile sign-up on one screen. Continue first checks the number; while the OTP
 * field is hidden it asks the view model to register the number, and once otpResult succeeds the
 * field appears and the next Continue verifies the code instead. Both results come back through
 * observers tied to the view lifecycle and pass through onResult, which hides or shows the error
 * text.
 */
package signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.common.KeyboardUtils
import app.ui.messages.FunctionObserver
import com.google.gson.Gson
import com.dornerio.tbapp.login.R
import com.dornerio.tbapp.models.events.EventSuccessSimpleGson
import com.dornerio.tbapp.network.RequestResult
import retrofit2.HttpException
import signupviewmodel.SignUpViewModel

/**
 * Mobile sign-up: the number is registered and gets an OTP; the OTP signs the new student in,
 * and the personal-details page follows.
 */
class SignUpFragment : Fragment() {

    /**
     * Assigned in onViewCreated; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SignUpViewModel
    private lateinit var mobileField: EditText
    private lateinit var otpField: EditText
    private lateinit var errorText: TextView

    companion object {
        fun newInstance() = SignUpFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sign_up, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mobileField = view.findViewById(R.id.signup_mobile_et)
        otpField = view.findViewById(R.id.signup_otp_et)
        errorText = view.findViewById(R.id.signup_error_tv)
        viewModel = ViewModelProvider(requireActivity()).get(SignUpViewModel::class.java)
        view.findViewById<View>(R.id.signup_continue_btn).setOnClickListener { onContinue() }
        // Tied to viewLifecycleOwner, so the observers stop when the view is destroyed and never
        // touch fields of an old view.
        viewModel.otpResult.observe(viewLifecycleOwner, FunctionObserver { result ->
            onResult(result) { otpField.visibility = View.VISIBLE }
        })
        // Taking the login result here keeps the details page from reading it as its own.
        viewModel.loginResult.observe(viewLifecycleOwner, FunctionObserver { result ->
            onResult(result) { viewModel.onLoginDetails() }
        })
    }

    /**
     * Read afresh at each use, so the number sent is whatever the field holds at that moment.
     */
    private fun mobile() = mobileField.text.toString().trim()

    private fun onContinue() {
        // Exactly ten digits once the ends are trimmed: "9876543210" passes, but "98765 43210" and
        // "+919876543210" fail.
        if (!mobile().matches(Regex("\\d{10}"))) {
            showError(getString(R.string.signup_invalid_mobile))
            return
        }
        KeyboardUtils.hideKeyboard(activity)
        // The OTP field's visibility marks the step: visible means a code was sent and should now
        // be verified.
        if (otpField.visibility == View.VISIBLE) viewModel.verifyOtp(mobile(), otpField.text.toString().trim())
        else viewModel.signUpWithMobile(mobile())
    }

    /**
     * Loading clears an earlier error, Error shows the best message found, and Success runs the
     * action that step passed in.
     */
    private fun onResult(result: RequestResult<Any?>, onSuccess: () -> Unit) {
        when (result) {
            is RequestResult.Loading -> errorText.visibility = View.GONE
            is RequestResult.Error -> showError(message(result.exception))
            is RequestResult.Success -> onSuccess()
        }
    }

    /** The server's own message where it sent one (a number already registered, a wrong OTP). */
    private fun message(error: Throwable): String? =
        (error as? HttpException)?.response()?.errorBody()?.string()
            ?.let { runCatching { Gson().fromJson(it, EventSuccessSimpleGson::class.java).message }.getOrNull() }
            ?: error.message

    private fun showError(message: String?) {
        // A null message falls back to the generic server-error string.
        errorText.text = message ?: getString(R.string.server_error_occurred)
        errorText.visibility = View.VISIBLE
    }
}

/*
 * Collects a full name and email for sign-up, checks them locally, and passes them to a
 * SignUpViewModel that is shared with the host activity. When the view is created, the fragment
 * reads its arguments, wires the Next button, gets the view model, observes its sign-up and login
 * results, and opens the Google credential hint picker, whose result fills the two fields. A
 * sign-up result drives a loading dialog and, on success, calls viewModel.onRegistered(). A
 * successful login result gets the stored token, may log an analytics event, and is posted on the
 * EventBus.
 */
package signup

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.common.KeyboardUtils
import app.ui.messages.FunctionObserver
import app.ui.messages.MessageHelper
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.credentials.IdentityProviders
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.AuthEvent
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.events.EventSuccessSimpleGson
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import de.greenrobot.event.EventBus
import exceptions.StudentLoginException
import ku.LoadingDialog
import signupviewmodel.SignUpViewModel
import databinding.FragmentSignupPersonalDetailsBinding

class SignUpPersonalDetailsFragment : Fragment() {

    /**
     * Passed with the hint picker intent, so that onActivityResult can tell the picker's result
     * apart from other results.
     */
    private val requestCode = 210

    lateinit var binding: FragmentSignupPersonalDetailsBinding
    lateinit var viewModel: SignUpViewModel
    /**
     * Assigned only in handleLoginSuccess, and sendSignUpEvent reads it, so that read must come
     * after the assignment or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var event: EventGsonStudent

    /**
     * Lazy, so requireActivity runs only on first use, after the fragment is attached; onStop
     * calling dismiss creates the dialog if nothing has used it yet.
     */
    val loadingDialog by lazy { LoadingDialog(requireActivity()) }
    /**
     * Chooses the auth method label in sendSignUpEvent; it stays false unless the "fromLogin"
     * argument is present.
     */
    var fromLogin = false

    companion object Factory {
        fun newInstance(argsBundle: Bundle): SignUpPersonalDetailsFragment {
            val fragment = SignUpPersonalDetailsFragment()
            fragment.arguments = argsBundle
            return fragment
        }
    }
    fun setMedium(med: String) {}

    fun setSigningUp(sign: Boolean) {}

    /**
     * Each key is applied only if present, so a missing key keeps its default; when arguments is
     * null, nothing happens at all.
     */
    private fun readArguments() {
        arguments?.let { bundle ->

            if (bundle.containsKey("medium")) {
                // getString with a default returns the default for a missing or null value, so the
                // !! here does not throw.
                val med =
                    bundle.getString("medium", "")!!
                setMedium(med)
            }

            if (bundle.containsKey("fromLogin")) {
                fromLogin = bundle.getBoolean("fromLogin")
            }

            if (bundle.containsKey("isSigningUp")) {
                val sign = bundle.getBoolean("isSigningUp")
                setSigningUp(sign)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflates with the fragment's own layoutInflater rather than the inflater parameter,
        // attached to nothing so the fragment manager adds the root.
        binding = DataBindingUtil.inflate(
            layoutInflater,
            com.dornerio.tbapp.login.R.layout.fragment_signup_personal_details, container, false
        )

        return binding.root
    }

    override fun onStop() {
        super.onStop()
        // Closes any open loading dialog once the fragment stops being visible.
        loadingDialog.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: init's click handler and observeViewModel both use viewModel, and
        // observeViewModel needs it set by initViewModel first.
        readArguments()
        init()
        initViewModel()
        observeViewModel()

        // Runs on every view creation, so the picker opens again each time the view is rebuilt.
        requestCredentialHint()
    }

    /**
     * Installed only after a failed Next click, so the email error then updates as the user types.
     */
    private fun watchEmailField() {
        binding.emailIt.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {

                if (isValidEmail(s.toString())) {
                    binding.emailErrorText.visibility = View.GONE
                    clearFieldError(binding.emailIt)
                } else {
                    showFieldError(binding.emailIt)
                    binding.emailErrorText.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Installed only after a failed Next click, like the email watcher.
     */
    private fun watchNameField() {
        binding.nameEt.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {

                if (isValidName(s.toString())) {
                    binding.nameErrorText.visibility = View.GONE
                    clearFieldError(binding.nameEt)
                } else {
                    showFieldError(binding.nameEt)
                    binding.nameErrorText.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Counts the untrimmed length, so "A" fails while two spaces pass.
     */
    private fun isValidName(name: String?): Boolean {
        return if (name != null && name.length >= 2) {
            true
        } else {
            false
        }
    }

    private fun showFieldError(textField: EditText) {
        // When the fragment is detached, context is null and the background is set to null.
        textField.background =
            context?.let { ContextCompat.getDrawable(it, R.drawable.bg_tv_error_red) }
    }

    private fun clearFieldError(textField: EditText) {
        textField.background =
            context?.let { ContextCompat.getDrawable(it, R.drawable.bg_text_fields_grey) }
    }

    private fun onNetworkError() {

        MessageHelper.showError(requireContext(), getString(R.string.network_not_found))
    }

    private fun onServerError(message: String) {

        MessageHelper.showError(requireContext(), message)
    }

    private fun init() {

        with(binding) {
            // The name is checked before the email, so one click marks only the first bad field;
            // when both are valid, the keyboard is hidden and registration starts.
            nextButton.setOnClickListener {

                val fullName = binding.nameEt.text.toString()
                val email = binding.emailIt.text.toString()

                if (!isValidName(fullName)) {
                    showFieldError(binding.nameEt)
                    nameErrorText.visibility = View.VISIBLE
                    watchNameField()
                    return@setOnClickListener
                }

                if (!isValidEmail(email)) {
                    showFieldError(binding.emailIt)
                    emailErrorText.visibility = View.VISIBLE
                    watchEmailField()
                    return@setOnClickListener
                }

                KeyboardUtils.hideKeyboard(activity)

                viewModel.registerUser(fullName, email)
            }
        }
    }

    private fun initViewModel() {

        // Scoped to the activity, so other fragments in the same activity get this same instance
        // and its results.
        viewModel = ViewModelProvider(requireActivity()).get(SignUpViewModel::class.java)
    }

    private fun observeViewModel() {

        // Tied to viewLifecycleOwner, so these observers are removed when the view is destroyed
        // and are added again on the next onViewCreated.
        viewModel.signUpResult.observe(viewLifecycleOwner, FunctionObserver { handleSignUpResult(it) })

        viewModel.loginResult.observe(viewLifecycleOwner, FunctionObserver { handleLoginResult(it) })
    }

    private fun requestCredentialHint() {

        // Request HintRequest
        val hintRequest = HintRequest.Builder()
            .setHintPickerConfig(
                CredentialPickerConfig.Builder()
                    .setShowCancelButton(true)
                    .build()
            )
            .setEmailAddressIdentifierSupported(true)
            .setAccountTypes(IdentityProviders.GOOGLE)
            .build()

        // With no context, the picker is skipped and the fields stay empty.
        context?.let {

            val intent = Credentials.getClient(it).getHintPickerIntent(hintRequest)

            try {
                // Started through the fragment, so the result comes to this fragment's
                // onActivityResult with requestCode; a launch failure is only printed.
                startIntentSenderForResult(intent.intentSender, requestCode, null, 0, 0, 0, Bundle())
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker or any other request code changes nothing.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {

            // The picked Credential is stored under this extra key; its name and id, the email,
            // fill the fields.
            val credential: Credential? = data?.getParcelableExtra("com.google.android.gms.credentials.Credential")

            // A null name or id gives an empty field, and any watchers already installed react to
            // the new text.
            binding.nameEt.setText(credential?.name)
            binding.emailIt.setText(credential?.id)
        }
    }

    private fun sendSignUpEvent() {

        val number = event.data._id
        // For example, with fromLogin true the event is labelled "OnBoardingLogin".
        val authMethod = if (fromLogin) "OnBoardingLogin" else "OnBoardingSignUp"

        // Sends the student _id as the user number and the fixed method "Mobile".
        Analytics.logEvent(AuthEvent(Analytics.EventName.EVENT_SIGN_UP, "Mobile", number, authMethod), context)
    }

    private fun handleSignUpResult(result: RequestResult<*>) {

        when (result) {
            is RequestResult.Loading -> showSignUpLoading(result)
            is RequestResult.Error -> handleSignUpError(result)
            is RequestResult.Success -> handleSignUpSuccess(result)
        }
    }

    private fun showSignUpLoading(result: RequestResult.Loading<*>) {

        val message = getString(R.string.registering)

        loadingDialog.startLoading(message)
    }

    private fun handleSignUpError(result: RequestResult.Error<*>) {

        loadingDialog.dismiss()

        // Connectivity is checked when the error arrives: with a network it is shown as a server
        // error, otherwise as a missing network.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            val message = getString(R.string.server_error_occurred)
            onServerError(message)
        } else {
            onNetworkError()
        }
    }

    private fun handleSignUpSuccess(result: RequestResult.Success<*>) {

        // Assumes the success payload is EventSuccessSimpleGson; any other type throws
        // ClassCastException here.
        val gson = result.data as EventSuccessSimpleGson

        if (gson.success) {

            viewModel.onRegistered()

        } else {

            // Shows the server's own message when success is false.
            onServerError(gson.message)
        }

        // Runs after both branches, so the dialog closes whether or not registration succeeded.
        loadingDialog.dismiss()
    }

    private fun handleLoginResult(result: RequestResult<*>) {

        when (result) {
            is RequestResult.Loading -> showLoginLoading(result)
            is RequestResult.Error -> handleLoginError(result)
            is RequestResult.Success -> handleLoginSuccess(result)
        }
    }

    private fun showLoginLoading(result: RequestResult.Loading<*>) {

        val message = getString(R.string.profile_getting_details)

        loadingDialog.startLoading(message)
    }

    private fun handleLoginError(result: RequestResult.Error<*>) {

        loadingDialog.dismiss()

        // Same network check as in handleSignUpError.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            val message = getString(R.string.server_error_occurred)
            onServerError(message)
        } else {
            onNetworkError()
        }
    }

    private fun handleLoginSuccess(result: RequestResult.Success<*>) {

        // Stored in the field so that sendSignUpEvent can read its _id.
        event = result.data as EventGsonStudent

        if (event.success) {
            // save token
            event.data.tbToken = MySharedPreferences.getServerToken()
            event.data.tokenExpiry = MySharedPreferences.getTokenRemainingSeconds()

            // Analytics is logged only when both _id and token are non-empty; otherwise a
            // StudentLoginException is sent to Crashlytics.
            if (event.data._id.isNotEmpty() && event.data.tbToken.isNotEmpty()) {
                sendSignUpEvent()
            } else {
                FirebaseCrashlytics.getInstance().recordException(StudentLoginException(event))
            }

            // Posted in either case of the check above, as long as success is true.
            EventBus.getDefault().post(event)

        } else {
            MessageHelper.showError(requireContext(), event.message)
        }

        // Closes the dialog after both success and failure.
        loadingDialog.dismiss()
    }
}

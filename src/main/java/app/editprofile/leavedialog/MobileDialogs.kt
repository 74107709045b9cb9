/*
 * Holds the edit-profile screen's small dialogs. VerifyMobileNumberDialog asks for an OTP for the
 * number in its arguments, takes the typed code and confirms it through the activity's
 * EditProfileViewModel, reacting to confirmOtpResult. LeaveWithoutSavingBottomSheet offers to stay
 * or to close the whole activity. VerificationSuccessDialog centres a tick, optional texts and
 * caller content on a coloured scrim.
 */
package app.editprofile.leavedialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.resource_module.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Verifies a new mobile number: an OTP is sent on opening; the right OTP makes the number the
 * student's (server side) and sets isMobileVerified.
 */
class VerifyMobileNumberDialog : ProfileComposeDialog() {
    /**
     * Read from the arguments on every access; a missing value gives an empty string.
     */
    private val mobile get() = requireArguments().getString(MOBILE).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The OTP is requested only on first creation, because after a recreation
        // savedInstanceState is non-null and no second OTP is sent.
        if (savedInstanceState == null) viewModel.getOtpEditNumber(mobile, "false", "android", SCREEN)
        // Success marks the number verified in the shared view model and closes the dialog. An
        // error only shows a toast and leaves the dialog open for another try.
        viewModel.confirmOtpResult.observe(this) { result ->
            when (result) {
                is RequestResult.Success -> {
                    viewModel.isMobileVerified.value = true
                    dismiss()
                }
                is RequestResult.Error -> Toast.makeText(context, getString(R.string.mobile_couldnot_verified), Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
    }

    @Composable
    override fun Content() {
        var otp by remember { mutableStateOf("") }
        Column(Modifier.padding(16.dp)) {
            Text(mobile)
            // Input past six characters is dropped and the earlier value kept; the number keyboard
            // is only a keyboard choice, so this length check is the only filter.
            OutlinedTextField(otp, { if (it.length <= 6) otp = it }, label = { Text("OTP") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
            // Sends the typed OTP even when it is empty or short; the answer comes back through
            // confirmOtpResult.
            TextButton({ viewModel.confirmOtpEditNumber(otp, "", mobile, SCREEN) }) { Text(getString(R.string.Verify)) }
        }
    }

    companion object {
        private const val MOBILE = "mobile"
        private const val SCREEN = "EditProfile"
        /**
         * The number is stored in the arguments so it is still there when the system recreates the
         * dialog.
         */
        fun newInstance(mobile: String) = VerifyMobileNumberDialog().apply { arguments = Bundle().apply { putString(MOBILE, mobile) } }
    }
}

/** Asks whether to leave the edit-profile screen, dropping unsaved changes. */
class LeaveWithoutSavingBottomSheet : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Column(Modifier.padding(16.dp)) {
                    Text("Leave without saving your changes?")
                    Row {
                        TextButton({ dismiss() }) { Text("Stay") }
                        // Closes the sheet and finishes the host activity; if the sheet is
                        // detached, activity is null and only the dismiss runs.
                        TextButton({ dismiss(); activity?.finish() }) { Text("Leave") }
                    }
                }
            }
        }
}

/** The "mobile number verified" overlay: a tick with the optional title, subtitle and content. */
@Composable
fun VerificationSuccessDialog(
    onDismissRequest: () -> Unit,
    title: String?,
    subtitle: String?,
    content: @Composable () -> Unit,
    backgroundColor: Color,
    scrimColor: Color
) {
    Dialog(onDismissRequest) {
        Box(Modifier.fillMaxSize().background(scrimColor), contentAlignment = Alignment.Center) {
            Column(Modifier.background(backgroundColor).padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(Icons.Filled.CheckCircle, contentDescription = "Verified", tint = Color(0xFF2E7D32))
                // A null title or subtitle adds no Text at all, so no empty gap is left.
                title?.let { Text(it) }
                subtitle?.let { Text(it) }
                content()
            }
        }
    }
}

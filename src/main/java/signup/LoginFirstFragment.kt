/*
 * Inflates the first sign-up page and hands each button's choice to the SignUpViewModel shared
 * across the activity; what follows a click is left to that view model.
 */
package signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.login.R
import signupviewmodel.SignUpViewModel

/** Sign-up's first page: a new student signs up with a mobile number; one with an account signs in. */
class LoginFirstFragment : Fragment() {

    companion object {
        fun newInstance() = LoginFirstFragment()
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login_first, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity scope gives the other sign-up fragments of the same activity this same
        // instance.
        val viewModel = ViewModelProvider(requireActivity()).get(SignUpViewModel::class.java)
        view.findViewById<View>(R.id.signup_mobile_btn).setOnClickListener { viewModel.onSignUpChosen() }
        view.findViewById<View>(R.id.signup_login_tv).setOnClickListener { viewModel.onLoginChosen() }
    }
}

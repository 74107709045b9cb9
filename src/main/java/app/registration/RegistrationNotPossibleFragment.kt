/*
 * Shows a dialog saying the user cannot register yet because too few modules are complete.
 * newInstance stores the required percentage in the arguments under REQ_PERC. After the view is
 * created, the message is filled from that value and the click handlers are set. The register
 * button only dismisses the dialog, and taps on the root do nothing.
 */
package app.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.dornerio.tbapp.R

class RegistrationNotPossibleFragment : DialogFragment() {

    companion object {
        /**
         * The value goes in the arguments Bundle rather than a constructor parameter, so it
         * survives the system recreating the fragment.
         */
        fun newInstance(requiredPer: String): RegistrationNotPossibleFragment {
            val arguments = Bundle()
            arguments.putString("REQ_PERC", requiredPer)
            val fragment = RegistrationNotPossibleFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_registration_not_possible, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup waits for onViewCreated because requireView throws until onCreateView has returned
        // a view.
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        setRequiredPercentageText()
        initClickListeners()
    }

    private fun initClickListeners() {
        // Setting a listener makes the root clickable, so the root consumes taps on it.
        requireView().findViewById<ConstraintLayout>(R.id.reportSuccessRoot).setOnClickListener {
            onReportSuccessClicked(it)
        }

        requireView().findViewById<MaterialButton>(R.id.register_btn).setOnClickListener {
            onRegisterClicked(this, it)
        }
    }

    private fun setRequiredPercentageText() {
        arguments?.let {
            // Without the key, the text keeps the layout's default. For example, "75" gives "You
            // need to complete atleast 75% of the modules…".
            if (it.containsKey("REQ_PERC")) {
                val requiredPercentage = it.getString("REQ_PERC").toString()
                requireView().findViewById<TextView>(R.id.need_to_complete).text = "You need to complete atleast $requiredPercentage% of the modules to attempt the certification test."
            }
        }


    }

    private fun onReportSuccessClicked(view: View) {
        // Taps on the root are taken without any action.
    }

    private fun onRegisterClicked(fragment: RegistrationNotPossibleFragment, view: View) {
        // The fragment passed in is this dialog, so the button closes it.
        fragment.dismiss()
    }
}

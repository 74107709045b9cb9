/*
 * Shows a full-screen confirmation dialog for deleting the item described by a LorbeFenBundle,
 * reusing a report layout whose message and action button are relabeled for deletion. newInstance
 * stores the bundle in the arguments, and onCreateView prepares the window and inflates the
 * layout. onViewCreated then relabels the views, wires the clicks, reads the bundle back and
 * obtains the view model, and onStart stretches the window. Confirming dismisses the dialog and
 * passes the bundle to LorbeFenViewModel.deleteItem, while cancelling only dismisses.
 */
package lorbefen

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.base_doubt.R
import com.dornerio.tbapp.models.bundles.LorbeFenBundle

class LorbeFenDialogFragment : DialogFragment() {

    /**
     * Read by onReportClick, so the delete button must not be pressed unless loadArguments has set
     * it.
     */
    private lateinit var lorbeFenBundle: LorbeFenBundle
    private lateinit var viewModel: LorbeFenViewModel
    companion object {
        fun newInstance(lorbeFenBundle: LorbeFenBundle): LorbeFenDialogFragment {
            val args = Bundle()
            val fragment = LorbeFenDialogFragment()
            // This key must match the one loadArguments reads back.
            args.putParcelable("delete_doubt_bundle", lorbeFenBundle)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun configureWindow() {
        dialog?.run {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Runs from onCreateView, before the inflated view becomes the dialog's content, which
            // requestFeature requires.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onStart() {
        super.onStart()
        // With the transparent background from configureWindow, this lets the inflated layout
        // itself cover the whole screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Runs from onViewCreated because initViews needs requireView(). If the argument is missing,
     * loadArguments returns without setting lorbeFenBundle.
     */
    private fun init() {
        initViews()
        loadArguments()
        initViewModels()
        initViewModelObservers();
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        configureWindow()
        return inflater.inflate(R.layout.report_doubt_dialog_fragment, container, false)
    }

    private fun initViewModels() {
        // The provider is scoped to this fragment, so the same view model is returned across
        // configuration changes.
        viewModel = ViewModelProvider(this, LorbeFenViewModelFactory()).get(LorbeFenViewModel::class.java)
    }

    private fun initViewModelObservers() {

    }

    private fun loadArguments() {
        lorbeFenBundle = arguments?.getParcelable("delete_doubt_bundle") ?: return

    }

    private fun initViews() {
        // The layout belongs to a report dialog, so reportBtn acts as the delete button and its
        // labels are replaced here.
        requireView().findViewById<TextView>(R.id.textView).text = getString(com.dornerio.tbapp.resource_module.R.string.are_you_sure_want_to_delete)
        requireView().findViewById<Button>(R.id.reportBtn).text = getString(com.dornerio.tbapp.resource_module.R.string.delete_caps)
        initClickListeners()
    }

    private fun initClickListeners() {
        requireView().findViewById<Button>(R.id.cancelBtn).setOnClickListener {
            onCancelClick(it)
        }

        requireView().findViewById<Button>(R.id.reportBtn).setOnClickListener {
            onReportClick(it)
        }

    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onReportClick(view: View) {
        // The dialog closes before the request finishes; the outcome is only reported through a
        // LorbeFenEvent.
        dialog?.dismiss()
        viewModel.deleteItem(lorbeFenBundle)
    }

}

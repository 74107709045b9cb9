/*
 * Shows a confirmation dialog that removes either an exam target or a note screenshot, chosen by
 * the RemoveDialogParams in its arguments. For an exam target, the positive button calls the view
 * model's deleteTarget. The observer then sends Loading to a loader, Success to analytics, a
 * RemoveTargetEvent over EventBus and dismissal, and Error to a message and dismissal. In every
 * other case the button posts a NotesChangedEvent for a Note built from noteId and imageUrl and
 * dismisses at once, without the view model. init reads the arguments first because the
 * description and the click handling both branch on isExamTarget.
 */
package removetarget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ExamPreferenceRemovedEvent
import com.dornerio.tbapp.android.ui.common.dialog.removeTarget.RemoveDialogParams
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.courseVideo.notes.models.NotesChangedEvent
import com.dornerio.tbapp.models.courseVideo.notes.models.entities.Note
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.TargetRepo
import de.greenrobot.event.EventBus
import app.payment.SelectedTargetRemovedEventAttributes

class RemoveTargetDialog : DialogFragment() {

    /**
     * These defaults stay in place when arguments or params are missing; isExamTarget is then
     * false, so the dialog takes the note path with noteId 0 and an empty image URL.
     */
    private var targetId: String = ""
    private var noteId: Int = 0
    private var imageUrl: String = ""
    private var params: RemoveDialogParams? = null
    private var isExamTarget: Boolean = false
    private var isNoteTarget: Boolean = false

    /**
     * viewModels scopes the model to this fragment and calls the factory producer lazily, on first
     * access.
     */
    private val viewModel by viewModels<RemoveDialogViewModel>(
        factoryProducer = { createViewModelFactory(this) }
    )

    private fun createViewModelFactory(owner: DialogFragment): RemoveDialogViewModelFactory {
        val targetRepository = TargetRepo()
        return RemoveDialogViewModelFactory(targetRepository, owner)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_remove_target, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs here because each step below uses requireView, which needs the inflated view.
        init()
    }

    private fun init() {
        readArguments()
        showDescription()
        initViewModelObservers()
        initClickListeners()
    }

    private fun initClickListeners() {
        requireView().findViewById<TextView>(R.id.negative_button_tv).setOnClickListener {
            dialog?.dismiss()
        }

        requireView().findViewById<Button>(R.id.positive_button_btn).setOnClickListener {
            if (isExamTarget) {
                viewModel.deleteTarget(targetId)
            } else {
                // The note path never touches the view model, so no loading state or error message
                // is shown for it.
                val note = Note(noteId, "image", imageUrl, "", "", "", "")
                EventBus.getDefault().post(NotesChangedEvent(note, true))
                dismiss()
            }
        }
    }

    private fun initViewModelObservers() {
        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed; a new
        // observer also receives the latest value already held.
        viewModel.resultLiveData.observe(viewLifecycleOwner) { result ->
            dispatchResult(result)
        }
    }

    private fun showDescription() {
        val description = if (isExamTarget) {
            getString(R.string.are_you_sure_to_remove_exam)
        } else {
            getString(R.string.are_you_sure_to_remove_screenshot)
        }
        requireView().findViewById<TextView>(R.id.description_tv).text = description
    }

    private fun readArguments() {
        val arguments = arguments ?: return
        params = arguments.getParcelable(PARAM_KEY)
        params?.let { item ->
            isExamTarget = item.isExamTarget
            isNoteTarget = item.isNoteTarget
            // If both flags are set, the exam branch wins, and only the fields for the chosen
            // branch are copied.
            if (isExamTarget) {
                targetId = item.targetId
            } else if (isNoteTarget) {
                noteId = item.noteId
                imageUrl = item.imageUrl
            }
        }
    }

    private fun showLoading() {
        dialog

        // INVISIBLE rather than GONE keeps the buttons' space, so the dialog does not resize while
        // the loader shows.
        requireView().findViewById<Button>(R.id.positive_button_btn).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.negative_button_tv).visibility = View.INVISIBLE
        requireView().findViewById<ProgressBar>(R.id.custom_loader).visibility = View.VISIBLE
    }

    private fun dispatchResult(result: RequestResult<Any>) {
        when (result) {
            is RequestResult.Loading -> {
                onLoading(result)
            }
            is RequestResult.Success<Any> -> {
                onSuccess(result)
            }
            is RequestResult.Error -> {
                onError(result)
            }
        }
    }

    private fun onError(error: RequestResult.Error<Any>) {
        // requireContext and dismiss need an attached fragment, so a result that arrives after
        // detachment is ignored.
        if (isAdded) {
            Common.showMessage(requireContext(), getString(R.string.remove_target_error))
            dismiss()
        }
    }

    private fun onSuccess(result: RequestResult.Success<Any>) {
        // Success is acted on only for exam targets, the only path that calls deleteTarget.
        if (isAdded && isExamTarget) {
            @Suppress("UNUSED_VARIABLE") val response = result.data
            trackRemoval()
            EventBus.getDefault().post(RemoveTargetEvent(targetId))
            dismiss()
        }
    }

    private fun onLoading(result: RequestResult.Loading<Any>) {
        showLoading()
    }

    private fun trackRemoval() {
        // Null params skip tracking entirely.
        params?.run {
            Analytics.trackEvent(
                ExamPreferenceRemovedEvent(
                    SelectedTargetRemovedEventAttributes().apply {
                        // The analytics target id comes from analyticsTargetId in params, not from
                        // the dialog's targetId field. The this@run qualifiers pick the params'
                        // values over the same-named properties of the attributes object.
                        targetId = analyticsTargetId
                        targetName = this@run.targetName
                        screen = this@run.screen
                        source = this@run.source
                    }
                ),
                context
            )
        }
    }

    companion object {
        /**
         * Shared by newInstance and readArguments, so both must use the same key.
         */
        private const val PARAM_KEY = "remove_dialog_params"

        val TAG = "remove_target_dialog"

        /**
         * The params travel in the fragment arguments, which the framework restores when the
         * dialog is recreated.
         */
        fun newInstance(removeTargetParams: RemoveDialogParams): RemoveTargetDialog {
            val bundle = Bundle().apply {
                putParcelable(PARAM_KEY, removeTargetParams)
            }
            val dialog = RemoveTargetDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}

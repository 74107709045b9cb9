/*
 * Collects a free-text reason for reporting a question or its solution and sends it to the test
 * service. show packs the question, the report kind and the context values into the fragment's
 * arguments. The OK button passes the typed text to post, which reads those arguments back, calls
 * the API off the main thread and then shows the outcome in a toast.
 */
package com.dornerio.tbapp.base_question.report_question

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.common.ToastUtils
import app.network.api.TestService
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Lets the student describe what is wrong with a question and posts the report. */
class ReportQuestionDialog : DialogFragment() {

    companion object {
        /**
         * Creates and shows a new dialog. isSolution picks the report_type argument: "solution"
         * when true, "question" otherwise.
         */
        fun show(fragmentManager: FragmentManager, questionId: String, isSolution: Boolean, screen: String, lang: String, testId: String, type: String) {
            ReportQuestionDialog().apply {
                arguments = Bundle().apply {
                    putString("qid", questionId)
                    putString("report_type", if (isSolution) "solution" else "question")
                    putString("screen", screen)
                    putString("lang", lang)
                    putString("test_id", testId)
                    putString("type", type)
                }
            }.show(fragmentManager, "ReportQuestionDialog")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The reason field is built in code, so the dialog needs no layout. The cancel button has
        // no listener and only dismisses the dialog.
        val reason = EditText(requireContext()).apply { hint = "What is wrong?" }
        return AlertDialog.Builder(requireContext())
            .setTitle("Report question")
            .setView(reason)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> post(reason.text.toString()) }
            .create()
    }

    private fun post(reason: String) {
        val args = requireArguments()
        // The application context is taken before launching because requireContext throws once the
        // dismissed fragment is detached. The arguments are captured alongside it for the same
        // reason.
        val context = requireContext().applicationContext
        val repository = BaseRepository()
        val api = repository.retrofit.create(TestService::class.java)
        // Runs on the host's scope: this dialog is gone once the button is pressed.
        requireActivity().lifecycleScope.launch {
            try {
                withContext(repository.getIoDispatcher()) {
                    // Any argument missing from the bundle is sent as an empty string.
                    api.reportQuestion(args.getString("report_type", ""), args.getString("lang", ""), args.getString("qid", ""),
                        reason, args.getString("test_id", ""), "", args.getString("type", ""))
                }
                ToastUtils.showToast(context, "Reported, thank you")
            } catch (e: Exception) {
                // Any exception from the call ends up here, so a failed send only shows a toast.
                ToastUtils.showToast(context, "Could not send the report")
            }
        }
    }
}

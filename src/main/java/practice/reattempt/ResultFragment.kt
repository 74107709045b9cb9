/*
 * Reads a CytaNoNewBundle from its arguments, takes the activity-scoped CytaNoViewModel, requests
 * the practice summary and writes it into one text view when a Success arrives. The view model is
 * shared with the activity, so the Reattempt button only calls clearData and leaves any screen
 * change to other observers. newInstance copies the caller's extras and adds the flag that picks
 * the button label.
 */
package practice.reattempt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.galteno.CytaNoViewModel
import app.galteno.SelectViewModelProvider
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.GalveVanPracticeSummary
import com.dornerio.tbapp.network.RequestResult
import course.practice.CytaNoFragment
import java.util.Locale

/**
 * The result of an attempted study practice: questions done, right, wrong and skipped, accuracy
 * and speed, from the practice summary. Reattempt clears the stored answers; the host activity
 * then starts the practice again.
 */
class ResultFragment : Fragment() {

    private var viewModel: CytaNoViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.practice_result_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the bundle the fragment stays blank: no button wiring, no observer and no
        // request.
        val bundle = arguments?.getParcelable<CytaNoNewBundle>(CytaNoFragment.getCourseBundleKey()) ?: return
        // Activity scope gives this fragment and its host the same view model instance.
        val model = SelectViewModelProvider.obtainActivityViewModel(requireActivity())
        viewModel = model
        val reattempt = view.findViewById<Button>(R.id.practice_result_reattempt_btn)
        reattempt.text = if (arguments?.getBoolean(KEY_REATTEMPT_MODE) == true) "Reattempt again" else "Reattempt"
        reattempt.setOnClickListener { model.clearData(bundle) }
        // Observed with the view's lifecycle, so updates stop when the view is destroyed. Loading
        // and error results leave the text as it was.
        model.loadingResult.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success) showSummary(result.data as GalveVanPracticeSummary.Data.Summary)
        }
        // The request is sent only after the observer is in place.
        model.fetchGalveVanSummary(bundle)
    }

    private fun showSummary(summary: GalveVanPracticeSummary.Data.Summary) {
        // Locale.US keeps a decimal point whatever the device language. For example, accuracy
        // 72.456 with speed 1.2 prints as "Accuracy 72.5% · Speed 1.2".
        view?.findViewById<TextView>(R.id.practice_result_summary_tv)?.text = String.format(
            Locale.US,
            "Attempted %d of %d\nCorrect %d · Incorrect %d · Skipped %d\nAccuracy %.1f%% · Speed %.1f",
            summary.completedQuestionCount, summary.totalQuestions, summary.correctCount,
            summary.incorrectCount, summary.skippedCount, summary.accuracy, summary.speed
        )
    }

    companion object {
        const val tag = "ResultFragment"
        private const val KEY_REATTEMPT_MODE = "result_reattempt_mode"

        fun newInstance(extras: Bundle?, isReattemptMode: Boolean): ResultFragment =
            ResultFragment().apply {
                // The extras are copied, so adding the flag leaves the caller's Bundle unchanged.
                // Null extras give a bundle holding only the flag.
                arguments = Bundle(extras ?: Bundle()).apply { putBoolean(KEY_REATTEMPT_MODE, isReattemptMode) }
            }
    }
}

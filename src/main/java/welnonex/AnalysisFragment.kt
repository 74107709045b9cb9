/*
 * Shows a submitted test's summary numbers, loaded through the activity-scoped solutions view
 * model that the solutions page shares. onViewCreated attaches its observers and then calls
 * loadTestAnalysis with the ids from the arguments. When dataLoaded turns true, it asks for
 * loadAnalysisData; a successful result fills the summary texts, and an error from analysisResult
 * reveals the error text. downloadFile and the permission callbacks stand apart from this flow:
 * they only queue a download or show a toast.
 */
package welnonex

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.tests.analysis2.analysis.GetTestAnalysisData
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.network.RequestResult
import tests.solutions.ui.TestSolutionSharedViewModel
import java.text.DecimalFormat

/**
 * The analysis page of a submitted test: the student's score, rank, accuracy, attempted questions
 * and percentile from the test's analysis. Also downloads a file (such as the analysis report)
 * once storage permission is granted.
 */
class AnalysisFragment : Fragment() {

    /**
     * Keeps up to two decimals and drops trailing zeros: 72.456 shows as 72.46, 72.5 as 72.5 and
     * 80.0 as 80.
     */
    private val number = DecimalFormat("0.##")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_test_analysis_summary, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments act as an empty bundle, so every id read below becomes an empty
        // string.
        val args = arguments ?: Bundle()
        // The analysis loads through the screen's shared solutions model: its dataLoaded also lets
        // the solutions page load the questions.
        val shared = ViewModelProvider(requireActivity()).get(TestSolutionSharedViewModel::class.java)
        // Only a true dataLoaded starts the analysis load; false is ignored.
        shared.dataLoaded.observe(viewLifecycleOwner) { if (it) shared.loadAnalysisData() }
        shared.analysisDataResult.observe(viewLifecycleOwner) {
            // A success whose data is not a GetTestAnalysisData.Ts becomes null, and show then
            // draws nothing.
            if (it is RequestResult.Success) show(view, it.data as? GetTestAnalysisData.Ts)
        }
        shared.analysisResult.observe(viewLifecycleOwner) {
            if (it is RequestResult.Error) view.findViewById<TextView>(R.id.analysis_error_tv).apply {
                visibility = View.VISIBLE
                // Falls back to the generic error text when the exception has no message.
                text = it.exception.message ?: getString(R.string.something_went_wrong)
            }
        }
        shared.loadTestAnalysis(
            args.getString(KEY_TEST_ID).orEmpty(), "", "", "", "", args.getString(KEY_PARENT_ID).orEmpty(),
            args.getString(KEY_PARENT_TYPE).orEmpty(), args.getString(KEY_LESSON_ID).orEmpty()
        )
    }

    private fun show(view: View, summary: GetTestAnalysisData.Ts?) {
        summary ?: return
        fun text(id: Int, value: String) { view.findViewById<TextView>(id).text = value }
        fun format(value: Double?) = value?.let { number.format(it) } ?: "-"
        // Each missing value shows as a dash: rank 12 with a null student total reads 12/-.
        text(R.id.rankTv, "${summary.rank ?: "-"}/${summary.totalStudents ?: "-"}")
        text(R.id.scoreTv, "${format(summary.marks)}/${format(summary.totalMarks)}")
        // An accuracy of 87.5 reads 87.5 %, and a null accuracy reads - %.
        text(R.id.accuracy_tv, "${format(summary.accuracy)} %")
        text(R.id.attemptedTv, "${summary.attempted ?: "-"}/${summary.totalQuestions ?: "-"}")
        text(R.id.percentileTv, "${format(summary.percentile)} %")
    }

    /** Queues the file with the system download manager, into the public Downloads folder. */
    fun downloadFile(url: String, name: String) {
        val manager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(
            DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        )
    }

    fun onPermissionDenied() {
        Toast.makeText(requireContext(), R.string.analysis_storage_permission_needed, Toast.LENGTH_SHORT).show()
    }

    fun onPermissionPermanentlyDenied() {
        Toast.makeText(requireContext(), R.string.analysis_storage_permission_settings, Toast.LENGTH_LONG).show()
    }

    @Deprecated("Fragment permission results")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards only the request code and the grant results to the two-argument
        // onRequestPermissionsResult.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {
        const val KEY_TEST_ID = "key_test_id"
        const val KEY_PARENT_ID = "parent_id"
        const val KEY_PARENT_TYPE = "parent_type"
        const val KEY_LESSON_ID = "lesson_id"

        /**
         * The bundle is expected to carry the KEY_ values above; any that are absent are read as
         * empty strings.
         */
        fun newInstance(args: Bundle): AnalysisFragment = AnalysisFragment().apply { arguments = args }
    }
}

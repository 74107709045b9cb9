/*
 * Reads the stored download configs for the course id that newInstance puts in the arguments,
 * groups them with CourseDownloadFragment.downloadedByCourse and gives DownloadRowsAdapter a
 * subject and module title per row. The loading coroutine runs in a scope the fragment owns until
 * onDestroy.
 */
package selvolia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dornerio.tbapp.database.AppDatabase
import coursedownloads.CourseDownloadFragment
import coursedownloads.DownloadRowsAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** The downloaded videos of one purchased course: one row per module, under its subject. */
class SelvoLiaDownloadFragment : Fragment() {

    private val adapter = DownloadRowsAdapter()
    /**
     * MainScope runs on the main dispatcher, so setting adapter.rows inside launch happens on the
     * UI thread.
     */
    private val scope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DownloadRowsAdapter.listView(requireContext(), adapter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was not built through newInstance, since the course id has no
        // default.
        val courseId = requireArguments().getString(COURSE_ID)!!
        scope.launch {
            val configs = AppDatabase.getInstance().videoDownloadConfigDao().getDownloadConfigsSuspend(courseId)
            // A course with no downloads gives an empty list through orEmpty, and a module without
            // a view type gets an empty title.
            adapter.rows = CourseDownloadFragment.downloadedByCourse(configs)[courseId].orEmpty()
                .map { DownloadRowsAdapter.Row(it.subject, it.moduleItemViewType?.title.orEmpty()) }
        }
    }

    /**
     * Cancelling stops a load that is still running when the fragment is destroyed.
     */
    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val COURSE_ID = "course_id"

        fun newInstance(courseId: String) = SelvoLiaDownloadFragment().apply {
            arguments = Bundle().apply { putString(COURSE_ID, courseId) }
        }
    }
}

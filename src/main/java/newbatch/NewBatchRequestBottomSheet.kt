/*
 * Shows a bottom sheet built in code, a message above one button, that posts a new-batch request
 * for the course id passed to newInstance. A click runs the repository call on the io scheduler
 * and handles the reply on the main thread. Success shows a toast and dismisses the sheet; failure
 * shows the error's message. Subscriptions sit in a CompositeDisposable that is cleared with the
 * view, so a reply arriving after that is dropped.
 */
package newbatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.common.ToastUtils
import com.dornerio.tbapp.R
import com.dornerio.tbapp.repo.repositories.CourseRepository
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Asks for a new batch of a course whose enrolment is over: one button sends the request for the course. */
class NewBatchRequestBottomSheet : BottomSheetDialogFragment() {

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 16dp converted to pixels: at density 2.0 this is 32px on every side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.new_batch_request_message) })
            addView(MaterialButton(context).apply {
                id = R.id.new_batch_mb
                setText(R.string.new_batch_request_cta)
                setOnClickListener { requestNewBatch() }
            })
        }
    }

    private fun requestNewBatch() {
        // requireArguments throws for a sheet made without newInstance; a missing id string
        // becomes empty.
        val courseId = requireArguments().getString(COURSE_ID).orEmpty()
        disposables.add(CourseRepository(resources).requestNewBatch(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ToastUtils.showMessage(context, getString(R.string.new_batch_request_sent))
                // Allowing state loss keeps the dismiss from throwing when the reply lands after
                // the fragment's state is saved.
                dismissAllowingStateLoss()
            }, { ToastUtils.showError(requireContext(), it.localizedMessage) }))
    }

    override fun onDestroyView() {
        // Clearing disposes pending requests but keeps the container usable if the view is created
        // again.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val COURSE_ID = "courseId"

        fun newInstance(courseId: String) = NewBatchRequestBottomSheet().apply {
            arguments = Bundle().apply { putString(COURSE_ID, courseId) }
        }
    }
}

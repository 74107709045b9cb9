/*
 * newInstance stores the curriculum, course id and course name in the arguments, and onViewCreated
 * builds the sheet from them. It sets the fixed title and button texts from string resources, the
 * course name, a download button shown only when the curriculum has a URL, and a done button that
 * dismisses the sheet.
 */
package app.coursecategory

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.select.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Confirms a call-back request for a course; when the course has a curriculum file, offers it
 * for download meanwhile.
 */
class RequestACallSuccessDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.request_a_call_success_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // Read under the same "curriculum" key that newInstance writes; a null curriculum is
        // stored and read back as null.
        val curriculum = args.getParcelable<Curriculum>("curriculum")
        view.findViewById<TextView>(R.id.success_title_tv).text = getString(R.string.request_call_success)
        view.findViewById<TextView>(R.id.success_course_tv).text = args.getString("courseName")
        view.findViewById<Button>(R.id.download_curriculum_btn).apply {
            text = getString(R.string.download_curriculum)
            // A null curriculum, or one whose URL is null or empty, hides the button, so the click
            // below runs only when a URL is present.
            visibility = if (curriculum?.url.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Opens the URL with ACTION_VIEW, leaving the download to whichever app handles it.
            setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(curriculum!!.url))) }
        }
        view.findViewById<Button>(R.id.success_done_btn).apply {
            text = getString(R.string.okay)
            setOnClickListener { dismiss() }
        }
    }

    companion object {
        fun newInstance(curriculum: Curriculum?, courseId: String, courseName: String) =
            RequestACallSuccessDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("curriculum", curriculum)
                    putString("courseId", courseId)
                    putString("courseName", courseName)
                }
            }
    }
}

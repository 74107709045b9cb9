/*
 * Builds a full-screen dialog that adds a WebView to an inflated LinearLayout and fills it with
 * the HTML string that newInstance stored in the arguments.
 */
package zoomcontent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.dornerio.tbapp.test.R

/**
 * Shows a question's or option's HTML full size in a web view the user can pinch-zoom.
 */
class ZoomTestContentDialog : DialogFragment() {

    companion object {
        private const val CONTENT = "content"

        /** A dialog showing [content]; [flag] is not read. */
        fun newInstance(content: String, flag: Boolean): ZoomTestContentDialog =
            ZoomTestContentDialog().apply { arguments = Bundle().apply { putString(CONTENT, content) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_zoom_test_content_dialog_fragment, container, false) as LinearLayout
        val webView = WebView(requireContext()).apply {
            settings.builtInZoomControls = true
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            settings.displayZoomControls = false
            settings.javaScriptEnabled = true
            // With a null base URL the HTML is loaded as data; missing content loads an empty
            // page.
            loadDataWithBaseURL(null, arguments?.getString(CONTENT).orEmpty(), "text/html", "UTF-8", null)
        }
        root.addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog's window exists, to stretch the window to fill the
        // screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

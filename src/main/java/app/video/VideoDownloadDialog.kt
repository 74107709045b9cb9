/*
 * Confirms a course video download and, on OK, queues it with the shared download manager. The
 * request's id is the module id, the same id the download helper later reports progress for,
 * cancels and removes by.
 */
package app.video

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dornerio.tbapp.R
import com.google.android.exoplayer2.offline.DownloadRequest

/** Asks before a course video ("module_id", its "manifest_url") is downloaded; "sizes" tells how big it is. */
class VideoDownloadDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Missing arguments become empty strings here rather than failing.
        val moduleId = args.getString("module_id").orEmpty()
        val manifestUrl = args.getString("manifest_url").orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.download_video_title)
            .setMessage(args.getString("sizes"))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                VideoDownloadManager.get(requireContext()).downloadManager
                    .addDownload(DownloadRequest.Builder(moduleId, Uri.parse(manifestUrl)).build())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        /**
         * Keeps the values in the fragment's arguments so they survive the dialog being recreated;
         * the keys must match those read in onCreateDialog.
         */
        fun newInstance(moduleId: String, manifestUrl: String, sizes: String) = VideoDownloadDialog().apply {
            arguments = bundleOf("module_id" to moduleId, "manifest_url" to manifestUrl, "sizes" to sizes)
        }
    }
}

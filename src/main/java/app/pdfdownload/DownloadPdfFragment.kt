/*
 * Loads a course record, picks either its curriculum or its selection-proof PDF URL, downloads
 * that file with the platform DownloadManager and opens it in the in-app viewer, falling back to a
 * system chooser. The flow runs onViewCreated → init → readArguments, which requests the course;
 * courseLiveData → handleCoursePayload → PdfPermissionHelper.requestDownload → downloadFile, which
 * either reuses an existing file or calls startDownload. A background thread polls DownloadManager
 * and posts percentages to progressHandler, which updates the status text. downloadedFile is
 * shared between startDownload and downloadReceiver, which opens the file once a completion
 * broadcast arrives.
 */
package app.pdfdownload

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Context.DOWNLOAD_SERVICE
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment.DIRECTORY_DOWNLOADS
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.common.FileDownloadHelper
import app.common.ToastUtils
import app.ui.bindings.LottieBaseBinding
import app.ui.messages.MessageHelper
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.pdfViewer.PDFViewerActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import java.io.File
import java.net.URI
import unnamed.PDFViewerViewModel as PdfViewerViewModel

class DownloadPdfFragment : BaseFragment() {
    lateinit var binding: LottieBaseBinding
    private var isSelectionProof: Boolean = false
    /**
     * Set by startDownload and read by downloadReceiver, which sets it back to null after opening
     * it; null means there is no pending file to open.
     */
    private var downloadedFile: File? = null
    /**
     * Set in handleCoursePayload and passed as the viewer title by openPdf, whatever title
     * argument openPdf receives.
     */
    private var pdfTitle: String = ""
    private var courseId: String = ""
    private var courseName: String = ""
    val viewModel: PdfViewerViewModel by viewModels()

    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that creates the fragment, while the messages are sent from the polling thread.
     */
    private val progressHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val bundle: Bundle = msg.data
            val progress: String? = bundle.getString("progress")

            if (progress != null) {
                run {
                    // A negative percentage appears when the total size is reported as -1
                    // (unknown): for example, 500 bytes downloaded gives 50000 / -1 = -50000, so
                    // nothing is shown.
                    if (!progress.startsWith("-")) {
                        binding.statusText.text = context?.getString(R.string.download_progress)
                            ?.replace("{0}", progress)
                    }
                }
            }
        }
    }

    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // No download id is checked, so any completion broadcast triggers this; it only
            // proceeds if the expected file exists and is non-empty.
            val file = downloadedFile?.takeIf { it.exists() && it.length() > 0 } ?: return
            context?.let {
                openPdf(
                    context = it,
                    file = file,
                    mimeType = "application/pdf",
                    title = context.getString(R.string.open_downloaded_file)
                )
                // Cleared after opening, so a later completion broadcast does not open the same
                // file again.
                downloadedFile = null
            }
        }
    }

    private fun readArguments() {
        arguments?.let { bundle ->
            if (bundle.containsKey("course_id")) {
                courseId = bundle.getString("course_id", "")
            }
            if (bundle.containsKey("course_name")) {
                courseName = bundle.getString("course_name", "")
            }
            if (bundle.containsKey("is_selection_proof")) {
                isSelectionProof = bundle.getBoolean("is_selection_proof", false)
            }
        }

        // The course is fetched only when a non-empty course_id was passed; otherwise nothing
        // loads and the placeholder text stays.
        if (courseId != "") viewModel.getSelectCourseDataWithProjection(
            courseId, buildCourseQuery()
        )
    }

    private fun observeViewModel() {
        viewModel.courseLiveData.observe(viewLifecycleOwner) { result ->
            handleResult(result)
        }
        // Download results are observed, but ignoreResult discards them.
        viewModel.downloadLiveData.observe(viewLifecycleOwner) { result ->
            ignoreResult(result)
        }
    }

    private fun handleResult(result: RequestResult<*>?) {
        when (result) {
            is RequestResult.Success<*> -> handleCoursePayload(result.data)
            is RequestResult.Error<*> -> {
                // On error, all three status views are hidden and a generic toast is shown;
                // Loading and null leave the screen as it is.
                binding.animationView.visibility = View.INVISIBLE
                binding.statusText.visibility = View.INVISIBLE
                binding.readyText.visibility = View.INVISIBLE
                Common.showToast(requireContext(), "Please Try Again Later")
            }
            is RequestResult.Loading, null -> {
                // No-op
            }
        }
    }

    private fun ignoreResult(result: RequestResult<*>?) {}

    private fun handleCoursePayload(data: Any?) {
        // Any payload that is not a CourseResponse is dropped without feedback.
        if (data !is CourseResponse) return

        val url: String
        // The flag chooses both the URL and the title prefix: with the flag set and titles "X",
        // the title becomes "Selection List PDF X". A missing URL becomes "".
        if (isSelectionProof) {
            url =
                data.data?.product?.classProperties?.selectionProof?.url ?: ""
            pdfTitle = "Selection List PDF " + data.data?.product?.titles
        } else {
            url =
                data.data?.product?.classProperties?.curriculum?.url ?: ""
            pdfTitle = "Course Curriculum " + data.data?.product?.titles
        }
        // A blank URL is logged, a toast is shown and the app navigates to VelviRaActivity for
        // this course instead of downloading.
        if (url.isNotBlank()) {
            requestDownload(pdfTitle, url)
        } else {
            Log.d(
                TAG,
                "getPdfUrlAndStart:url is not valid (URL:- " + url + "). is it selection proof? " + isSelectionProof + ", "
            )
            ToastUtils.show(context, getString(R.string.something_went_wrong))
            VelviRaActivity.start(requireContext(),courseId,false,false,"Home")
        }
    }

    /**
     * Delegates permission checks to utils, executing download when granted.
     */
    private fun requestDownload(name: String, url: String) {
        // The helper calls downloadFile at once when storage access is not needed or already held.
        // Otherwise it asks for permission and calls downloadFile later from onPermissionResult.
        PdfPermissionHelper.requestDownload(this, url, name)
    }

    /**
     * Launches the download flow after permission checks have completed.
     */
    fun downloadFile(url: String, name: String) {
        try {
            // Whitespace becomes underscores ("Course Curriculum X" → "Course_Curriculum_X"). The
            // same name is used for the existence check and for the DownloadManager destination,
            // so an earlier download is found again.
            val filename = name.replace("\\s".toRegex(), "_")
            val path: String =
                "${getContext()?.getExternalFilesDir(DIRECTORY_DOWNLOADS)?.absolutePath}/$filename"
            val file = File(path)
            if (!file.exists()) {
                startDownload(file, url, filename)
            } else {
                // A zero-length leftover is deleted and downloaded again. A non-empty file is
                // opened directly with no network request.
                if (file.length().toString().toInt() == 0) {
                    file.delete()
                    startDownload(file, url, filename)
                } else {
                    binding.statusText.text = getString(R.string.download_progress)
                        .replace("{0}", "0")
                    openPdf(
                        context = getContext(),
                        file = file,
                        "application/pdf",
                        title = name
                    )
                }
            }
        } catch (e: Exception) {
            // Failures are only printed, and the screen stays in its current state.
            e.printStackTrace()
        }
    }

    /**
     * Triggers the platform downloader with a sanitized URL and metadata.
     */
    fun startDownload(file: File, url: String, downloadName: String) {
        // Must be set before the receiver is registered, so that a completion broadcast finds the
        // file to open.
        downloadedFile = file
        registerDownloadReceiver()

        val correctURL = ensureHttpUrl(url)
        val request = createDownloadRequest(
            url = correctURL,
            fileName = downloadName,
            mimeType = "application/pdf"
        )
        context?.let { enqueueDownload(it, request) }
    }

    /**
     * Normalizes server supplied URLs so they always include an explicit scheme.
     */
    private fun ensureHttpUrl(url: String): String =
        if (url.startsWith("http") || url.startsWith("https")) {
            url
        } else {
            "https:$url"
        }

    private fun openPdf(context: Context?, file: File, mimeType: String, title: String) {
        context?.let {
            val intent = Intent(Intent.ACTION_VIEW)
            // Builds a content URI whose authority is the package name plus the helper's suffix.
            // Both the in-app viewer and the chooser fallback use this URI.
            val uri = FileProvider.getUriForFile(
                context, context.applicationContext.packageName + FileDownloadHelper.fileProviderAuthoritySuffix(), file
            )
            try {
                val path = String.format("file://%s", file.absolutePath)
                // If URI.create rejects the file path, or the viewer launch throws, the catch
                // falls back to the system chooser.
                URI.create(path)
                PDFViewerActivity.launch(
                    requireContext(),
                    file.absolutePath,
                    pdfTitle,
                    uri,
                    true,
                    courseId,
                    courseName,
                    true
                )
                // The host activity is finished after the viewer starts, so Back does not return
                // to this download screen.
                requireActivity().finish()
            } catch (e: Exception) {
                openWithChooser(uri, title, context, mimeType)
            }
        }
    }

    private fun openWithChooser(uri: Uri, title: String, context: Context, mimeType: String) {
        val intent = Intent(Intent.ACTION_VIEW)
            .apply {
                setDataAndType(uri, mimeType)
                // The read-URI grant lets the external app open the FileProvider content URI.
                // NO_HISTORY keeps that app's activity out of the back stack.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        val chooser = Intent.createChooser(intent, title)
        try {
            context.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            // Shown when no installed app can handle the PDF intent.
            MessageHelper.showError(
                context,
                context.getString(R.string.no_pdf_viewer_installed)
            )
        }
    }

    private fun registerDownloadReceiver() {
        // Registered on the activity each time startDownload runs; onDestroy unregisters it
        // through the fragment's context.
        activity?.registerReceiver(
            downloadReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }

    /**
     * Creates a download request with consistent destination, notification, and MIME settings.
     */
    private fun createDownloadRequest(
        url: String,
        fileName: String,
        mimeType: String
    ): DownloadManager.Request {
        val request = DownloadManager.Request(Uri.parse(url))
        // Writes to the app-specific Downloads directory under fileName, the same path
        // downloadFile built, so downloadedFile points to the file DownloadManager writes.
        request.setDestinationInExternalFilesDir(
            context, DIRECTORY_DOWNLOADS, fileName
        )
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setMimeType(mimeType)
        return request
    }

    private fun showDownloadPlaceholder() {
        binding.statusText.text = getString(R.string.download_progress).replace("{0}", "0")
        binding.readyText.text = getString(R.string.pdf_ready)
    }

    /**
     * Enqueues the download and kicks off progress tracking via [startProgressPolling].
     */
    private fun enqueueDownload(context: Context, request: DownloadManager.Request) {
        // The view model's postDownloadCurriculum is called before every enqueue.
        resetDownload()
        try {
            val downloadManager =
                context.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            val downloadId = downloadManager.enqueue(request)
            startProgressPolling(downloadId)
        } catch (e: Exception) {
            Log.e("DownloadUtilError ", e.toString())
        }
    }

    private fun startProgressPolling(downloadId: Long) {
        // A plain thread runs the loop. Its only tie to the fragment's lifecycle is the
        // null-context check inside the loop.
        Thread({ pollDownloadProgress(downloadId) }).start()
    }

    /**
     * Polls DownloadManager progress on a background thread and forwards updates to the handler.
     */
    private fun pollDownloadProgress(downloadId: Long) {
        var downloading = true

        while (downloading) {
            try {
                val downloadManager =
                    context?.getSystemService(DOWNLOAD_SERVICE) as? DownloadManager ?: break
                val query = DownloadManager.Query().apply { setFilterById(downloadId) }
                downloadManager.query(query).use { cursor ->

                if (!cursor.moveToFirst()) downloading = false
                val downloaded =
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))

                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                // A successful or failed status ends the loop after this pass, but the last
                // percentage is still sent.
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    downloading = false
                }
                // Integer percentage: 2500 bytes of 10000 gives 25.
                val progress = ((downloaded * 100L) / total)

                val message = Message()
                val bundle = Bundle()
                // Sent as a string because handleMessage reads it with getString and filters it by
                // its leading "-".
                bundle.putString("progress", progress.toString())

                message.data = bundle
                progressHandler.sendMessage(message)
                cursor.close()
                Log.d("Downloadutil", progress.toString())
                }

            } catch (_: Exception) {
            }
        }
    }

    private fun resetDownload() {
        viewModel
            .postDownloadCurriculum(courseId)
    }

    /**
     * The projection requests only the product titles and both URL holders, which are the fields
     * handleCoursePayload reads.
     */
    private fun buildCourseQuery(): String =
        "{\"product\":{\"titles\":1,\"classProperties\":{\"curriculum\":1,\"selectionProof\":1}}}"

    private fun init() {
        // The placeholder is set first, then the course request is sent, then the observers are
        // attached; LiveData delivers its latest value to a new observer, so a result that arrives
        // earlier is not lost.
        showDownloadPlaceholder()
        readArguments()
        observeViewModel()
    }

    fun unregisterDownloadReceiver(context: Context) {
        try {
            // If the receiver was never registered (no download started), unregistering throws
            // IllegalArgumentException, which is ignored here.
            context.unregisterReceiver(downloadReceiver)
        } catch (e: IllegalArgumentException) {
        }
    }

    fun openAppSettings() {
        FileDownloadHelper.onStoragePermissionNeverAskAgain(requireContext())
    }

    fun showStoragePermissionRationale() {
        FileDownloadHelper.onStoragePermissionDenied(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_download_pdf, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }
    override fun onDestroy() {
        super.onDestroy()
        context?.let { unregisterDownloadReceiver(it) }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The helper checks the request code, then runs the pending download, shows the rationale
        // or opens settings.
        PdfPermissionHelper.onPermissionResult(
            fragment = this,
            requestCode = requestCode,
            grantResults = grantResults
        )
    }

    companion object Factory {
        /**
         * args may carry course_id, course_name and is_selection_proof, which readArguments reads.
         */
        fun newInstance(args: Bundle): DownloadPdfFragment =
            DownloadPdfFragment().apply {
                arguments = args
            }
    }
}

/*
 * Looks up a paper's PDF resource by id, chooses a language, downloads the file into a cache
 * subfolder on the IO dispatcher and passes its path, URI and details to the listener. The work
 * runs in the view lifecycle's scope, so leaving the view cancels it. Any other failure shows its
 * message and tells the listener the PDF closed.
 */
package pdfloader

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.messages.MessageHelper
import com.dornerio.tbapp.models.common.pyp.PdfBundleData
import com.dornerio.tbapp.models.common.pyp.PdfResourceData
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.repo.repositories.PreviousYearPaperRepo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Shows progress while it looks up a paper's PDF resource ("resourceId" in its arguments, in the
 * "language" asked for if any), downloads the file into the app's cache and hands it to the
 * listener; when that fails the error is shown and the listener is told the PDF closed.
 */
class LoadingFragment : Fragment() {
    private var listener: IxbeVexNotesViewModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Recreated by the system, the fragment lost the listener newInstance gave it: its screen is told instead.
        if (listener == null) listener = context as? IxbeVexNotesViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            // The frame is clickable so taps on the progress screen do not fall through to views
            // beneath it.
            isClickable = true
            addView(ProgressBar(inflater.context), FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments ?: Bundle()
        val resourceId = args.getString("resourceId").orEmpty()
        // A requested language change takes precedence over the language first given.
        val wanted = args.getString("languageChange") ?: args.getString("language")
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val resource = PreviousYearPaperRepo().getPdfFromResourceId("pdf", resourceId)
                    .filterIsInstance<PdfResourceData.Resource>().first()
                val languages = resource.languages.orEmpty()
                // Example: wanting hi with languages [en, hi] gives hi, and wanting ta gives en.
                // When there are no languages at all, it falls back to what was wanted.
                val language = wanted?.takeIf { it in languages } ?: languages.firstOrNull() ?: wanted.orEmpty()
                // Naming the file by resource id and language caches each language of a paper
                // separately, and loading the same one again overwrites it.
                val file = withContext(Dispatchers.IO) { download(resource.url.orEmpty(), "${resource.id}_$language.pdf") }
                listener?.onPdfDataLoaded(PdfBundleData().apply {
                    absolutePath = file.absolutePath
                    fileURI = Uri.fromFile(file)
                    pdfName = resource.title.orEmpty()
                    this.language = language
                    shouldShowChangeLanguage = languages.size > 1
                    testInfo = Test()
                })
            } catch (e: CancellationException) {
                // Rethrown so cancellation stops the coroutine instead of being shown as an error.
                throw e
            } catch (e: Exception) {
                MessageHelper.showError(requireContext(), e.message ?: "")
                listener?.onPdfClosed()
            }
        }
    }

    private fun download(url: String, name: String): File {
        val file = File(File(requireContext().cacheDir, "pyp").apply { mkdirs() }, name)
        // The call blocks, hence the IO dispatcher above, and use closes the response even when
        // the status check throws.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("PDF download failed (${response.code})")
            file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
        }
        return file
    }

    companion object {
        fun newInstance(listener: IxbeVexNotesViewModel?, bundle: Bundle) = LoadingFragment().apply {
            this.listener = listener
            arguments = bundle
        }
    }
}

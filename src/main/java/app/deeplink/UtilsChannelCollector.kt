/*
 * Reads (context, payload) pairs from UtilsModuleChannel.getObserverUtils() and opens the PDF
 * viewer for each PDFViewerActivityBundle, silently ignoring payloads of any other type.
 */
package app.deeplink

import android.content.Context
import com.dornerio.tbapp.android.ui.activities.pdfViewer.PDFViewerActivity
import com.dornerio.tbapp.models.bundles.PDFViewerActivityBundle
import utils.UtilsModuleChannel

class UtilsChannelCollector {
    suspend fun collect() {
        for ((fst: Context?, snd: Any?) in UtilsModuleChannel.getObserverUtils()) {
            when (snd) {
                is PDFViewerActivityBundle -> {
                    // The context is declared nullable and is passed on unchanged, and the last
                    // argument is fixed at false.
                    PDFViewerActivity.launch(
                        fst,
                        snd.getAbsolutePath(),
                        snd.getPdfName(),
                        snd.getUri(),
                        snd.getOpeningFromSelectPage(),
                        snd.getCourseId(),
                        snd.getCourseName(),
                        false
                    )
                }
            }
        }
    }
}

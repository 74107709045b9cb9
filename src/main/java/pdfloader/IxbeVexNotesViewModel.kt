package pdfloader

import com.dornerio.tbapp.models.common.pyp.PdfBundleData

/** The screen a [LoadingFragment] loads a PDF for: told when the file is ready, or that loading gave up. */
interface IxbeVexNotesViewModel {
    fun onPdfDataLoaded(pdfData: PdfBundleData)

    fun onPdfClosed()
}

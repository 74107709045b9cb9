package pdfloader

import android.content.pm.PackageManager
import android.os.Bundle
import com.dornerio.tbapp.pyp_submodule.pdfviewer.PreviousYearPaperPDFActivity

/** Starts the PDF viewer's loading from its intent's values, and hands it storage-permission answers. */
object PdfHelper {
    fun handleIntent(activity: PreviousYearPaperPDFActivity, extras: Bundle) = activity.showLoadingFragment(extras)

    fun handlePermissionResult(activity: PreviousYearPaperPDFActivity, requestCode: Int, grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults.any { it != PackageManager.PERMISSION_GRANTED }) activity.onPermissionDenied()
    }
}

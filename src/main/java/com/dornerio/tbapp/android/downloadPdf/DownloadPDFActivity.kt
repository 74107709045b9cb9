/*
 * Hosts a PDF download screen for one course. The Launcher packs a course id, course name and
 * selection-proof flag into the intent extras. onCreate sets the layout and then passes the whole
 * extras bundle to DownloadPdfFragment.newInstance, placing the result in
 * download_pdf_activity_fl.
 */
package com.dornerio.tbapp.android.downloadPdf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import app.pdfdownload.DownloadPdfFragment

class DownloadPDFActivity : BaseActivity() {
    companion object Launcher {
        fun launch(
            courseId: String,
            courseName: String,
            context: Context,
            isSelectionProof: Boolean
        ) {
            val intent = Intent(context, DownloadPDFActivity::class.java)
            // These three keys are the only extras sent, and the fragment receives them unchanged
            // inside the Bundle.
            intent.putExtra("course_id", courseId)
            intent.putExtra("course_name", courseName)
            intent.putExtra("is_selection_proof", isSelectionProof)
            context.startActivity(intent)
        }
    }

    private var pdfFragment: DownloadPdfFragment? = null

    private fun init() {
        initFragment()
    }

    private fun initFragment() {
        val extras = intent.extras
        // With no extras at all, no fragment is created and the container stays empty.
        if (extras != null) {
            pdfFragment = DownloadPdfFragment.newInstance(extras)
            pdfFragment?.let {
                // replace removes whatever fragment already occupies the container, so a restored
                // fragment after recreation is swapped for a fresh one rather than stacked.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.download_pdf_activity_fl, pdfFragment!!)
                    .commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_pdf)
        // init must follow setContentView because the fragment container id only exists once the
        // layout is inflated.
        init()
    }
}

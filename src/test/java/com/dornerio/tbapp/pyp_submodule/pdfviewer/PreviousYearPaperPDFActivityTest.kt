package com.dornerio.tbapp.pyp_submodule.pdfviewer

import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdfloader.LoadingFragment

/** A previous-year paper's PDF opened from its paper row: the viewer opens with its toolbar and starts loading the paper. */
@RunWith(RobolectricTestRunner::class)
class PreviousYearPaperPDFActivityTest {

    @Test
    fun opensWithItsToolbarAndLoadsThePaper() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        PreviousYearPaperPDFActivity.startFromAnalysis(host, "pyp-2025")
        val screen = Robolectric.buildActivity(PreviousYearPaperPDFActivity::class.java, shadowOf(host).nextStartedActivity)
            .also { it.get().setTheme(R.style.CoreNoActionBar) }.create().start().resume().get()
        assertNotNull(screen.supportActionBar)
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.container) is LoadingFragment)
    }
}

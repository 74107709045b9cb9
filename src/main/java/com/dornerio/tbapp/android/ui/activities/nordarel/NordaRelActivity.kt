/*
 * Opens a bare, empty frame as its view and, on creation, asks the activity's NordaRelViewModel,
 * built by NordaRelViewModelFactory with the app resources, for the covered exams.
 */
package com.dornerio.tbapp.android.ui.activities.nordarel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.nordarel.NordaRelViewModel
import app.nordarel.NordaRelViewModelFactory
import com.dornerio.tbapp.base.ui.activities.BaseActivity

/** The exams screen: the exams the app covers, which the student can add as targets. */
class NordaRelActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        // The view model is scoped to this activity, so it is reused across recreation, but
        // getCoveredExams is still called again on every onCreate, including after a rotation.
        ViewModelProvider(this, NordaRelViewModelFactory(resources))[NordaRelViewModel::class.java].getCoveredExams()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NordaRelActivity::class.java))
        }
    }
}

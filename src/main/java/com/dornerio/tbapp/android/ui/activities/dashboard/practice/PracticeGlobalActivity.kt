package com.dornerio.tbapp.android.ui.activities.dashboard.practice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.dornerio.tbapp.base.ui.activities.BaseActivity

/** The practice screen home's quick access opens; its pages are not in the app yet. */
class PracticeGlobalActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PracticeGlobalActivity::class.java))
        }
    }
}

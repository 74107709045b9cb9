package com.dornerio.tbapp.android.ui.activities.livePanel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import livepanel.LivePanelTestsFragment

/** Hosts the live tests panel (ongoing and attempted tabs); fromQuiz opens it on the quizzes. Its toolbar carries the page's Search. */
class LivePanelActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // The toolbar is the action bar, so the live tests page's menu (its Search) shows; the title is the toolbar's own
        setSupportActionBar(findViewById(R.id.toolbar_actionbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(R.id.toolbar_title_tv).setText(R.string.live_panel_title)
        if (savedInstanceState == null) {
            val args = Bundle().apply {
                putBoolean(FROM_QUIZ, intent.getBooleanExtra(FROM_QUIZ, false))
                putString(CATEGORY_ID, intent.getStringExtra(CATEGORY_ID) ?: "null_c_id")
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameLayout, LivePanelTestsFragment.createFragment(args))
                .commit()
        }
    }

    companion object {
        private const val FROM_QUIZ = "fromQuiz"
        private const val CATEGORY_ID = "category_id"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, fromQuiz: Boolean = false) {
            context.startActivity(Intent(context, LivePanelActivity::class.java).putExtra(FROM_QUIZ, fromQuiz))
        }
    }
}

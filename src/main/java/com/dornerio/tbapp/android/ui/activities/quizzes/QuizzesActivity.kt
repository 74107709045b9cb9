/*
 * Puts QuizzesFragment into a container built in code, handing it the launch extras (or an empty
 * Bundle) and the source "Home".
 */
package com.dornerio.tbapp.android.ui.activities.quizzes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.quizzes.QuizzesFragment
import com.dornerio.tbapp.base.ui.activities.BaseActivity

/** Hosts the quizzes page, opened from home's quick access. */
class QuizzesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // generateViewId gives the container an id, which the fragment transaction needs to find
        // the place to attach the page.
        val container = FrameLayout(this).apply { id = android.view.View.generateViewId() }
        setContentView(container)
        // Only on first creation; after recreation the fragment manager restores the page itself,
        // and replacing here would build a fresh one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, QuizzesFragment.newInstance(intent.extras ?: Bundle(), "Home"))
                .commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, QuizzesActivity::class.java))
        }
    }
}

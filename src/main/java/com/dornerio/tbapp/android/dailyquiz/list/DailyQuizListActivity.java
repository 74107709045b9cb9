/*
 * Opens an exam's daily quizzes as a single screen. launch passes the exam id as an extra.
 * onCreate builds a bare container and, on first creation only, places the quizzes fragment in it
 * with all the launch extras and the "Daily Quiz" label.
 */
package com.dornerio.tbapp.android.dailyquiz.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dornerio.tbapp.base.ui.activities.BaseActivity;

import app.quizzes.QuizzesFragment;

/** The list of an exam's daily quizzes: hosts the quizzes page for the exam it is launched with. */
public class DailyQuizListActivity extends BaseActivity {

    public static void launch(Context context, String examId) {
        context.startActivity(new Intent(context, DailyQuizListActivity.class).putExtra("examId", examId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction below finds its container by this id.
        container.setId(View.generateViewId());
        setContentView(container);
        // On recreation the fragment manager brings the fragment back itself, so the transaction
        // runs only on first creation.
        if (savedInstanceState == null) {
            // With no extras at all, the fragment still gets a non-null, empty bundle.
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), QuizzesFragment.Companion.newInstance(args, "Daily Quiz"))
                    .commit();
        }
    }
}

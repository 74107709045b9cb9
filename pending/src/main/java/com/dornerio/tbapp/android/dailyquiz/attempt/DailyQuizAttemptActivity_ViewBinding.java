/*
 * Binds views from the activity's layout to the activity's fields and wires clicks on the pause
 * container to onClickPause. The constructor looks each view up by id and stores it on the target.
 * unbind nulls every field the constructor set and removes the click listener. unbind must be
 * called only once, because a second call throws.
 */
package com.dornerio.tbapp.android.dailyquiz.attempt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import c4.b_2;

import com.dornerio.tbapp.R;
import com.dornerio.tbapp.base.ui.customViews.ProgressCircle;
import com.dornerio.tbapp.customviews.CustomDurationViewPager;
import com.dornerio.tbapp.customviews.RecyclableTabs;

public class DailyQuizAttemptActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which relies on this null to detect that the
     * bindings were already cleared.
     */
    private DailyQuizAttemptActivity target;
    /**
     * Kept only so that unbind can detach the click listener from the same view.
     */
    private View pauseContainerView;

    public DailyQuizAttemptActivity_ViewBinding(DailyQuizAttemptActivity target, View view) {
        this.target = target;
        target.serverErrorView = c4.c_2.b(view, R.id.empty_state_error_container, "field 'serverErrorView'");
        target.networkErrorView = c4.c_2.b(view, R.id.empty_state_no_network_container, "field 'networkErrorView'");
        target.progressBarView = c4.c_2.b(view, com.facebook.share.R.id.progress_bar, "field 'progressBarView'");
        target.tabs = c4.c_2.c(view, R.id.question_tabs, "field 'tabs'", RecyclableTabs.class);
        target.pager = c4.c_2.c(view, R.id.questions_view_pager, "field 'pager'", CustomDurationViewPager.class);
        target.toolbarTitle = c4.c_2.c(view, com.dornerio.tbapp.test.R.id.toolbar_title_tv, "field 'toolbarTitle'", TextView.class);
        target.toolbarSubTitle = c4.c_2.c(view, R.id.toolbar_sub_title, "field 'toolbarSubTitle'", TextView.class);
        target.progressCircle = c4.c_2.c(view, R.id.test_progress, "field 'progressCircle'", ProgressCircle.class);
        // One lookup of the pause container serves both the pauseContainer field and the click
        // wiring below.
        View onClickPause = c4.c_2.b(view, R.id.pause_container, "field 'pauseContainer' and method 'onClickPause'");
        target.pauseContainer = c4.c_2.a(onClickPause, R.id.pause_container, "field 'pauseContainer'", FrameLayout.class);
        this.pauseContainerView = onClickPause;
        // The listener captures the constructor's target parameter, so clicks keep reaching the
        // activity until unbind detaches the listener.
        onClickPause.setOnClickListener(new b_2() {
            @Override
            public void b(View view) {
                target.onClickPause();
            }
        });
        target.pauseIcon = c4.c_2.c(view, R.id.pause_icon, "field 'pauseIcon'", TextView.class);
        target.nextCl = c4.c_2.c(view, com.dornerio.tbapp.rbiofficeatt.R.id.next_cl, "field 'nextCl'", ConstraintLayout.class);
        target.previousCl = c4.c_2.c(view, com.dornerio.tbapp.rbiofficeatt.R.id.previous_cl, "field 'previousCl'", ConstraintLayout.class);
        target.bottomButtonsLL = c4.c_2.c(view, R.id.bottom_buttons_ll, "field 'bottomButtonsLL'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        DailyQuizAttemptActivity target = this.target;
        if (target != null) {
            // Nulling the field first makes any later unbind call fall through to the exception.
            this.target = null;
            target.serverErrorView = null;
            target.networkErrorView = null;
            target.progressBarView = null;
            target.tabs = null;
            target.pager = null;
            target.toolbarTitle = null;
            target.toolbarSubTitle = null;
            target.progressCircle = null;
            target.pauseContainer = null;
            target.pauseIcon = null;
            target.nextCl = null;
            target.previousCl = null;
            target.bottomButtonsLL = null;
            // Detaching the listener also drops the listener's captured reference to the activity,
            // not only the view's reference.
            pauseContainerView.setOnClickListener(null);
            pauseContainerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

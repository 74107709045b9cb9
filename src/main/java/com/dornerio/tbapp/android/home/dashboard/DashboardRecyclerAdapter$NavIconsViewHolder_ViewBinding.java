/*
 * Fills thirteen of the quick bar holder's fields from source in one pass, each cast to its
 * declared class. unbind nulls the same thirteen fields, so the holder keeps no views afterwards.
 */
package com.dornerio.tbapp.android.home.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornerio.tbapp.R;

/**
 * Binds home's quick bar holder's views to its @BindView fields (what ButterKnife's processor makes
 * for it, named after the holder's binary name); unbind() clears them and may be called only once.
 */
public class DashboardRecyclerAdapter$NavIconsViewHolder_ViewBinding implements Unbinder {
    /**
     * The constructor sets this and the first unbind nulls it, which is how a second call is
     * detected.
     */
    private DashboardRecyclerAdapter.NavIconsViewHolder target;

    /**
     * Each lookup throws if its id is absent from source or holds a view of another class, naming
     * the field in the message.
     */
    public DashboardRecyclerAdapter$NavIconsViewHolder_ViewBinding(DashboardRecyclerAdapter.NavIconsViewHolder target, View source) {
        this.target = target;
        // The first nine entries, from practice to offline course, must be LinearLayouts.
        target.navPractice = Utils.findRequiredViewAsType(source, R.id.nav_practice, "field 'navPractice'", LinearLayout.class);
        target.navSavedTests = Utils.findRequiredViewAsType(source, R.id.nav_saved_tests, "field 'navSavedTests'", LinearLayout.class);
        target.navGkAndCa = Utils.findRequiredViewAsType(source, R.id.nav_gk_and_ca, "field 'navGkAndCa'", LinearLayout.class);
        target.navExams = Utils.findRequiredViewAsType(source, R.id.nav_exams, "field 'navExams'", LinearLayout.class);
        target.navBlogs = Utils.findRequiredViewAsType(source, R.id.nav_blogs, "field 'navBlogs'", LinearLayout.class);
        target.navLiveTest = Utils.findRequiredViewAsType(source, R.id.nav_live_test, "field 'navLiveTest'", LinearLayout.class);
        target.navQuizzes = Utils.findRequiredViewAsType(source, R.id.nav_quizzes, "field 'navQuizzes'", LinearLayout.class);
        target.navMasterClass = Utils.findRequiredViewAsType(source, R.id.nav_master_class, "field 'navMasterClass'", LinearLayout.class);
        target.navOfflineCourse = Utils.findRequiredViewAsType(source, R.id.nav_offline_course, "field 'navOfflineCourse'", LinearLayout.class);
        // The offline courses icon and the PYP icon are ImageViews under navigation_* ids,
        // separate from their nav_* containers.
        target.navOfflineCoursesIV = Utils.findRequiredViewAsType(source, R.id.navigation_offline_courses, "field 'navOfflineCoursesIV'", ImageView.class);
        target.newBadgeTV = Utils.findRequiredViewAsType(source, R.id.new_badge_tv, "field 'newBadgeTV'", TextView.class);
        // Unlike the other entries, the PYP entry must be a ConstraintLayout, and a view of
        // another type at this id makes binding throw.
        target.navPyp = Utils.findRequiredViewAsType(source, R.id.nav_pyp, "field 'navPyp'", ConstraintLayout.class);
        target.pypIv = Utils.findRequiredViewAsType(source, R.id.navigation_pyp, "field 'pypIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        DashboardRecyclerAdapter.NavIconsViewHolder target = this.target;
        // A second unbind throws here, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every field set in the constructor is cleared here, in the same order.
        target.navPractice = null;
        target.navSavedTests = null;
        target.navGkAndCa = null;
        target.navExams = null;
        target.navBlogs = null;
        target.navLiveTest = null;
        target.navQuizzes = null;
        target.navMasterClass = null;
        target.navOfflineCourse = null;
        target.navOfflineCoursesIV = null;
        target.newBadgeTV = null;
        target.navPyp = null;
        target.pypIv = null;
    }
}

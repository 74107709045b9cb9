/*
 * The constructor fills seven of the activity's fields from source in one pass. The tabs, the
 * pager and the two toolbar texts are checked against their classes, while the loading and error
 * views are taken as plain views. unbind then reverses this field by field.
 */
package com.dornerio.tbapp.android.dailyquiz.solution;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornerio.tbapp.R;
import com.dornerio.tbapp.customviews.CustomDurationViewPager;
import com.dornerio.tbapp.customviews.RecyclableTabs;

/**
 * Binds the activity's views to its @BindView fields (what ButterKnife's processor makes for it);
 * unbind() clears them and may be called only once.
 */
public class DailyQuizSolutionsActivity_ViewBinding implements Unbinder {
    /**
     * This is non-null from construction until unbind, and null is how unbind tells that the
     * bindings are gone.
     */
    private DailyQuizSolutionsActivity target;

    public DailyQuizSolutionsActivity_ViewBinding(DailyQuizSolutionsActivity target, View source) {
        this.target = target;
        // A missing id, or a view of another class, throws at once with the quoted field name in
        // the message.
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", RecyclableTabs.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", CustomDurationViewPager.class);
        // A plain View lookup checks only that the id exists.
        target.progressBarView = Utils.findRequiredView(source, R.id.loadingView, "field 'progressBarView'");
        target.serverErrorView = Utils.findRequiredView(source, R.id.serverErrorView, "field 'serverErrorView'");
        target.networkErrorView = Utils.findRequiredView(source, R.id.networkErrorView, "field 'networkErrorView'");
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        target.toolbarSubTitle = Utils.findRequiredViewAsType(source, R.id.toolbarSubTitle, "field 'toolbarSubTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        DailyQuizSolutionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops the activity first, and the local copy still lets the fields below be
        // cleared.
        this.target = null;
        target.tabs = null;
        target.pager = null;
        target.progressBarView = null;
        target.serverErrorView = null;
        target.networkErrorView = null;
        target.toolbarTitle = null;
        target.toolbarSubTitle = null;
    }
}

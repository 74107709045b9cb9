package fenvovan;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Base binding of study_course_tab_fragment. The fragment reads the views under its own names:
 * appBarLayout, tabLayout and viewPager are the tab bar and pager, contentLayout the frame that
 * holds the pager, emptyStateLayout the frame of the empty and error states, shimmerLayout the
 * included loading placeholder.
 */
public abstract class StudyCourseTabBinding extends ViewDataBinding {

    public final ShimmerStudyCourseTabFragmentBinding shimmerInclude;
    public final FrameLayout studyCourseFl;
    public final ShimmerStudyCourseTabFragmentBinding shimmerLayout;
    public final View emptyStateLayout;
    public final FrameLayout contentLayout;
    public final AppBarLayout appBarLayout;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    protected StudyCourseTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ShimmerStudyCourseTabFragmentBinding shimmerInclude
        , View loadingItems
        , FrameLayout studyCourseFl
        , AppBarLayout studyCourseTabAbl
        , TabLayout studyCourseTl
        , ViewPager2 studyCourseVp
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shimmerInclude = shimmerInclude;
        this.studyCourseFl = studyCourseFl;
        this.shimmerLayout = shimmerInclude;
        this.emptyStateLayout = loadingItems;
        this.contentLayout = studyCourseFl;
        this.appBarLayout = studyCourseTabAbl;
        this.tabLayout = studyCourseTl;
        this.viewPager = studyCourseVp;
    }
}

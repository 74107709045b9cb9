/*
 * Binding for a course tab screen: a CoordinatorLayout root with an app bar, a tab layout and a
 * ViewPager2, plus an included shimmer layout that has its own child binding. mapBindings fills
 * eight slots, and the constructor wires them into the base type and registers the child.
 * invalidateAll sets bit 0x2 and invalidates the child, while a whole-object change on the child
 * sets bit 0x1. executeBindings clears the flags before running the child's bindings.
 */
package fenvovan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dornerio.study_module.R;
import studymodule.BR;

public class StudyCourseTabFragmentBindingImpl extends StudyCourseTabBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots: 0 coordinator root, 1 constraint root, 2 frame, 3 loadingItems, 4 included
        // shimmer binding, 5–7 app bar, tabs and pager.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include is placed under the view in slot 0, and its binding is stored at slot 4.
        sIncludes.setIncludes(0
                , new String[]{"shimmer_study_course_tab_fragment"}
                , new int[]{4}
                , new int[]{R.layout.shimmer_study_course_tab_fragment});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loadingItems, 3);
        sViewsWithIds.put(R.id.studyCourseTabAbl, 5);
        sViewsWithIds.put(R.id.studyCourseTl, 6);
        sViewsWithIds.put(R.id.studyCourseVp, 7);
    }

    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorRoot;
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    private long mDirtyFlags = -1L;

    public StudyCourseTabFragmentBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private StudyCourseTabFragmentBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // One observed local field, the shimmer binding. The cast order follows the base
        // constructor, not the slot numbers.
        super(bindingComponent, root, 1
                , (ShimmerStudyCourseTabFragmentBinding) bindings[4]
                , (android.view.View) bindings[3]
                , (android.widget.FrameLayout) bindings[2]
                , (com.google.android.material.appbar.AppBarLayout) bindings[5]
                , (com.google.android.material.tabs.TabLayout) bindings[6]
                , (androidx.viewpager2.widget.ViewPager2) bindings[7]
        );
        setContainedBinding(this.shimmerInclude);
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        // Slots 1 and 2 are not in the id table, so mapBindings locates them by tag; clearing the
        // tags removes those markers.
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.constraintRoot.setTag(null);
        this.studyCourseFl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        shimmerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending if either this binding or the included one has work, so
        // executePendingBindings is not skipped when only the child changed.
        if (shimmerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onShimmerIncludeChanged((ShimmerStudyCourseTabFragmentBinding) object, fieldId);
        }
        return false;
    }

    private boolean onShimmerIncludeChanged(ShimmerStudyCourseTabFragmentBinding ShimmerInclude, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(shimmerInclude);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}

/*
 * Binding for a layout with a shimmer placeholder and a RecyclerView, where the shimmer frame
 * contains an included layout that has its own binding. The parent observes that child as local
 * field 0. A whole-object change to the child sets bit 0x1, while invalidateAll sets bit 0x2 and
 * also invalidates the child. executeBindings clears the flags and then runs the child's pending
 * bindings, and hasPendingBindings is true if either binding is dirty.
 */
package fenvovan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dornerio.study_module.R;
import studymodule.BR;

public class ShimmerGalveVanBindingImpl extends ShimmerRecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    static {
        // Five slots: the root at 0, the shimmer frame at 1, include8 at 2, the included binding
        // at 3 and the list at 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits inside the view at slot 1, and its binding is stored in slot 3.
        sIncludes.setIncludes(1
                , new String[]{"shimmer_study_tab_fragment"}
                , new int[]{3}
                , new int[]{R.layout.shimmer_study_tab_fragment});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include8, 2);
        // galveVanRv fills slot 4 and becomes the recyclerView field.
        sViewsWithIds.put(R.id.galveVanRv, 4);
    }

    private long mDirtyFlags = -1L;

    public ShimmerGalveVanBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (shimmerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind reaches the included layout.
        shimmerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onShimmerIncludeChanged((ShimmerGalveVanBinding) object, fieldId);
        }
        return false;
    }

    private boolean onShimmerIncludeChanged(ShimmerGalveVanBinding Include, int fieldId) {
        // Only BR._all marks this binding dirty; specific property ids are ignored and return
        // false.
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

    private ShimmerGalveVanBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 1 reserves one observed field, the included binding, which onFieldChange handles as
        // case 0.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[2]
                , (ShimmerGalveVanBinding) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
        );
        // setContainedBinding links the child to this parent, so the child's rebind requests go
        // through this binding.
        setContainedBinding(this.shimmerInclude);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shimmerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}

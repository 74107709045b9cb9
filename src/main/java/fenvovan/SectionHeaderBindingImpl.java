/*
 * Concrete section header binding. The static table places titleTv, subTitleTv, divider,
 * groupTitleTv and viewIv in slots 1–5, and mapBindings fills a six-slot array with the root card
 * at slot 0. The private constructor passes the slots in the base constructor's order. Only a
 * dirty flag is tracked: executeBindings clears it and sets nothing on the views.
 */
package fenvovan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dornerio.study_module.R;

public class SectionHeaderBindingImpl extends SectionHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleTv, 1);
        sViewsWithIds.put(R.id.subTitleTv, 2);
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.groupTitleTv, 4);
        sViewsWithIds.put(R.id.viewIv, 5);
    }
    private long mDirtyFlags = -1L;

    public SectionHeaderBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        // Size 6 covers slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SectionHeaderBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The slots are passed in the order 3, 4, 0, 2, 1, 5 because the base takes divider,
        // groupTitleTv, rootCard, subTitleTv, titleTv, viewIv.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (androidx.cardview.widget.CardView) bindings[0]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[5]
        );
        this.rootCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards mDirtyFlags, which invalidateAll and executeBindings may change from
        // different threads.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}

/*
 * Binds a ConstraintLayout-rooted layout to six views passed to YearListBaseBinding by position: a
 * progress bar, an image, a ConstraintLayout Group, a RecyclerView and two text views. mapBindings
 * fills a seven-slot array from viewIds. The private constructor casts and forwards the slots,
 * registers the binding on the root and requests a first rebind. Lacking variables and observable
 * fields, rebinding only zeroes dirtyFlags.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dornerio.tbapp.ui.R;

public class YearListBinding extends YearListBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds;

    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.progress_bar, 1);
        viewIds.put(R.id.year_TV, 2);
        viewIds.put(R.id.show_hide_icon, 3);
        viewIds.put(R.id.year_sublist_RV, 4);
        viewIds.put(R.id.loadMore_TV, 5);
        viewIds.put(R.id.view_more_group, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public YearListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 exceeds the top slot, 6, which view_more_group uses.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIds));
    }
    private long dirtyFlags = -1L;
    private YearListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots go in the order 5, 1, 3, 6, 4, 2, so loadMore_TV goes first and year_TV last.
        // Both are TextViews, so swapping them would still compile but bind the wrong views.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Runs from executePendingBindings, which the rebind requested by invalidateAll
            // triggers. With nothing to bind, it only marks the binding clean so that
            // hasPendingBindings returns false.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}

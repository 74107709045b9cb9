/*
 * Binds a layout whose root is a MaterialCardView, not a ConstraintLayout, to the views
 * ReferralStripBaseBinding exposes. mapBindings fills a four-slot array, and the private
 * constructor forwards slots 1, 3 and 2 by position. It then clears the card's tag, stores this
 * binding on the root and requests a first rebind. With no variables or observable fields, each
 * rebind only clears dirtyFlags.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dornerio.tbapp.ui.R;

public class ReferralStripBinding extends ReferralStripBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds;

    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.referralStripComponent, 1);
        viewIds.put(R.id.userImage_IV, 2);
        viewIds.put(R.id.stripInformation_TV, 3);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView cardView;

    public ReferralStripBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }
    private long dirtyFlags = -1L;
    private ReferralStripBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // viewIds puts stripInformation_TV in slot 3 and userImage_IV in slot 2. Passing slot 3
        // before slot 2 therefore matches the base order of text view, then image view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.dornerio.tbapp.ui.NetworkCircularImageView) bindings[2]
            );
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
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
            // Any nonzero value works, because hasPendingBindings only tests dirtyFlags against 0
            // and executeBindings zeroes it.
            dirtyFlags = 2;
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

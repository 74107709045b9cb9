/*
 * Binds a ConstraintLayout-rooted layout holding an animation view, a logo and two text views to
 * the fields of LottieBaseBinding. mapBindings fills a five-slot array from the view ids. The
 * private constructor casts and forwards the slots, then registers the binding on the root and
 * schedules a first rebind. There are no variables or observable fields, so rebinding only resets
 * the dirty flag.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dornerio.tbapp.ui.R;

public class PdfReadyBinding extends LottieBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds;

    static {
        // Slot 0 is the root. The constructor hands slots 4, 1, 3 and 2 to LottieBaseBinding, so
        // pdf_ready becomes readyText and download_status becomes statusText.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.pdf_ready, 1);
        viewIds.put(R.id.download_status, 2);
        viewIds.put(R.id.logo, 3);
        viewIds.put(R.id.animationView, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PdfReadyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is one more than the highest slot, 4, which animationView holds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }
    /**
     * Starts at -1 so hasPendingBindings is already true before invalidateAll sets it to 1. The
     * initializer runs after super returns and before the rest of the constructor body.
     */
    private long dirtyFlags = -1L;
    private PdfReadyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the runtime class of its view, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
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

/*
 * Abstract base for a list screen with a shimmer placeholder. It exposes the include8 view, the
 * included shimmer binding, the RecyclerView and the ShimmerFrameLayout as public fields, all set
 * once by a subclass constructor.
 */
package fenvovan;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ShimmerRecyclerBinding extends ViewDataBinding {

    public final View include8;
    /**
     * Holds the included layout's own binding, which the subclass invalidates and executes
     * together with its own.
     */
    public final ShimmerGalveVanBinding shimmerInclude;
    public final RecyclerView recyclerView;
    public final ShimmerFrameLayout shimmerLayout;

    protected ShimmerRecyclerBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
            , final View include8
            , final ShimmerGalveVanBinding shimmerInclude
            , final RecyclerView recyclerView
            , final ShimmerFrameLayout shimmerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include8 = include8;
        this.shimmerInclude = shimmerInclude;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerLayout;
    }

}

/*
 * Abstract binding for a layout holding a single RecyclerView, which is exposed as a public final
 * field set once by the subclass constructor.
 */
package fenvovan;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {

  protected RecyclerBinding(final Object _bindingComponent, final View _root,
                            final int _localFieldCount,
                            final androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public final RecyclerView recyclerView;
}

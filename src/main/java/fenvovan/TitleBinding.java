/*
 * Abstract binding for a layout with one title TextView, which is exposed as a public final field
 * that the subclass constructor supplies.
 */
package fenvovan;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding extends ViewDataBinding {

  protected TitleBinding(final Object _bindingComponent, final View _root,
                         final int _localFieldCount,
                         final android.widget.TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTv = titleTv;
  }

  public final TextView titleTv;
}

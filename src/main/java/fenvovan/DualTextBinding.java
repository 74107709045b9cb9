/*
 * Abstract binding for a two-line text layout that exposes the title and subtitle TextViews as
 * public fields, each set once by the subclass constructor.
 */
package fenvovan;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DualTextBinding extends ViewDataBinding {

  /**
   * Subclasses pass the subtitle before the title.
   */
  protected DualTextBinding(final Object _bindingComponent, final View _root,
                            final int _localFieldCount,
                            final android.widget.TextView subtitleTv,
                            final android.widget.TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleTv = subtitleTv;
    this.titleTv = titleTv;
  }

  public final TextView subtitleTv;
  public final TextView titleTv;
}

/*
 * Abstract binding for a section header row that exposes the divider, group title, root card,
 * subtitle and title as public fields; the image view passed in is not kept. Subclasses supply the
 * views in constructor order after the observed-field count.
 */
package fenvovan;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class SectionHeaderBinding extends ViewDataBinding {

  protected SectionHeaderBinding(final Object _bindingComponent, final View _root,
                                 final int _localFieldCount,
                                 final android.view.View divider,
                                 final android.widget.TextView groupTitleTv,
                                 final androidx.cardview.widget.CardView rootCard,
                                 final android.widget.TextView subTitleTv,
                                 final android.widget.TextView titleTv,
                                 final android.widget.ImageView viewIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.groupTitleTv = groupTitleTv;
    this.rootCard = rootCard;
    this.subTitleTv = subTitleTv;
    this.titleTv = titleTv;
  }

  /**
   * divider is typed as a plain View, so callers can only change generic View properties such as
   * visibility.
   */
  public final View divider;
  public final TextView groupTitleTv;
  public final CardView rootCard;
  public final TextView subTitleTv;
  public final TextView titleTv;
}

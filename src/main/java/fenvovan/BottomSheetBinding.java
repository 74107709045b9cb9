/*
 * Base type for a bottom-sheet layout binding. A subclass finds the inflated views and passes them
 * to the protected constructor, which keeps the close button and root card as public fields for
 * callers to use.
 */
package fenvovan;

import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class BottomSheetBinding extends ViewDataBinding {
  public final Button closeBtn;
  public final CardView rootCard;

  /**
   * Views arrive in the order the subclass passes them. Only closeBtn and rootCard are kept; the
   * other views reach no field.
   */
  protected BottomSheetBinding(final Object _bindingComponent, final View _root,
                               final int _localFieldCount,
                               final androidx.constraintlayout.widget.ConstraintLayout centerGridCl,
                               final android.widget.Button closeBtn,
                               final android.widget.LinearLayout firstLl,
                               final androidx.cardview.widget.CardView rootCard,
                               final android.widget.LinearLayout secondLl,
                               final android.widget.TextView subTitleTv,
                               final android.widget.LinearLayout thirdLl,
                               final android.widget.TextView titleTv,
                               final android.widget.ImageView topIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.rootCard = rootCard;
  }
}

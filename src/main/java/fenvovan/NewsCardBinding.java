/*
 * Abstract binding for a news card that keeps the card, title and subtitle as public fields; the
 * two image views given to the constructor are not stored.
 */
package fenvovan;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class NewsCardBinding extends ViewDataBinding {
  public final CardView newsCard;
  public final TextView subTitleTv;
  public final TextView titleTv;

  /**
   * The order after the field count is image, card, subtitle, title, image, and a subclass must
   * cast its slots to match.
   */
  protected NewsCardBinding(final Object _bindingComponent, final View _root,
                            final int _localFieldCount,
                            final android.widget.ImageView dailyNewsIv,
                            final androidx.cardview.widget.CardView newsCard,
                            final android.widget.TextView subTitleTv,
                            final android.widget.TextView titleTv,
                            final android.widget.ImageView viewIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.newsCard = newsCard;
    this.subTitleTv = subTitleTv;
    this.titleTv = titleTv;
  }
}

/*
 * Abstract binding for an info card that exposes the card and its title text as public fields; the
 * image view passed to the constructor is not kept.
 */
package fenvovan;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ChapterInfoBinding extends ViewDataBinding {
  public final CardView infoCard;
  public final TextView infoTitleTv;

  /**
   * Subclasses pass the views in this parameter order after the observed-field count.
   */
  protected ChapterInfoBinding(final Object _bindingComponent, final View _root,
                               final int _localFieldCount,
                               final androidx.cardview.widget.CardView infoCard,
                               final android.widget.TextView infoTitleTv,
                               final android.widget.ImageView infoImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoCard = infoCard;
    this.infoTitleTv = infoTitleTv;
  }
}

/*
 * Abstract holder for a chapter card layout. A subclass locates the card's views and passes them
 * to the protected constructor, which copies a subset into public final fields so callers can set
 * text, images and progress. It keeps no state beyond these references and declares no variables
 * of its own.
 */
package fenvovan;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ChapterCardBinding extends ViewDataBinding {

  /**
   * Views are taken in a fixed positional order, and a subclass must match that order when casting
   * its bindings array. mainImageCv, image1 to image3 and topicCv are accepted but not stored, so
   * callers cannot reach those views through this type.
   */
  protected ChapterCardBinding(final Object _bindingComponent, final View _root,
                               final int _localFieldCount,
                               final android.widget.TextView accuracyScoreTv,
                               final android.widget.TextView accuracyTv,
                               final androidx.constraintlayout.widget.ConstraintLayout bodyView,
                               final androidx.cardview.widget.CardView mainImageCv,
                               final android.widget.ImageView emojiIv,
                               final com.google.android.material.card.MaterialCardView image1,
                               final com.google.android.material.card.MaterialCardView image2,
                               final com.google.android.material.card.MaterialCardView image3,
                               final android.widget.TextView numberCleared,
                               final android.widget.TextView remarkTv,
                               final android.widget.ProgressBar progressPb,
                               final androidx.cardview.widget.CardView rootCard,
                               final android.widget.TextView speedScoreTv,
                               final android.widget.TextView speedTv,
                               final android.widget.TextView subtitleTv,
                               final android.widget.TextView titleTv, final androidx.cardview.widget.CardView topicCv,
                               final android.widget.ImageView userImage1,
                               final android.widget.ImageView userImage2,
                               final android.widget.ImageView userImage3,
                               final android.widget.RelativeLayout userImageView) {
    // _localFieldCount tells ViewDataBinding how many observable objects this binding watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.accuracyScoreTv = accuracyScoreTv;
    this.accuracyTv = accuracyTv;
    this.bodyView = bodyView;
    this.emojiIv = emojiIv;
    this.numberCleared = numberCleared;
    this.remarkTv = remarkTv;
    this.progressPb = progressPb;
    this.rootCard = rootCard;
    this.speedScoreTv = speedScoreTv;
    this.speedTv = speedTv;
    this.subtitleTv = subtitleTv;
    this.titleTv = titleTv;
    this.userImage1 = userImage1;
    this.userImage2 = userImage2;
    this.userImage3 = userImage3;
    this.userImageView = userImageView;
  }

  /**
   * Each field is final and assigned once in the constructor, so a binding refers to the same
   * views for its whole lifetime.
   */
  public final TextView accuracyScoreTv;
  public final TextView accuracyTv;
  public final ConstraintLayout bodyView;
  public final ImageView emojiIv;
  public final TextView numberCleared;
  public final ProgressBar progressPb;
  public final TextView remarkTv;
  public final CardView rootCard;
  public final TextView speedScoreTv;
  public final TextView speedTv;
  public final TextView subtitleTv;
  public final TextView titleTv;
  public final ImageView userImage1;
  public final ImageView userImage2;
  public final ImageView userImage3;
  public final RelativeLayout userImageView;
}

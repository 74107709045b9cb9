/*
 * Holds the views of a practice chapter card as public final fields, several of them under names
 * other than the parameters they come from. The constructor hands the binding component, root and
 * local field count to ViewDataBinding, then copies each view into its field once; the fields
 * never change afterwards. Two fields alias others: chapterTitle doubles as tvExamName, and
 * bodyView as llProgress.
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

import com.google.android.material.card.MaterialCardView;

/**
 * Base binding of a practice chapter card (item_practice_chapter_level). The view holder reads
 * the card under its own names: LLCard is the whole card, IbMenu its menu button, llIndicator the
 * row of student pictures with CompletestudentIndicator beside it, llProgress the accuracy and
 * speed row, clPerformanceStatus the footer with the emoji and the remark (subTitle),
 * LLContinueOrReattempt the action button with its text actionText.
 */
public abstract class ChapterTopicCardBinding extends ViewDataBinding {

    public final ConstraintLayout bodyView;
    public final TextView chapterTitle;
    public final ImageView mainIv;
    public final ImageView userImage1;
    public final ImageView userImage2;
    public final ImageView userImage3;
    public final CardView LLCard;
    public final ImageView IbMenu;
    public final ProgressBar ProgressBar;
    public final TextView tvTitle;
    public final TextView tvSubTitle;
    public final TextView tvExamName;
    public final TextView accuracy;
    public final TextView accuracyNumber;
    public final TextView speed;
    public final TextView speedNumber;
    public final RelativeLayout llIndicator;
    public final TextView CompletestudentIndicator;
    public final ConstraintLayout llProgress;
    public final ConstraintLayout clPerformanceStatus;
    public final ImageView ivEmoji;
    public final TextView subTitle;
    public final RelativeLayout LLContinueOrReattempt;
    public final TextView actionText;

    /**
     * The views arrive in alphabetical order of the parameter names, and many share a type. A
     * caller that swaps two TextViews, say accuracyScoreTv and accuracyTv, still compiles, and the
     * numbers are then written into the label's view.
     */
    protected ChapterTopicCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView accuracyScoreTv
        , TextView accuracyTv
        , ConstraintLayout bodyView
        , TextView chapterTitle
        , ImageView emojiIv
        , ConstraintLayout footer
        , MaterialCardView image1
        , MaterialCardView image2
        , MaterialCardView image3
        , CardView mainImageCv
        , ImageView mainIv
        , ImageView menuIv
        , TextView numberCleared
        , ProgressBar progressPb
        , RelativeLayout reattemptCta
        , ImageView reattemptIv
        , TextView reattemptTv
        , TextView remarkTv
        , CardView rootCard
        , TextView speedScoreTv
        , TextView speedTv
        , TextView subtitleTv
        , TextView titleTv
        , CardView topicCv
        , ImageView userImage1
        , ImageView userImage2
        , ImageView userImage3
        , RelativeLayout userImageView
        , View view3
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyView = bodyView;
        this.chapterTitle = chapterTitle;
        this.mainIv = mainIv;
        this.userImage1 = userImage1;
        this.userImage2 = userImage2;
        this.userImage3 = userImage3;
        // From here the views take new names: rootCard becomes LLCard, menuIv IbMenu, progressPb
        // ProgressBar, titleTv tvTitle and subtitleTv tvSubTitle.
        this.LLCard = rootCard;
        this.IbMenu = menuIv;
        this.ProgressBar = progressPb;
        this.tvTitle = titleTv;
        this.tvSubTitle = subtitleTv;
        // tvExamName is the same TextView as chapterTitle, so text set through either field
        // replaces what the other set.
        this.tvExamName = chapterTitle;
        this.accuracy = accuracyTv;
        this.accuracyNumber = accuracyScoreTv;
        this.speed = speedTv;
        this.speedNumber = speedScoreTv;
        // userImageView becomes llIndicator and numberCleared CompletestudentIndicator.
        this.llIndicator = userImageView;
        this.CompletestudentIndicator = numberCleared;
        // llProgress is the same view as bodyView above, so hiding it through llProgress hides
        // bodyView too.
        this.llProgress = bodyView;
        this.clPerformanceStatus = footer;
        this.ivEmoji = emojiIv;
        // subTitle is remarkTv, a different view from tvSubTitle (subtitleTv), so the footer
        // remark and the card's subtitle are set separately.
        this.subTitle = remarkTv;
        this.LLContinueOrReattempt = reattemptCta;
        this.actionText = reattemptTv;
    }
}

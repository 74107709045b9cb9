/*
 * Holds eight views of a bound layout as public final fields, so callers reach them without
 * lookups. A concrete subclass finds the views and passes them up. The constructor forwards the
 * binding component, root and local field count to ViewDataBinding unchanged, then stores the
 * views. Field values are fixed once construction ends.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;

/**
 * Being abstract, it can only be built through a subclass that knows the layout's view slots, and
 * the protected constructor is the only way in.
 */
public abstract class HomeScreenBaseBinding extends androidx.databinding.ViewDataBinding  {

    // views
    @NonNull
    public final TextView appTourTv2;
    @NonNull
    public final ConstraintLayout container2;
    @NonNull
    public final MaterialCardView card1;
    @NonNull
    public final IncludedToolbarBinding includeToolbar;
    @NonNull
    public final ShimmerFrameLayout shimmer1;
    @NonNull
    public final TextView label4;
    @NonNull
    public final ConstraintLayout container4;
    @NonNull
    public final ShimmerFrameLayout shimmer2;

    /**
     * Arguments are matched only by position, and many share a type, as in the runs of TextView,
     * View and ConstraintLayout parameters. Swapping two of the same type still compiles but
     * stores the wrong view, so a subclass must keep the declared order exactly.
     */
    protected HomeScreenBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appbar
        , MaterialCardView appTour
        , MaterialCardView appTourCardView
        , TextView appTourTv1
        , TextView appTourTv2
        , CollapsingToolbarLayout collapsingToolbar
        , ConstraintLayout content
        , ConstraintLayout groupContainer
        , ConstraintLayout header
        , View lastDivider
        , LottieAnimationView loaderPlayerView
        , View innerView1
        , View innerView2
        , View innerView3
        , View innerView4
        , RecyclerView recyclerView
        , ConstraintLayout container1
        , RelativeLayout relativeLayout
        , ConstraintLayout container2
        , MaterialCardView card1
        , IncludedToolbarBinding includeToolbar
        , View innerView5
        , MaterialCardView card2
        , MaterialCardView card3
        , ConstraintLayout container3
        , ShimmerFrameLayout shimmer1
        , TextView label1
        , TextView label2
        , TextView label3
        , TextView label4
        , TextView label5
        , TextView label6
        , TextView label7
        , NestedScrollView scrollView
        , TextView label8
        , ConstraintLayout container4
        , View innerView6
        , View innerView7
        , View innerView8
        , View innerView9
        , View innerView10
        , View innerView11
        , MaterialCardView card4
        , ConstraintLayout container5
        , MaterialCardView card5
        , View innerView12
        , View innerView13
        , ConstraintLayout container6
        , ShimmerFrameLayout shimmer2
        , ImageView icon1
        , ImageView icon2
        , View innerView14
        , View innerView15
        , View innerView16
        , ImageView icon3
        , TextView label9
        , TextView label10
        , ConstraintLayout container7
        , TextView label11
        , View innerView17
        , View innerView18
        , View innerView19
        , Toolbar toolbar
        , ImageView icon4
        , TextView label12
        , TextView label13
    ) {
        // Java requires super to run before any field assignment, and ViewDataBinding uses
        // _localFieldCount to size its tracking of observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field takes the argument of the same name, so a subclass decides which view lands
        // in each field only through the position it passes it in.
        this.appTourTv2 = appTourTv2;
        this.container2 = container2;
        this.card1 = card1;
        this.includeToolbar = includeToolbar;
        this.shimmer1 = shimmer1;
        this.label4 = label4;
        this.container4 = container4;
        this.shimmer2 = shimmer2;
    }

}

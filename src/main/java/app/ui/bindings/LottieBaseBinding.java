package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Arguments are positional. PdfReadyBinding fills them from its slots 4, 1, 3 and 2. The logo view
 * is accepted but not exposed as a field.
 */
public abstract class LottieBaseBinding extends androidx.databinding.ViewDataBinding  {

    // views
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationView;
    @NonNull
    public final android.widget.TextView readyText;
    @NonNull
    public final android.widget.TextView statusText;

    protected LottieBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.airbnb.lottie.LottieAnimationView animationView
        , android.widget.TextView readyText
        , android.widget.ImageView logo
        , android.widget.TextView statusText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.readyText = readyText;
        this.statusText = statusText;
    }

}

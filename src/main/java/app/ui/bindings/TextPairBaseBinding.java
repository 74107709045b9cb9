/*
 * Exposes two text views of a bound layout as public final fields, set from positional constructor
 * arguments.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class TextPairBaseBinding extends androidx.databinding.ViewDataBinding  {

    // views
    @NonNull
    public final android.widget.TextView actionView;
    @NonNull
    public final android.widget.TextView titleView;

    protected TextPairBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionView
        , android.widget.ImageView imageView2
        , android.widget.TextView subtitleTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionView = actionView;
        // titleView comes from subtitleTv, which AddMoreBinding fills with its slot 1 view,
        // subtitle_tv.
        this.titleView = subtitleTv;
    }

}

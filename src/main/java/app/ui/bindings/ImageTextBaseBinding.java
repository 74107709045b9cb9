/*
 * Exposes an image view and a text view of a bound layout as public final fields, set once from
 * the constructor's positional arguments, icon first and text second.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ImageTextBaseBinding extends androidx.databinding.ViewDataBinding  {

    // views
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.TextView textView;

    protected ImageTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconView
        , android.widget.TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.textView = textView;
    }

}

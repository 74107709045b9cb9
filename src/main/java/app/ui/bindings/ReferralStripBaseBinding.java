/*
 * Exposes a text view and a NetworkCircularImageView of a bound layout as public final fields.
 * They are assigned from the matching positional constructor arguments once ViewDataBinding's
 * constructor has run.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ReferralStripBaseBinding extends androidx.databinding.ViewDataBinding  {

    // views
    @NonNull
    public final android.widget.TextView stripInformationTV;
    @NonNull
    public final com.dornerio.tbapp.ui.NetworkCircularImageView userImageIV;

    /**
     * ReferralStripBinding fills these from slots 1, 3 and 2 of its mapped array.
     */
    protected ReferralStripBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout referralStripComponent
        , android.widget.TextView stripInformationTV
        , com.dornerio.tbapp.ui.NetworkCircularImageView userImageIV
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stripInformationTV = stripInformationTV;
        this.userImageIV = userImageIV;
    }

}

/*
 * Exposes the handshake failure panel, its progress bar and its retry button as typed fields,
 * which a subclass fills once from the inflated layout.
 */
package app.livechat.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class FirebaseHandshakeRetryBinding extends ViewDataBinding {

    public final ConstraintLayout handshakeLayout;
    public final ProgressBar pbHandshake;
    public final MaterialButton retryButton;

    /**
     * Parameter names differ from the fields: handshakeFailMsgUi is kept as handshakeLayout and
     * retryBtn as retryButton.
     */
    protected FirebaseHandshakeRetryBinding(Object binding, View root, int variables, AppCompatImageView appCompatImageView2, ConstraintLayout handshakeFailMsgUi, ProgressBar pbHandshake, MaterialButton retryBtn, TextView textView12, TextView textView4) {
        super(binding, root, variables);
        this.handshakeLayout = handshakeFailMsgUi;
        this.pbHandshake = pbHandshake;
        this.retryButton = retryBtn;
    }
}

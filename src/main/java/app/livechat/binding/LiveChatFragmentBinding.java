/*
 * Gives the live chat screen typed access to its message list, loading bar, scroll button, dim
 * view, blocked, banned, blur and empty-state views, and to three nested bindings:
 * ChatWriteSpaceBinding, FirebaseHandshakeRetryBinding and TypeChatBinding. A subclass maps the
 * inflated layout once and passes twenty-two references to the constructor, and fourteen of them
 * are kept as fields. Every field is final, so the referenced views stay fixed for the binding's
 * life.
 */
package app.livechat.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public abstract class LiveChatFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout bannedCL;
    @NonNull
    public final View blockedChatUI;
    @NonNull
    public final ConstraintLayout blurLayout;
    @NonNull
    public final RealtimeBlurView blurView;
    @NonNull
    public final ConstraintLayout callRequestRequestLayout;
    @NonNull
    public final RecyclerView chatMessagesRv;
    /**
     * A nested binding rather than a view; the subclass forwards invalidation, pending checks and
     * rebinding passes to it, as it does for handshakeRetry and typeChatInclude.
     */
    @NonNull
    public final ChatWriteSpaceBinding chatWriteSpace;
    @NonNull
    public final View dimView;
    @NonNull
    public final ExtendedFloatingActionButton fabScrollDown;
    /**
     * The subclass passes slot 0 here, which is the layout's root view.
     */
    @NonNull
    public final CoordinatorLayout handShakeFailedContainer;
    @NonNull
    public final FirebaseHandshakeRetryBinding handshakeRetry;
    @NonNull
    public final ConstraintLayout liveChatEmptyStateCl;
    @NonNull
    public final ProgressBar pbLoading;
    @NonNull
    public final TypeChatBinding typeChatInclude;


    /**
     * Each argument is a cast slot from the subclass's mapped array. variables is the count of
     * local field ids and goes straight to ViewDataBinding.
     */
    protected LiveChatFragmentBinding(Object binding, View root, int variables,
                                      ConstraintLayout adminBlockedCL,
                                      AppCompatImageView appCompatImageView4,
                                      ConstraintLayout bannedCL,
                                      View bannedShadowView, View blockedChatUI,
                                      ImageView blockedIV,
                                      TextView blockedSupportTV, TextView blockedTV,
                                      ConstraintLayout blurLayout,
                                      RealtimeBlurView blurView,
                                      ConstraintLayout callRequestRequestLayout,
                                      RecyclerView chatMessagesRv, CoordinatorLayout handShakeFailedContainer, ChatWriteSpaceBinding chatWriteSpace, View dimView,
                                      ExtendedFloatingActionButton fabScrollDown,
                                      FirebaseHandshakeRetryBinding handshakeRetry,
                                      ConstraintLayout liveChatEmptyStateCl,
                                      ProgressBar pbLoading,
                                      TypeChatBinding typeChatInclude,
                                      TextView textView14,
                                      TextView textView15) {
        super(binding, root, variables);
        this.bannedCL = bannedCL;
        this.blockedChatUI = blockedChatUI;
        this.blurLayout = blurLayout;
        this.blurView = blurView;
        this.callRequestRequestLayout = callRequestRequestLayout;
        this.chatMessagesRv = chatMessagesRv;
        this.handShakeFailedContainer = handShakeFailedContainer;
        this.chatWriteSpace = chatWriteSpace;
        this.dimView = dimView;
        this.fabScrollDown = fabScrollDown;
        this.handshakeRetry = handshakeRetry;
        this.liveChatEmptyStateCl = liveChatEmptyStateCl;
        this.pbLoading = pbLoading;
        this.typeChatInclude = typeChatInclude;
    }
}

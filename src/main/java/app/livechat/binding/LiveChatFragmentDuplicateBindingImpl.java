/*
 * Builds a binding for the live chat screen from an inflated root. One mapBindings pass fills
 * twenty-two slots from the include and id tables; the constructor casts them into the parent's
 * fields and attaches three nested bindings. Pending work lives in a long of dirty bits, guarded
 * by a lock, with one bit per nested binding and one for full invalidation; a rebinding pass
 * clears it and then runs each nested pass.
 */
package app.livechat.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.dornerio.tbapp.livechat_module.R;

import livechat.BR;

public class LiveChatFragmentDuplicateBindingImpl extends LiveChatFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // The root in slot 0 contains the handshake retry layout at slot 5; slot 1 contains
        // item_chat_pinned_text_message at 3 and layout_type_chat at 4, so those three slots carry
        // bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, new String[]{"layout_firebase_handshake_retry"}, new int[]{5}, new int[]{R.layout.layout_firebase_handshake_retry});
        sIncludes.setIncludes(1, new String[]{"item_chat_pinned_text_message", "layout_type_chat"}, new int[]{3, 4}, new int[]{R.layout.item_chat_pinned_text_message, R.layout.layout_type_chat});
    }

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 2 and slots 6 through 21 are views located by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.blockedChatUI, 2);
        sViewsWithIds.put(R.id.chatMessagesRv, 6);
        sViewsWithIds.put(R.id.pbLoading, 7);
        sViewsWithIds.put(R.id.dim_view, 8);
        sViewsWithIds.put(R.id.bannedCL, 9);
        sViewsWithIds.put(R.id.bannedShadowView, 10);
        sViewsWithIds.put(R.id.adminBlockedCL, 11);
        sViewsWithIds.put(R.id.blockedIV, 12);
        sViewsWithIds.put(R.id.blockedTV, 13);
        sViewsWithIds.put(R.id.blockedSupportTV, 14);
        sViewsWithIds.put(R.id.fabScrollDown, 15);
        sViewsWithIds.put(R.id.blurLayout, 16);
        sViewsWithIds.put(R.id.blurView, 17);
        sViewsWithIds.put(R.id.textView14, 18);
        sViewsWithIds.put(R.id.textView15, 19);
        sViewsWithIds.put(R.id.liveChatEmptyStateCl, 20);
        sViewsWithIds.put(R.id.appCompatImageView4, 21);
    }

    public LiveChatFragmentDuplicateBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                @NonNull View root) {
        // 22 slots, indexes 0 to 21 as set by the two tables.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private LiveChatFragmentDuplicateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 3 matches the three nested bindings. Slot 0 fills
        // handShakeFailedContainer, 1 callRequestRequestLayout, 3 typeChatInclude, 4
        // chatWriteSpace and 5 handshakeRetry.
        super(bindingComponent, root, 3
                , (ConstraintLayout) bindings[11]
                , (AppCompatImageView) bindings[21]
                , (ConstraintLayout) bindings[9]
                , (View) bindings[10]
                , (View) bindings[2]
                , (ImageView) bindings[12]
                , (TextView) bindings[14]
                , (TextView) bindings[13]
                , (ConstraintLayout) bindings[16]
                , (RealtimeBlurView) bindings[17]
                , (ConstraintLayout) bindings[1]
                , (RecyclerView) bindings[6]
                , (CoordinatorLayout) bindings[0]
                , (ChatWriteSpaceBinding) bindings[4]
                , (View) bindings[8]
                , (ExtendedFloatingActionButton) bindings[15]
                , (FirebaseHandshakeRetryBinding) bindings[5]
                , (ConstraintLayout) bindings[20]
                , (ProgressBar) bindings[7]
                , (TypeChatBinding) bindings[3]
                , (TextView) bindings[18]
                , (TextView) bindings[19]
        );

        // Both views were found by tag, not id, so the tag mapBindings used is removed.
        this.callRequestRequestLayout.setTag(null);
        this.handShakeFailedContainer.setTag(null);
        // Marks each nested binding as contained, routing its rebind requests to this binding.
        setContainedBinding(this.chatWriteSpace);
        setContainedBinding(this.handshakeRetry);
        setContainedBinding(this.typeChatInclude);
        setRootTag(root);
        // The initializer has left mDirtyFlags at all ones; this call sets it to 0x8 and requests
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed: 0x8 alone means rebind everything, and every nested
            // binding is invalidated right after.
            mDirtyFlags = 0x8L;
        }
        typeChatInclude.invalidateAll();
        chatWriteSpace.invalidateAll();
        handshakeRetry.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags under the lock first, then each nested binding; any one pending source
            // returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (typeChatInclude.hasPendingBindings()) {
            return true;
        }
        if (chatWriteSpace.hasPendingBindings()) {
            return true;
        }
        if (handshakeRetry.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatch by local field id: 0 chatWriteSpace, 1 handshakeRetry, 2 typeChatInclude;
        // unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeChatWriteSpace((ChatWriteSpaceBinding) object, fieldId);
            case 1:
                return onChangeHandshakeRetry((FirebaseHandshakeRetryBinding) object, fieldId);
            case 2:
                return onChangeTypeChat((TypeChatBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeChatWriteSpace(ChatWriteSpaceBinding ChatWriteSpace, int fieldId) {
        // Reacts only to BR._all, meaning every property changed. Bits are 0x1 for chatWriteSpace,
        // 0x2 for handshakeRetry and 0x4 for the type chat binding.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHandshakeRetry(FirebaseHandshakeRetryBinding HandshakeRetry, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTypeChat(TypeChatBinding TypeChat, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reset before the nested passes, so a change raised while they run sets a bit again.
            // Example: 0x8, then a type chat _all gives 0xC, and this pass gives 0.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(typeChatInclude);
        ViewDataBinding.executeBindingsOn(chatWriteSpace);
        ViewDataBinding.executeBindingsOn(handshakeRetry);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables; every id returns false.
        return false;
    }
}

/*
 * Builds the live chat screen binding. mapBindings walks the inflated root once into twenty-two
 * slots using the include and id tables, and the constructor casts them into the parent's fields
 * and links three nested bindings. A long of dirty bits, one bit per nested binding plus one for a
 * full invalidation, is set under a lock when changes arrive and cleared by each rebinding pass,
 * which then runs the nested bindings' passes.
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

public class LiveChatFragmentBindingImpl extends LiveChatFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // Slot 0, the root, hosts the handshake retry layout in slot 5; slot 1 hosts
        // item_chat_pinned_text_message in slot 3 and layout_type_chat in slot 4. Slots 3 to 5
        // hold bindings, not views.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, new String[]{"layout_firebase_handshake_retry"}, new int[]{5}, new int[]{R.layout.layout_firebase_handshake_retry});
        sIncludes.setIncludes(1, new String[]{"item_chat_pinned_text_message", "layout_type_chat"}, new int[]{3, 4}, new int[]{R.layout.item_chat_pinned_text_message, R.layout.layout_type_chat});
    }

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Every remaining slot, 2 and 6 to 21, is a view found by id.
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

    public LiveChatFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View root) {
        // 22 is the slot count, one past the highest index used in the two tables.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private LiveChatFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local field ids, one per nested binding. Slot 0 goes to handShakeFailedContainer, 1 to
        // callRequestRequestLayout, 3 to typeChatInclude, 4 to chatWriteSpace and 5 to
        // handshakeRetry.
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

        // These two views are placed by tag rather than by id, so the tag that mapBindings read is
        // cleared here.
        this.callRequestRequestLayout.setTag(null);
        this.handShakeFailedContainer.setTag(null);
        // Links each nested binding so its rebind requests run through this binding's pass.
        setContainedBinding(this.chatWriteSpace);
        setContainedBinding(this.handshakeRetry);
        setContainedBinding(this.typeChatInclude);
        setRootTag(root);
        // mDirtyFlags holds all ones from its initializer at this point; invalidateAll replaces
        // that with 0x8 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 stands for a full rebind; assigning it drops per-child bits, because the three
            // nested bindings are invalidated next.
            mDirtyFlags = 0x8L;
        }
        typeChatInclude.invalidateAll();
        chatWriteSpace.invalidateAll();
        handshakeRetry.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if this binding or any nested one still has work.
        synchronized (this) {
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
        // Local field 0 is chatWriteSpace, 1 is handshakeRetry and 2 is typeChatInclude; any other
        // id is ignored.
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
        // Only BR._all counts. It sets 0x1 here; handshake retry sets 0x2 and the type chat
        // binding 0x4.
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
            // Zeroed before the nested passes, so changes that arrive during them stay pending.
            // Example: 0x8, then a handshake retry _all makes 0xA, and this pass gives 0.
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
        // No variables, so any id is refused.
        return false;
    }
}

/*
 * Builds a binding for the chat input views from an inflated root. mapBindings walks the root once
 * into eight slots using the include and id tables; the constructor casts the slots into the
 * parent's fields and attaches the emoji, chat space and doubt space bindings as nested ones. A
 * long of dirty bits, written under a lock, tracks pending work, and each rebinding pass resets it
 * and then drives the nested passes.
 */
package app.livechat.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornerio.tbapp.livechat_module.R;

import app.ui.bindings.WriteChatSpaceBinding;
import app.ui.bindings.WriteDoubtSpaceBinding;
import livechat.BR;

public class ChatWriteSpaceDuplicateBindingImpl extends ChatWriteSpaceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    static {
        // Include hosts: slot 1 (chatInputLayout) contains the emoji layout at slot 6, and slot 2
        // (layoutRoot) contains the chat space at 4 and the doubt space at 5.
        includedLayouts = new ViewDataBinding.IncludedLayouts(8);
        includedLayouts.setIncludes(1, new String[]{"layout_emojis_livechat"}, new int[]{6}, new int[]{R.layout.layout_emojis_livechat});
        includedLayouts.setIncludes(2, new String[]{"layout_write_chat_space", "layout_write_doubt_space"}, new int[]{4, 5}, new int[]{R.layout.layout_write_chat_space, R.layout.layout_write_doubt_space});
    }

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // include2 is located by id into slot 3, toggleAskDoubtIv into slot 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include2, 3);
        sViewsWithIds.put(R.id.toggleAskDoubtIv, 7);
    }

    // views
    @NonNull
    private final ConstraintLayout chatWriteRootLayout;

    public ChatWriteSpaceDuplicateBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                              @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, sViewsWithIds));
    }

    private ChatWriteSpaceDuplicateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 3 sizes the local field table; cases 0, 1 and 2 of onFieldChange are the only
        // ids handled.
        super(bindingComponent, root, 3
                , (RelativeLayout) bindings[2]
                , (EmojisLivechatBinding) bindings[6]
                , (View) bindings[3]
                , (AppCompatImageView) bindings[7]
                , (ConstraintLayout) bindings[1]
                , (WriteDoubtSpaceBinding) bindings[5]
                , (WriteChatSpaceBinding) bindings[4]
        );

        // Drops the tag that mapBindings used to find this view.
        this.layoutRoot.setTag(null);
        // Each nested binding is marked as contained, so its own rebind requests are routed to
        // this binding.
        setContainedBinding(this.emojisLayout);
        this.chatWriteRootLayout = (ConstraintLayout) bindings[0];
        this.chatWriteRootLayout.setTag(null);
        this.chatInputLayout.setTag(null);
        setContainedBinding(this.doubtSpaceLayout);
        setContainedBinding(this.chatSpaceLayout);
        setRootTag(root);
        // At this point mDirtyFlags holds all ones from its initializer, which runs after super();
        // invalidateAll overwrites it with 0x8 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment: 0x8 marks a full rebind, and per-child bits are dropped because
            // each nested binding is invalidated next.
            mDirtyFlags = 0x8L;
        }
        chatSpaceLayout.invalidateAll();
        doubtSpaceLayout.invalidateAll();
        emojisLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks its own flags under the lock first, then asks each nested binding; one
            // pending source is enough.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (chatSpaceLayout.hasPendingBindings()) {
            return true;
        }
        if (doubtSpaceLayout.hasPendingBindings()) {
            return true;
        }
        if (emojisLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDoubtSpace((WriteDoubtSpaceBinding) object, fieldId);
            case 1:
                return onChangeEmojisLayout((EmojisLivechatBinding) object, fieldId);
            case 2:
                return onChangeChatSpace((WriteChatSpaceBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDoubtSpace(WriteDoubtSpaceBinding DoubtSpace, int fieldId) {
        // Reacts only to BR._all and returns false for any other field id. The doubt space sets
        // 0x1, emojis 0x2 and the chat space 0x4.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmojisLayout(EmojisLivechatBinding EmojisLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeChatSpace(WriteChatSpaceBinding ChatSpace, int fieldId) {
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
            // Reset happens before the nested passes, so a change raised while they run marks a
            // bit again and is not lost. Example: 0x8, then an emojis _all gives 0xA, and this
            // pass gives 0.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(chatSpaceLayout);
        ViewDataBinding.executeBindingsOn(doubtSpaceLayout);
        ViewDataBinding.executeBindingsOn(emojisLayout);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so any id returns false.
        return false;
    }
}

/*
 * Builds the chat input binding from an inflated root. One mapBindings pass fills an eight-slot
 * array using the include and id tables, and the constructor casts the slots into the parent's
 * fields and links the three nested bindings. Afterwards a long of dirty bits records what needs
 * rebinding; each rebinding pass clears it and then runs each nested binding's own pass.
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

public class ChatWriteSpaceBindingImpl extends ChatWriteSpaceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    static {
        // Slot 1 (chatInputLayout) hosts the emoji layout in slot 6, and slot 2 (layoutRoot) hosts
        // the chat space in slot 4 and the doubt space in slot 5, so slots 4 to 6 hold bindings
        // rather than views.
        includedLayouts = new ViewDataBinding.IncludedLayouts(8);
        includedLayouts.setIncludes(1, new String[]{"layout_emojis_livechat"}, new int[]{6}, new int[]{R.layout.layout_emojis_livechat});
        includedLayouts.setIncludes(2, new String[]{"layout_write_chat_space", "layout_write_doubt_space"}, new int[]{4, 5}, new int[]{R.layout.layout_write_chat_space, R.layout.layout_write_doubt_space});
    }

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id: include2 goes to slot 3 and toggleAskDoubtIv to slot 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include2, 3);
        sViewsWithIds.put(R.id.toggleAskDoubtIv, 7);
    }

    // views
    @NonNull
    private final ConstraintLayout chatWriteRootLayout;

    public ChatWriteSpaceBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                     @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, sViewsWithIds));
    }

    private ChatWriteSpaceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local field ids, one per nested binding, matching cases 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
                , (RelativeLayout) bindings[2]
                , (EmojisLivechatBinding) bindings[6]
                , (View) bindings[3]
                , (AppCompatImageView) bindings[7]
                , (ConstraintLayout) bindings[1]
                , (WriteDoubtSpaceBinding) bindings[5]
                , (WriteChatSpaceBinding) bindings[4]
        );

        // Clears the tag that mapBindings read to place this view in its slot.
        this.layoutRoot.setTag(null);
        // setContainedBinding links each nested binding to this one, so their rebind requests run
        // through this binding's pass.
        setContainedBinding(this.emojisLayout);
        this.chatWriteRootLayout = (ConstraintLayout) bindings[0];
        this.chatWriteRootLayout.setTag(null);
        this.chatInputLayout.setTag(null);
        setContainedBinding(this.doubtSpaceLayout);
        setContainedBinding(this.chatSpaceLayout);
        setRootTag(root);
        // Field initializers run once super() returns, so mDirtyFlags holds all ones at this
        // point; this call replaces that with 0x8 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: 0x8 alone means rebind everything, and the nested bindings are
            // invalidated right after.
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
        // Only BR._all, meaning every property changed, sets a bit; any other field id returns
        // false and asks for no rebind. Bits are 0x1 for the doubt space, 0x2 for emojis and 0x4
        // for the chat space.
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
            // Zeroed before the nested passes run, so a change that arrives during them sets a bit
            // again and stays pending. Example: 0x8, then a chat space _all gives 0xC, and this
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
        // The layout declares no variables, so every id is refused.
        return false;
    }
}

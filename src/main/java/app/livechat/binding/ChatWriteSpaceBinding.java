/*
 * Holds typed references to the chat input area's views and to its three nested bindings
 * (emojisLayout, chatSpaceLayout, doubtSpaceLayout), so callers reach them without lookups. A
 * subclass finds each view in the inflated layout and hands them all to the constructor once.
 */
package app.livechat.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ui.bindings.WriteChatSpaceBinding;
import app.ui.bindings.WriteDoubtSpaceBinding;

public abstract class ChatWriteSpaceBinding extends ViewDataBinding {

    public final EmojisLivechatBinding emojisLayout;
    public final AppCompatImageView toggleAskDoubtIv;
    public final ConstraintLayout chatInputLayout;
    public final WriteDoubtSpaceBinding doubtSpaceLayout;
    public final RelativeLayout layoutRoot;
    public final WriteChatSpaceBinding chatSpaceLayout;

    /**
     * variables goes to ViewDataBinding as the number of local field ids a subclass observes. Six
     * of the passed references are kept as public final fields, set only here.
     */
    protected ChatWriteSpaceBinding(Object binding, View root, int variables, RelativeLayout layoutRoot, EmojisLivechatBinding emojisLayout, View clickView4, AppCompatImageView toggleAskDoubtIv, ConstraintLayout chatInputLayout, WriteDoubtSpaceBinding doubtSpaceLayout, WriteChatSpaceBinding chatSpaceLayout) {
        super(binding, root, variables);
        this.layoutRoot=layoutRoot;
        this.emojisLayout = emojisLayout;
        this.toggleAskDoubtIv = toggleAskDoubtIv;
        this.chatInputLayout = chatInputLayout;
        this.doubtSpaceLayout = doubtSpaceLayout;
        this.chatSpaceLayout = chatSpaceLayout;
    }
}

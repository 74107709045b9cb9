package app.livechat.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Base binding of layout_emojis_livechat: the row of emoji reactions above the chat input. */
public abstract class EmojisLivechatBinding extends ViewDataBinding {

    public final RecyclerView emojiRv;

    protected EmojisLivechatBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView emojiRv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emojiRv = emojiRv;
    }
}

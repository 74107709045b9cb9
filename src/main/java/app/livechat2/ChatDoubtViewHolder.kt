/*
 * Binds one doubt message row, showing the sender avatar, a "Doubt | name" label, the message text
 * and an optional preview image. It works from either a live Chat or a ReplayMessage. Live chats
 * go bind → bindIfParticipant → bindChat, and the sender's Member is looked up in
 * ChatsRepo.membersMap by userId. Replay messages carry their Member in memberInfo and skip both
 * the role filter and the repo lookup. Both paths re-register debounced click handlers on every
 * bind. These pass the preview URL, or a ChatUserKey built from userId and message id, to the
 * ChatItemClickListener.
 */
package app.livechat2

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.livechat.binding.ChatDoubtItemBinding
import chat.replay.ChatItemClickListener
import com.bumptech.glide.request.RequestOptions
import com.dornerio.tbapp.models.ixbeVex.firebase.Chat
import com.dornerio.tbapp.models.ixbeVex.model.Member
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.ReplayMessage
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.repo.repositories.ChatsRepo
import com.dornerio.tbapp.resource_module.R
import app.common.ImageLoader
import app.chatuser.ChatUserKey
import app.common.setDebouncedClick

class ChatDoubtViewHolder(private val binding: ChatDoubtItemBinding, val liveChatItemClickListener: ChatItemClickListener) :
    RecyclerView.ViewHolder(binding.root) {

    private val TAG = ChatDoubtViewHolder::class.java.simpleName

    /**
     * The name is prefixed with a fixed label, so name "A" with text "hi" shows "Doubt | A" above
     * "hi".
     */
    private fun bindDoubtText(name: String, text: String) {
        binding.chatDoubtContent.text = text
        binding.name.text = "Doubt | $name"

    }

    /**
     * Handles three states. A null url hides the container, the image and the error view. A
     * non-null url while NetworkUtils.isConnected reports a connection loads the image and shows
     * the container and image. Otherwise the image and container are hidden and only the error
     * view shows.
     */
    private fun bindPreviewImage(url: String?, itemBinding: ChatDoubtItemBinding) {
        if (url!=null){
            if (NetworkUtils.isConnected(itemBinding.root.context)) {
                ImageLoader.loadImage(itemBinding.imgDoubtPreview, url)
                itemBinding.chatDoubtImageContainer.visibility = View.VISIBLE
                itemBinding.imgDoubtPreview.visibility = View.VISIBLE
                itemBinding.imageDoubtError.visibility = View.GONE
            } else {
                itemBinding.imgDoubtPreview.visibility = View.GONE
                itemBinding.chatDoubtImageContainer.visibility = View.GONE
                itemBinding.imageDoubtError.visibility = View.VISIBLE
            }
        }else{
            itemBinding.chatDoubtImageContainer.visibility = View.GONE
            itemBinding.imgDoubtPreview.visibility = View.GONE
            itemBinding.imageDoubtError.visibility = View.GONE
        }
    }

    // Bind only if their roles are participant
    private fun bindIfParticipant(context: Context, chatsRepo: ChatsRepo, chat: Chat, itemBinding: ChatDoubtItemBinding) {
        // TextUtils.isEmpty is true for both null and "", so a missing role counts as participant.
        // The "participant" match is exact and case-sensitive. Any other role leaves every view as
        // the previous bind left it.
        if (TextUtils.isEmpty(chat.role) || chat.role.equals("participant"))
        {
            bindChat(context, chatsRepo, chat, itemBinding)
        }
    }

    private fun bindUserAvatar(member: Member?, itemBinding: ChatDoubtItemBinding) {
        // Any non-null image goes through loadImage, which shows the default avatar as placeholder
        // and on error. A null member or image sets that drawable directly.
        if (member?.image != null) {
            member.image?.let {
                loadImage(it, itemBinding.userIV)
            }
        } else {
            ContextCompat.getDrawable(itemBinding.userIV.context, R.drawable.ic_group_pass_added_user)?.let { image ->
                ImageLoader.setImageDrawable(itemBinding.userIV, image)
            }
        }
    }

    private fun bindChat(context: Context, chatsRepo: ChatsRepo, chat: Chat, itemBinding: ChatDoubtItemBinding) {

        // A null userId binds nothing. An unknown userId resets only the avatar, leaving text and
        // preview views unchanged.
        chat.userId?.let { userId ->
            if (chatsRepo.membersMap.containsKey(userId)) {
                val member = chatsRepo.membersMap[userId]
                bindUserAvatar(member, itemBinding)

                // bindPreviewImage is reached with a null URL too, so its hide-all branch
                // clears the preview views when there is no image.
                bindPreviewImage(chat.dbtImg, itemBinding)

                // The text is rebound only when both the member name and the chat text are
                // non-null.
                member?.name?.let { name ->
                    chat.text?.let { text ->
                        bindDoubtText(name, text)
                    }
                }

            } else {
                Log.d(TAG, "user info not found")
                bindUserAvatar(null, itemBinding)
            }
        }
    }

    /**
     * The placeholder and error images are the same default avatar, and dontAnimate stops Glide
     * from fading between them. A null url starts no load.
     */
    private fun loadImage(url: String?, view: ImageView) {
        val options = RequestOptions()
        options.placeholder(R.drawable.ic_group_pass_added_user)
        options.error(R.drawable.ic_group_pass_added_user)
        options.dontAnimate()
        if (url != null) ImageLoader.loadImage(view, url, options = options)
    }

    /**
     * executePendingBindings flushes data-binding changes immediately, so the recycled row shows
     * this chat's values before it is drawn.
     */
    fun bind(context: Context, chatsRepo: ChatsRepo, chat: Chat) {
        bindIfParticipant(context, chatsRepo, chat, binding)
        binding.executePendingBindings()

        // Listeners are replaced on each bind, so their lambdas capture the chat of the current
        // bind and not of an earlier recycled row.
        binding.imgDoubtPreview.setDebouncedClick {
            chat.dbtImg?.let {
                liveChatItemClickListener.onDbtImageClick(it)
            }
        }

        binding.root.setDebouncedClick {
            // Clicks are ignored on the user's own messages and on blocked messages. They also do
            // nothing unless both userId and _id are non-null, because the key needs both.
            if (!chat.selfUser && !chat.isBlocked()) {
                val chatUserKey = chat.userId?.let {
                    chat._id?.let { chatId ->
                        ChatUserKey(it, chatId)
                    }
                }
                if (chatUserKey != null) {
                    liveChatItemClickListener.onChatTextClick(chatUserKey)
                }
            }
        }
    }

    fun bindReplay(replayChat: ReplayMessage) {
        bindUserAvatar(replayChat.memberInfo, binding)

        // userName is used only when memberInfo is null. Otherwise memberInfo.name is used if
        // non-empty, or null if not. For example, userName "x" with a member whose name is ""
        // gives null, and the text is not rebound.
        val name = if (!replayChat.userName.isNullOrEmpty() && replayChat.memberInfo == null) {
            replayChat.userName
        } else {
            if (!replayChat.memberInfo?.name.isNullOrEmpty()) {
                replayChat.memberInfo?.name
            } else {
                null
            }
        }
        if (name != null) {
            replayChat.text?.let { text ->
                bindDoubtText(name, text)
            }
        }
        // Unlike bindChat, the preview is bound even when no name was resolved.
        bindPreviewImage(replayChat.dbtImg, binding)

        binding.imgDoubtPreview.setDebouncedClick {
            replayChat.dbtImg?.let {
                liveChatItemClickListener.onDbtImageClick(it)
            }
        }

        binding.root.setDebouncedClick {
            if (!replayChat.selfUser && !replayChat.isBlocked) {
                val chatUserKey = replayChat.userId?.let {
                    replayChat.id?.let { chatId ->
                        ChatUserKey(it, chatId)
                    }
                }
                if (chatUserKey != null) {
                    liveChatItemClickListener.onChatTextClick(chatUserKey)
                }
            }
        }
    }
}

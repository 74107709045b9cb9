/*
 * Binds one live chat message row: the sender's avatar, and a single text line made of the
 * sender's name followed by the message, with the sender looked up in the ChatsRepo members map.
 * Image and text are bound only for chats whose role is empty or "participant". The chat is stored
 * by setChat at the end of bind. The name span, the message span and the whole-row click all read
 * that stored chat when tapped, and open the sender's profile through the listener.
 */
package app.livechat2

import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.ThemeUtils
import app.common.ViewHelper
import app.livechat.binding.ItemChatTextBinding
import chat.replay.ChatItemClickListener
import app.chatuser.ChatUserKey
import com.bumptech.glide.request.RequestOptions
import com.dornerio.tbapp.models.ixbeVex.firebase.Chat
import com.dornerio.tbapp.models.ixbeVex.model.Member
import com.dornerio.tbapp.repo.repositories.ChatsRepo
import com.dornerio.tbapp.resource_module.R
import app.common.ImageLoader

class LiveChatViewHolder(private val binding: ItemChatTextBinding) : RecyclerView.ViewHolder(binding.root) {

    private val TAG = LiveChatViewHolder::class.java.simpleName

    /**
     * Last chat passed to setChat; openUserProfile reads it at click time, so clicks act on the
     * chat most recently bound to this row.
     */
    private var currentChat: Chat? = null


    fun bind(
        context: Context,
        chatsRepo: ChatsRepo,
        _chat: Chat,
        liveChatItemClickListener: ChatItemClickListener
    ) {
        bindIfParticipant(context,chatsRepo,_chat,binding,liveChatItemClickListener)
        // Applies pending data binding changes to the views right away instead of waiting for the
        // next frame.
        binding.executePendingBindings()
        setChat(_chat)
        ViewHelper.setDebouncedClickListener(binding.root){ openUserProfile(liveChatItemClickListener) }
    }


    private fun bindIfParticipant(context: Context,chatsRepo: ChatsRepo,_chat: Chat,binding: ItemChatTextBinding,liveChatItemClickListener: ChatItemClickListener) {
        // A null or empty role counts as a participant; for any other role this bind leaves the
        // image and message views untouched.
        if(TextUtils.isEmpty(_chat.role) || _chat.role.equals("participant"))
            bindMember(context,chatsRepo,_chat,binding,liveChatItemClickListener)
    }

    private fun loadUserImage(context: Context, member: Member?, binding: ItemChatTextBinding) {
        if(member!=null) {
            // A member without an image loads nothing into the view, while a missing member gets
            // the default avatar drawable.
            member.image?.let { image ->
                val options = RequestOptions().apply {
                    placeholder(R.drawable.ic_group_pass_added_user)
                    error(R.drawable.ic_group_pass_added_user)
                    circleCrop()
                }
                ImageLoader.loadUrl(binding.userIV, image,
                    options = options)
            }
        } else {
            ContextCompat.getDrawable(binding.userIV.context, R.drawable.ic_group_pass_added_user)?.let {
                ImageLoader.loadDrawable(
                    binding.userIV,
                    it
                )
            }
        }
    }

    private fun bindMember(context: Context,chatsRepo: ChatsRepo,_chat: Chat,binding: ItemChatTextBinding,liveChatItemClickListener: ChatItemClickListener) {
        // Nothing is bound when the chat has no userId; an unknown userId still binds the default
        // avatar and the message without a name.
        _chat.userId?.let { userId ->
            if(chatsRepo.membersMap.containsKey(userId)) {
                val member = chatsRepo.membersMap[userId]
                loadUserImage(context,member,binding)
                bindMessageText(_chat,member,liveChatItemClickListener)
            } else {
                Log.d(TAG, "user info not found")
                loadUserImage(context,null,binding)
                bindMessageText(_chat,null,liveChatItemClickListener)
            }
        }
    }

    // --- Long Click Consumption Logic ---
    private fun consumeLongClick(view: View): Boolean {
        // Return true to consume the long click event.
        return true
    }

    private fun bindMessageText(
        _chat: Chat,
        member: Member?,
        listener: ChatItemClickListener
    ) {
        // With no member name the text starts with a space, e.g. a null name and message "hi" give
        // " hi".
        val text = "${member?.name.orEmpty()} ${_chat.text}"
        val spannableString = SpannableStringBuilder(text)
        // Reported or blocked messages get a single gray clickable span over the whole text, so
        // name and message look alike.
        if (_chat.isReported() || _chat.isBlocked()) {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openUserProfile(listener)
                }

                override fun updateDrawState(tp: TextPaint) {
                    super.updateDrawState(tp)
                    tp.color = ContextCompat.getColor(binding.root.context, R.color.gray_600)
                    tp.isUnderlineText = false
                }
            }, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        } else {
            member?.name?.let {
                // Example: name "Ana" and message "hi" give the text "Ana hi". The range 0..3
                // makes the first span cover "Ana", since the span end is exclusive. The second
                // span covers " hi" from 3 to 6 and is drawn in the theme's primary text color.
                val memberBold = 0..it.length
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openUserProfile(listener)
                    }

                    override fun updateDrawState(tp: TextPaint) {
                        super.updateDrawState(tp)
                        tp.color = ContextCompat.getColor(binding.root.context, R.color.gray_600)
                        tp.isUnderlineText = false
                    }
                }, memberBold.start, memberBold.endInclusive, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openUserProfile(listener)
                    }

                    override fun updateDrawState(tp: TextPaint) {
                        super.updateDrawState(tp)
                        tp.color = ThemeUtils.getThemeColor(binding.root.context,
                            R.attr.color_textPrimary
                        )
                        tp.isUnderlineText = false
                    }
                }, memberBold.endInclusive, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        binding.messageText.text = spannableString
        binding.messageText.isClickable = true
        // LinkMovementMethod is what makes the ClickableSpans react to taps; without it the spans
        // would only change how the text is drawn.
        binding.messageText.movementMethod = LinkMovementMethod.getInstance()

        // When Build.MANUFACTURER matches this name, ignoring case, long presses on the message
        // are consumed so the view's default long-press handling does not run.
        if (Build.MANUFACTURER.equals("Xiaomi", true)) {
            binding.messageText.setOnLongClickListener { view: View ->
                consumeLongClick(view)
            }
        }
    }

    private fun openUserProfile(listener:ChatItemClickListener) {
        // Does nothing for the current user's own messages, for blocked chats, or before setChat
        // has run; a missing userId or _id returns without calling the listener.
        currentChat?.takeIf { !it.selfUser && !it.isBlocked() }?.let { chat ->
                val chatUserKey = ChatUserKey(chat.userId?:return, chat._id ?: return)
                listener.onChatTextClick(chatUserKey)
        }
    }

    fun setChat(item: Chat?) {
        this.currentChat = item
    }
}

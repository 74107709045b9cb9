/*
 * Binds one plain text chat row. It sets a ChatItemViewModel on the binding, resolves the sender
 * from ChatsRepo.membersMap, loads a circle-cropped avatar with Glide and writes "name text" with
 * the name tinted gray. bindMessageText reads the message text back from binding.viewModel, so
 * bind sets the view model before calling bindSender.
 */
package app.livechat2

import android.content.Context
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.livechat.binding.ChatTextItemBinding
import chat.ChatItemViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dornerio.tbapp.models.ixbeVex.firebase.Chat
import com.dornerio.tbapp.models.ixbeVex.model.Member
import com.dornerio.tbapp.repo.repositories.ChatsRepo
import com.dornerio.tbapp.resource_module.R

class ChatTextViewHolder(private val binding: ChatTextItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private val TAG = ChatTextViewHolder::class.java.simpleName



    fun bind(context: Context, chatsRepo: ChatsRepo, chat: Chat) {
        // The view model must be assigned first, because bindMessageText reads the chat text from
        // binding.viewModel.
        val viewmodel = ChatItemViewModel (chat)
        binding.viewModel = viewmodel
        bindSender(context, chatsRepo, chat, binding)
        binding.executePendingBindings()
    }

     fun loadAvatar(context: Context, memberInfo: Member?, itemChatTextBinding: ChatTextItemBinding) {
        if (memberInfo != null) {
            memberInfo.image?.let {
                val options = RequestOptions()
                options.placeholder(R.drawable.ic_coins_profile_avatar)
                options.error(R.drawable.ic_coins_profile_avatar)
                options.dontAnimate()
                Glide.with(context).load("https://$it")
                        .apply(RequestOptions.circleCropTransform())
                        .apply(options)
                        .into(itemChatTextBinding.uIcon)
            }
        } else {

            val options = RequestOptions()
            options.dontAnimate()

            Glide.with(context).load(R.drawable.ic_coins_profile_avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .into(itemChatTextBinding.uIcon)
        }
    }


    private fun bindSender(context: Context, chatsRepo: ChatsRepo, chat: Chat, itemBinding: ChatTextItemBinding) {
        // A null userId leaves both avatar and text untouched. An unknown userId shows the default
        // avatar and the admin-titled text.
        chat.userId?.let { userId ->
            if (chatsRepo.membersMap.containsKey(userId)) {
                val member = chatsRepo.membersMap[userId]
                loadAvatar(context, member, itemBinding)
                bindMessageText(member)
            } else {
                Log.d(TAG, "user info not found")
                loadAvatar(context, null, itemBinding)
                bindMessageText(null)
            }
        }
    }

    private fun bindMessageText (member: Member?) {
        // A missing member or name falls back to the admin_title string. A null chat text is
        // inserted by the string template as the literal "null".
        var username = member?.name ?: binding.chatTV.context.getString(R.string.admin_title)
        var chatText = binding.viewModel?.chat?.text
        var message = "$username $chatText"
        var spannedMessage = SpannableStringBuilder(message)

        // The gray span covers only a real member name: name "Sam" with text "hi" gives "Sam hi",
        // spanned 0–3. The admin_title fallback stays uncolored.
        member?.name?.let {
            spannedMessage.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.gray_600
                    )
                ),
                0,
                it.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.chatTV.setText(spannedMessage)
    }
}

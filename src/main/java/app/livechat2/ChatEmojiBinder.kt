package app.livechat2

import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.dornerio.tbapp.models.ixbeVex.firebase.Chat
import com.dornerio.tbapp.models.ixbeVex.model.Member
import com.dornerio.tbapp.resource_module.R
import app.livechat.binding.ChatItemBinding2
import app.common.ImageLoader

fun bindEmoji(chat: Chat, itemBinding: ChatItemBinding2) {
    if (chat.isBlocked() || chat.isReported()) {
        // No emoji for blocked or reported messages; their text is appended instead
        itemBinding.chatEmojiIv.visibility = View.GONE
        // Two spaces separate the name and the text, for example "Name" becomes "Name  hi". Each
        // call appends again to whatever is already shown.
        itemBinding.chatTV.text = itemBinding.chatTV.text.toString() + "  " + "${chat.text}"
    } else {
        // The emoji is shown only when both emoID and emojiUrl are present. Otherwise it
        // is hidden.
        itemBinding.chatEmojiIv.visibility = View.GONE
        chat.emoID?.let {
            chat.emojiUrl?.let { url ->
                ImageLoader.loadImage(itemBinding.chatEmojiIv, url)
                itemBinding.chatEmojiIv.visibility = View.VISIBLE
            }
        }
    }
}

/**
 * A null member, or a member with no image, shows the default drawable.
 */
fun bindAvatar(member: Member?, itemBinding: ChatItemBinding2) {
    if (member?.image != null) {
        member.image?.let {
            val options = RequestOptions()
            options.placeholder(R.drawable.ic_group_pass_added_user)
            options.error(R.drawable.ic_group_pass_added_user)
            options.dontAnimate()
            ImageLoader.loadImage(itemBinding.userIV, it, options = options)
        }
    } else {
        ContextCompat.getDrawable(itemBinding.userIV.context, R.drawable.ic_group_pass_added_user)?.let { image ->
            ImageLoader.setImageDrawable(itemBinding.userIV, image)
        }
    }
}

/*
 * Click callbacks for chat rows; every method has an empty default body, so an implementer
 * overrides only the ones it handles.
 */
package chat.replay

import app.chatuser.ChatUserKey
import com.dornerio.tbapp.models.emoji.Emoji

interface ChatItemClickListener {
    fun onChatTextClick(chatTextClick: ChatUserKey) {}
    fun onEmojiClick(emoji: Emoji) {}
    fun onDbtImageClick(dbtImg: String){}
}

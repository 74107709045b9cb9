package app.chatuser

/** Identifies a chat message by its sender and its own id, as the chat click callbacks pass it. */
data class ChatUserKey(val userId: String, val chatId: String)

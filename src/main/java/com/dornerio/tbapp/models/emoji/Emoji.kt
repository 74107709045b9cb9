package com.dornerio.tbapp.models.emoji

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A chat reaction emoji; cached with its offline copy. */
@Keep
@Entity(tableName = Emoji.TABLE_NAME)
class Emoji(
    @PrimaryKey var id: String = "",
    var name: String? = null,
    var unicode: String? = null,
    var url: String? = null,
    var offlineEmoji: String? = null
) {
    companion object {
        const val TABLE_NAME = "emojis"
    }
}

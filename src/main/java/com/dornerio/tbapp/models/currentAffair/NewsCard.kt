/*
 * A Room entity stored in the table named by NEWSCARDS_TABLE, keyed by _id under the column id,
 * with isRead stored as is_read.
 */
package com.dornerio.tbapp.models.currentAffair

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A current-affairs news card in the reader's language; cached so read state survives restarts. */
@Keep
@Entity(tableName = NewsCard.NEWSCARDS_TABLE)
class NewsCard(
    @PrimaryKey @ColumnInfo(name = "id") var _id: String,
    var image: String?,
    var lang: String?,
    var title: String?,
    var text: String? = null,
    var time: String? = null,
    var createdOn: String? = null,
    @ColumnInfo(name = "is_read") var isRead: Boolean = false,
    var isBookmarked: Boolean = false,
    var backLink: String? = null,
    var video: String? = null
) {
    /**
     * These are body properties, not constructor parameters, so a card built in code has an empty
     * subject and type and a null date until they are assigned.
     */
    var subject: String = ""
    var type: String = ""
    var date: String? = null

    companion object {
        const val NEWSCARDS_TABLE = "news_cards"
    }
}

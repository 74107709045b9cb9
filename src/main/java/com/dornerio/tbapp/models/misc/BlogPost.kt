package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/** A blog article; the ones the student saves are kept in the app database for reading offline. */
@Keep
@Entity(tableName = BlogPost.TABLE_NAME)
class BlogPost : Cloneable {
    @Ignore
    var _id: String = ""
    var completeContent: String? = null
    @JvmField var content: String? = null
    @JvmField var date: String = ""
    var categoryId: String = ""
    @PrimaryKey
    @ColumnInfo(name = COLUMN_POST_ID)
    @JvmField var id: String = ""
    var searchId: String? = null
    var searchPage: String? = null
    var index: Int = 0
    @ColumnInfo(name = COLUMN_POST_FAVOURITE)
    @JvmField var saved: Boolean? = null
    @ColumnInfo(name = COLUMN_POST_READ)
    var readTime: String? = null
    var saved_time: String = ""
    @JvmField var slug: String = ""
    var status: String = ""
    @JvmField var title: String = ""
    @JvmField var ttid: String = ""
    @JvmField var word_count: Int = 0
    /** Sync state of the stored row: 0 synced, -1 deleted here and not yet on the server. */
    var operation: Int = 0

    public override fun clone(): BlogPost = super.clone() as BlogPost

    companion object {
        const val TABLE_NAME = "blog_posts"
        const val COLUMN_POST_ID = "post_id"
        const val COLUMN_POST_READ = "read_time"
        const val COLUMN_POST_FAVOURITE = "saved"
        const val TAGS_TABLE_NAME = "blog_tags"
        const val COLUMN_TAGS = "tags"
        const val COLUMN_SELECTED_TAGS = "selected_tags"
    }
}

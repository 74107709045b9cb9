package app.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dornerio.tbapp.models.misc.BlogPost

/** The one row (id 0) of blog tags that BlogPostDao reads: the comma-joined tags and selected tags. */
@Entity(tableName = BlogPost.TAGS_TABLE_NAME)
class BlogTags(
    @PrimaryKey val id: Int = 0,
    @ColumnInfo(name = BlogPost.COLUMN_TAGS) val tags: String? = null,
    @ColumnInfo(name = BlogPost.COLUMN_SELECTED_TAGS) val selectedTags: String? = null
)

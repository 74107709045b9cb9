/*
 * Room DAO for blog posts and a one-row tag table. Posts can be read as a plain list or as a Flow
 * that emits again when the table changes. The read and favourite filters only test whether their
 * column is non-null. All inserts replace on a primary-key conflict. The tags are kept in the row
 * with id 0 of TAGS_TABLE_NAME, which saveTags writes and getTags and getSelectedTags read.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornerio.tbapp.models.misc.BlogPost
import kotlinx.coroutines.flow.Flow

@Dao
interface BlogPostDao {

    @Query("SELECT * FROM "+ BlogPost.TABLE_NAME)
    fun getBlogPosts(): List<BlogPost>

    @Query("SELECT * FROM "+ BlogPost.TABLE_NAME)
    fun getBlogPostsFlow(): Flow<List<BlogPost>>

    /**
     * Any non-null value in the read column counts, whatever it is.
     */
    @Query("SELECT * FROM " + BlogPost.TABLE_NAME + " WHERE " + BlogPost.COLUMN_POST_READ + " IS NOT NULL")
    fun getReadBlogPosts():  List<BlogPost>

    /**
     * Any non-null value in the favourite column counts.
     */
    @Query("SELECT * FROM " + BlogPost.TABLE_NAME + " WHERE " + BlogPost.COLUMN_POST_FAVOURITE + " IS NOT NULL")
    fun getFavouriteBlogPosts():  List<BlogPost>

    @Query("SELECT * FROM " + BlogPost.TABLE_NAME + " WHERE " + BlogPost.COLUMN_POST_ID + " = :post_id")
    fun getBlogPost(post_id : String?): BlogPost

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBlogPost(blogpost : BlogPost)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBlogPosts(blogposts : List<BlogPost>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateBlogPost(blogpost : BlogPost)

    /**
     * Deleting an id that is not stored changes nothing.
     */
    @Query("DELETE FROM " + BlogPost.TABLE_NAME + " WHERE " + BlogPost.COLUMN_POST_ID + " = :post_id")
    fun deleteBlogPost(post_id: String)

    /**
     * The first time saveTags creates row 0, its subquery finds no row, so the selected tags
     * column is stored as NULL.
     */
    @Query("SELECT " + BlogPost.COLUMN_TAGS + " FROM " + BlogPost.TAGS_TABLE_NAME + " WHERE id = 0")
    fun getTags(): Array<String>
    @Query("SELECT " + BlogPost.COLUMN_SELECTED_TAGS + " FROM " + BlogPost.TAGS_TABLE_NAME + " WHERE id = 0")
    fun getSelectedTags(): Array<String>

    /**
     * REPLACE rewrites the row and keeps its selected tags.
     */
    @Query("INSERT OR REPLACE INTO " + BlogPost.TAGS_TABLE_NAME + " (id, " + BlogPost.COLUMN_TAGS + ", " + BlogPost.COLUMN_SELECTED_TAGS + ") VALUES (0, :tags, (SELECT " + BlogPost.COLUMN_SELECTED_TAGS + " FROM " + BlogPost.TAGS_TABLE_NAME + " WHERE id = 0))")
    fun saveTags(tags : String)
}

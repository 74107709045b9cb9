package dashboarditems;

import com.dornerio.tbapp.models.misc.BlogPost;

/** A blog post the home feed received, with its place in the list the server sent. */
public class BlogPostItem extends FeedBlogItem {
    public int position;

    public BlogPostItem(BlogPost blogPost, int position) {
        super(blogPost, position);
        this.position = position;
    }
}

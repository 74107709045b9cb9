package dashboarditems;

import com.dornerio.tbapp.models.misc.BlogPost;

/** A blog post in home's reading feed; readMore 0 draws it without the gap before the next row. */
public class FeedBlogItem {
    public BlogPost blogPost;
    public int readMore;

    public FeedBlogItem(BlogPost blogPost, int readMore) {
        this.blogPost = blogPost;
        this.readMore = readMore;
    }
}

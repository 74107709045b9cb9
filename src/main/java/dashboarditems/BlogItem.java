package dashboarditems;

import com.dornerio.tbapp.models.misc.BlogPost;

/** A recently read blog post on home's "recent activity". */
public class BlogItem {
    public BlogPost blogPost;

    public BlogItem(BlogPost blogPost) {
        this.blogPost = blogPost;
    }
}

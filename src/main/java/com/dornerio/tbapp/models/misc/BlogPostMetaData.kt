/*
 * Pairs a blog post with a separate saved flag.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class BlogPostMetaData(val blogPost: BlogPost, val isSaved: Boolean)

package com.dornerio.tbapp.android.blog

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Opening an article from a list shows its title and its date with the reading time. */
@RunWith(RobolectricTestRunner::class)
class BlogPostActivityTest {

    @Test
    fun showsTheArticlesTitleAndReadingTime() {
        val list = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        BlogPostActivity.open(list, "p1", "Budget 2024 explained", "c1", "<p>Text</p>", "850",
            "2024-05-01", "2", "t1", "Economy", "budget-2024")
        val intent = shadowOf(list).nextStartedActivity
        val activity = Robolectric.buildActivity(BlogPostActivity::class.java, intent).setup().get()
        assertEquals("Budget 2024 explained", activity.findViewById<TextView>(R.id.toolbar_title_tv).text.toString())
        assertEquals(true, activity.findViewById<TextView>(R.id.blog_post_meta_tv).text.endsWith("5 min read"))
    }
}

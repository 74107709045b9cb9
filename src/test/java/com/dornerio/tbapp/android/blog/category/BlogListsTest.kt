/*
 * Runs the blog screens under Robolectric against a BackendServer seeded with categories, posts,
 * one student and that student's saved articles, and checks which titles appear. Each test gets
 * its own server, since JUnit builds a fresh instance per test; init points the base and blog URL
 * properties at it and marks the device online before any activity is built. Screens are searched
 * by text: shown idles the main looper in a poll until a TextView with the exact text appears, and
 * find then checks for titles that must or must not be there.
 */
package com.dornerio.tbapp.android.blog.category

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import blogpresenters.ArticleKeys
import blogviews.BlogFragment
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.blog.BlogActivity
import com.dornerio.tbapp.android.blog.BlogPostActivity
import com.dornerio.tbapp.android.blogSearch.BlogSearchActivity
import com.dornerio.tbapp.android.blogCategoryArticles.BlogCategoryArticlesActivity
import com.dornerio.tbapp.android.savedArticles.SavedArticlesActivity
import com.dornerio.tbapp.android.savedArticlesFilter.SavedArticlesFilterActivity
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.SavedArticlesRepository
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.backend.BackendServer
import stub.backend.Store

/**
 * The blog server's lists (categories, saved-article filters, a category's articles) as their screens show them;
 * blog search lists the articles whose titles match the typed term; an article opened from a list shows its title
 * and its date with the reading time; saved articles on the server are synced into the app database and listed,
 * with one saved here; the saved-articles filter's ticked categories narrow the saved articles to theirs.
 */
@RunWith(RobolectricTestRunner::class)
class BlogListsTest {
    /**
     * Categories 10 and 20 have parent 0 and 11 sits under 10; p2 names category 12, which has no
     * entry; of s1's saved articles, b1 has no category and b3 is in 11.
     */
    private val backend = BackendServer.start(Store.of(JsonParser.parseString("""{
        "blogCategories":[{"_id":"10","name":"Exams","parent":"0"},{"_id":"11","name":"Bank PO","parent":"10"},
            {"_id":"20","name":"Study Notes","parent":"0"}],
        "blogPosts":[{"id":"p1","title":"How to plan for Bank PO","category":"11"},
            {"id":"p2","title":"NTPC syllabus at a glance","category":"12"},
            {"id":"p3","title":"Exam calendar for the year","category":"10"},
            {"id":"b1","title":"Monsoon and the economy"},{"id":"b2","title":"Budget highlights"}],
        "students":[{"_id":"s1"}],
        "savedArticles":[{"studentId":"s1","id":"b1","title":"Monsoon and the economy","content":"<p>Rain</p>"},
            {"studentId":"s1","id":"b3","title":"Bank PO study plan","categoryId":"11"}]}""").asJsonObject))

    init {
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
        System.setProperty(BaseRepository.BLOG_API_URL_PROPERTY, backend.url() + "blog/mobile_blog_api.php")
        TestNetwork.online()
    }

    /**
     * Only the blog URL property is cleared here before the server closes; each test's init sets
     * both properties again.
     */
    @After
    fun stop() {
        System.clearProperty(BaseRepository.BLOG_API_URL_PROPERTY)
        backend.close()
    }

    /**
     * Only parent 0 categories are expected, so Bank PO, a child of Exams, must be absent.
     */
    @Test
    fun categoryListShowsTheTopCategories() {
        val root = show(Robolectric.buildActivity(BlogCategoryActivity::class.java), "Exams")
        assertNotNull(find(root, "Study Notes"))
        assertNull(find(root, "Bank PO"))
    }

    @Test
    fun savedArticlesFilterListsSubCategoriesToo() {
        // The filter screen is expected to list the child Bank PO alongside its parent Exams.
        val root = show(Robolectric.buildActivity(SavedArticlesFilterActivity::class.java), "Bank PO")
        assertNotNull(find(root, "Exams"))
    }

    @Test
    fun categoryArticlesListsThatCategorysPosts() {
        // The category id 11 travels as the ttidKey extra; p2, in 12, must not be listed.
        val intent = Intent().putExtra(ArticleKeys.ttidKey, "11").putExtra(ArticleKeys.flagKey, true)
        val root = show(Robolectric.buildActivity(BlogCategoryArticlesActivity::class.java, intent), "How to plan for Bank PO")
        assertNull(find(root, "NTPC syllabus at a glance"))
    }

    @Test
    fun blogHomeCategoryTabListsThatCategorysPosts() {
        // BlogActivity.start builds the intent from a plain host; the Exams tab expects p3, in 10,
        // and not p1, which is in its sub-category 11.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        BlogActivity.start(host, "Exams")
        val root = show(Robolectric.buildActivity(BlogActivity::class.java, shadowOf(host).nextStartedActivity), "Exam calendar for the year")
        assertNull(find(root, "How to plan for Bank PO"))
    }

    @Test
    fun blogHomeMenuOpensSearchExamArticlesAndSavedFilter() {
        val blog = Robolectric.buildActivity(BlogActivity::class.java).setup().get()
        // Each menu click starts one activity, and nextStartedActivity takes that intent off the
        // queue, so each read sees the one just started.
        val opened = listOf(R.id.blog_search, R.id.blog_exam_articles, R.id.blog_saved_filter).map {
            shadowOf(blog).clickMenuItem(it)
            shadowOf(blog).nextStartedActivity.component?.className
        }
        assertEquals(listOf(BlogSearchActivity::class.java.name, BlogCategoryArticlesActivity::class.java.name,
            SavedArticlesFilterActivity::class.java.name), opened)
    }

    @Test
    fun blogHomeTurnedKeepsOneBlogPage() {
        val controller = Robolectric.buildActivity(BlogActivity::class.java).setup()
        // After recreate the restored BlogFragment must not be joined by a second one.
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is BlogFragment })
        controller.destroy()
    }

    @Test
    fun searchListsTheArticlesMatchingTheTerm() {
        val root = Robolectric.buildActivity(BlogSearchActivity::class.java).setup().get().window.decorView
        // The term is typed in lower case and still has to match the capitalised title, while
        // Budget highlights must not be listed.
        firstEditText(root)!!.setText("monsoon")
        shown(root, "Monsoon and the economy")
        assertNull(find(root, "Budget highlights"))
    }

    @Test
    fun articleShowsItsTitleAndReadingTime() {
        val list = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // BlogPostActivity.open starts the article from a list activity; the started intent then
        // builds the article screen.
        BlogPostActivity.open(list, "p1", "Budget 2024 explained", "c1", "<p>Text</p>", "850",
            "2024-05-01", "2", "t1", "Economy", "budget-2024")
        val activity = Robolectric.buildActivity(BlogPostActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals("Budget 2024 explained", activity.findViewById<TextView>(R.id.toolbar_title_tv).text.toString())
        assertEquals(true, activity.findViewById<TextView>(R.id.blog_post_meta_tv).text.endsWith("5 min read"))
    }

    @Test
    fun savedArticlesAreSyncedIntoTheDatabaseAndListed() {
        // Saving student s1 and a token signed for s1 makes the saved-articles calls run as that
        // student.
        MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","referral":{"id":"R1"}}""", Student::class.java))
        MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
        // Run on a separate thread and joined, so b2 is in the app database before the screen
        // opens; the list must then hold b1 from the server and b2 from the database.
        Thread { SavedArticlesRepository.getInstance().saveToDb(BlogPost().apply { id = "b2"; title = "Budget highlights" }) }.apply { start(); join() }
        val intent = Intent(RuntimeEnvironment.getApplication(), SavedArticlesActivity::class.java).putExtra("FROM_URL", false)
        val root = show(Robolectric.buildActivity(SavedArticlesActivity::class.java, intent), "Monsoon and the economy")
        assertNotNull(find(root, "Budget highlights"))
        var stored: BlogPost? = null
        // Read off the main thread the same way; b1's content came only from the server's saved
        // record, so it shows the sync wrote it.
        Thread { stored = AppDatabase.getInstance().blogPostDao().getBlogPost("b1") }.apply { start(); join() }
        assertEquals("<p>Rain</p>", stored?.content)
    }

    @Test
    fun savedArticlesFilterShowsTheTickedCategorysArticles() {
        MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","referral":{"id":"R1"}}""", Student::class.java))
        MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
        val blog = Robolectric.buildActivity(BlogActivity::class.java).setup().get()
        shadowOf(blog).clickMenuItem(R.id.blog_saved_filter)
        val filter = Robolectric.buildActivity(SavedArticlesFilterActivity::class.java, shadowOf(blog).nextStartedActivity).setup().get()
        // Waits for Bank PO in the filter, then ticks it; pressing back is expected to start the
        // saved list.
        find(shown(filter.window.decorView, "Bank PO"), "Bank PO")!!.performClick()
        filter.onBackPressed()
        val saved = Robolectric.buildActivity(SavedArticlesActivity::class.java, shadowOf(filter).nextStartedActivity)
        // Only b3, in category 11, must be listed, and not b1, which has no category.
        val root = show(saved, "Bank PO study plan")
        assertNull(find(root, "Monsoon and the economy"))
    }

    /**
     * Sets up the activity and waits on its window's view tree for text.
     */
    private fun <T : Activity> show(controller: ActivityController<T>, text: String) = shown(controller.setup().get().window.decorView, text)

    /**
     * Polls up to 10 s, idling the main looper so replies reach the views, asserts the text is
     * there and returns root so calls can chain.
     */
    private fun shown(root: View, text: String): View {
        val deadline = System.currentTimeMillis() + 10_000
        while (find(root, text) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(find(root, text))
        return root
    }

    /**
     * Depth-first, returns the first EditText in child order, or null when the tree has none.
     */
    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEditText(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly; EditTexts are skipped so a
     * typed term never counts as a shown title.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view !is EditText && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}

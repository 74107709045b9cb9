/*
 * Lists the student's saved lessons, articles and videos, and opens the matching screen when one
 * is tapped. One list of pairs holds each row's title and its action, so the titles shown and the
 * taps always line up.
 */
package com.dornerio.tbapp.android.navdrawer.vault

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.navdrawer.vault.videos.CyroLiaActivity
import com.dornerio.tbapp.android.savedArticles.SavedArticlesActivity
import com.dornerio.tbapp.models.bundles.UserLibraryBundle
import com.dornerio.tbapp.saved_module.saved_notes.zalsaTix.ZalsaTixActivity

/** The student's library: what they saved (lessons, articles, videos); a tap opens that list. */
class VaultActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each pair holds the string id of a row's title and the action that opens it; the list
        // order is the row order.
        val sections = listOf(
            R.string.saved_lessons_title to { ZalsaTixActivity.start(this) },
            R.string.saved_articles to { SavedArticlesActivity.start(this, false) },
            R.string.saved_videos_title to { startActivity(Intent(this, CyroLiaActivity::class.java)) })
        setContentView(ListView(this).apply {
            // The titles are mapped from the same list in the same order, so row n's title belongs
            // to sections[n].
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, sections.map { getString(it.first) })
            setOnItemClickListener { _, _, position, _ -> sections[position].second() }
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, VaultActivity::class.java)
            // A context that is not an Activity has no task of its own to start into, so the
            // new-task flag is needed there.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** From a study-tab link: [bundle] names the saved type the link came from. */
        fun open(context: Context, bundle: UserLibraryBundle) = start(context)
    }
}

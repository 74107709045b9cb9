/*
 * start puts the ChapterPageBundle under "pageBundle". onCreate then adds a ChapterFragment built
 * from it into frameLayout of activity_fragment_container.
 */
package com.dornerio.study_module.ui.chapterScreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.study_module.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.galveVan.bundle.ChapterPageBundle
import helpers.DialogHelper
import study.chapter.ChapterFragment

/** Hosts a ChapterFragment built from the "pageBundle" extra; the fragment sets up the toolbar. */
class ChapterActivity : BaseActivity() {

    companion object {
        fun start(context: Context, pageBundle: ChapterPageBundle) {
            context.startActivity(Intent(context, ChapterActivity::class.java).putExtra("pageBundle", pageBundle))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // After recreation, the fragment manager restores the fragment already added. Adding it
        // again would stack a second ChapterFragment.
        if (savedInstanceState != null) return
        // Without the extra, the activity stays empty.
        val pageBundle = intent.getParcelableExtra<ChapterPageBundle>("pageBundle") ?: return
        DialogHelper.addFragment(this, R.id.frameLayout, ChapterFragment.newInstance(pageBundle))
    }
}

package com.dornerio.study_module.ui.searchScreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.study_module.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity

/**
 * Search of the free study tab, opened from the study and subject pages with the screen it was
 * opened from under "from". The results list (GalveVanSearchViewModel, SearchResultAdapter) is
 * not attached yet, so the screen opens with its toolbar only.
 */
class GalveVanSearchActivity : BaseActivity() {

    companion object {
        fun start(context: Context, from: String) {
            context.startActivity(Intent(context, GalveVanSearchActivity::class.java).putExtra("from", from))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
    }
}

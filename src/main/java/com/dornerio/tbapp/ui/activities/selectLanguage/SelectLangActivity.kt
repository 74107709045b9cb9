/*
 * onCreate binds the views, observes the ViewModel's languageResult and starts the load. Every
 * result passes through show, which toggles the progress and error views and, on success, fills a
 * single-choice list. Tapping the error view loads again. A picked language is written to the
 * preferences and to TBApplication before the router is opened and this screen finishes.
 */
package com.dornerio.tbapp.ui.activities.selectLanguage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.language.SelectLangViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.android.router.RouterActivity
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.ui.activities.selectLanguage.models.Language

/**
 * A new user's first screen: lists the languages the backend offers; picking one saves it as the
 * app language and goes back through the router.
 */
class SelectLangActivity : AppCompatActivity() {

    private lateinit var viewModel: SelectLangViewModel
    private lateinit var list: ListView
    private lateinit var progress: ProgressBar
    private lateinit var error: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_lang)
        list = findViewById(R.id.select_lang_list)
        progress = findViewById(R.id.select_lang_progress)
        error = findViewById(R.id.select_lang_error)
        // viewModel is assigned further down in onCreate, but a tap can only come after onCreate
        // returns, so the lateinit is set by then.
        error.setOnClickListener { viewModel.loadLanguages() }

        viewModel = ViewModelProvider(this).get(SelectLangViewModel::class.java)
        viewModel.languageResult.observe(this) { result -> show(result) }
        // Called after observe, so the loading, error and success states of this load all reach
        // show.
        viewModel.loadLanguages()
    }

    private fun show(result: RequestResult<Any>) {
        // Success hides both the progress and the error view.
        progress.visibility = if (result is RequestResult.Loading) View.VISIBLE else View.GONE
        error.visibility = if (result is RequestResult.Error) View.VISIBLE else View.GONE
        if (result is RequestResult.Success) {
            @Suppress("UNCHECKED_CAST")
            val languages = result.value as List<Language>
            list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice,
                languages.map { it.name })
            list.choiceMode = ListView.CHOICE_MODE_SINGLE
            // Pre-checks the first language flagged as selected. indexOfFirst gives -1 when none
            // is flagged, and then nothing is checked.
            languages.indexOfFirst { it.selected }.takeIf { it >= 0 }?.let { list.setItemChecked(it, true) }
            // The listener indexes into this result's list, and each later success replaces both
            // the adapter and the listener.
            list.setOnItemClickListener { _, _, position, _ -> onLanguagePicked(languages[position]) }
        }
    }

    private fun onLanguagePicked(language: Language) {
        MySharedPreferences.setLanguage(language.code)
        MySharedPreferences.setPrefLanguage(language.name)
        TBApplication.appLanguage = language
        TBApplication.setLocale(this, TBApplication.getDefaultCountry())
        startActivity(Intent(this, RouterActivity::class.java))
        finish()
    }
}

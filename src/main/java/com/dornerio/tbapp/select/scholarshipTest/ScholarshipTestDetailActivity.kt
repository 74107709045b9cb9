/*
 * Shows one scholarship test's details in a data-bound layout. The test name extra becomes the
 * title, and a view model built by an inline factory loads the detail for the scholarship id. Each
 * result it publishes redraws the screen: show clears the root's children every time, so a loading
 * spinner, an error and the final rows never pile up.
 */
package com.dornerio.tbapp.select.scholarshipTest

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.scholarshipTest.marketing.Data
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.select.R
import app.scholarship.detail.ScholarshipTestDetailViewModel
import items.AttachmentAdapter
import n30.ScholarshipTestDetailActivityBinding

/**
 * Hosts one scholarship test's details (extras "test_id", "test_name", "scholarship_id",
 * "fromScreen"): the test name as title, then the rows the detail view model loads.
 */
class ScholarshipTestDetailActivity : BaseActivity() {

    lateinit var binding: ScholarshipTestDetailActivityBinding
    private lateinit var viewModel: ScholarshipTestDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.scholarship_test_detail_activity)
        // A missing name extra leaves the title empty, and a missing scholarship id is sent as an
        // empty string.
        title = intent.getStringExtra("test_name") ?: ""
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ScholarshipTestDetailViewModel(resources) as T
        }).get(ScholarshipTestDetailViewModel::class.java)
        viewModel.result.observe(this) { show(it) }
        viewModel.loadScholarshipTestDetail(intent.getStringExtra("scholarship_id") ?: "")
    }

    private fun show(result: RequestResult<Any>) {
        // The layout's root must be a LinearLayout, or this cast throws.
        val list = binding.root as LinearLayout
        list.removeAllViews()
        // Loading shows a spinner and an error shows a generic message. Success data that isn't a
        // list shows nothing, and row types other than the four below are skipped. Past winners
        // read as attended / won, for example "1200 / 45".
        when (result) {
            is RequestResult.Loading -> list.addView(ProgressBar(this))
            is RequestResult.Error -> addText(list, getString(com.dornerio.tbapp.resource_module.R.string.something_went_wrong))
            is RequestResult.Success -> (result.data as? List<*>)?.forEach { item ->
                when (item) {
                    is AttachmentAdapter -> addText(list, item.title)
                    is Data.Test -> addText(list, item.courseName)
                    is Data.Scholarship.RewardMarketing -> addText(list, item.title)
                    is Data.Scholarship.PrevWinners -> addText(list, "${item.attended} / ${item.scholsWon}")
                }
            }
        }
    }

    private fun addText(list: LinearLayout, text: String) {
        list.addView(TextView(this).apply { this.text = text })
    }
}

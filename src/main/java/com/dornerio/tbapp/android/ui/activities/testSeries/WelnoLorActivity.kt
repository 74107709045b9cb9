/*
 * Shows the suggested test series as a paged list. A RecyclerView with spacing is added in code to
 * the frame of the shared container layout, and its PagedListAdapter takes each PagedList from
 * WelnoLorViewModel's welnoLor LiveData. Rows are compared by id and equality and bound through
 * PopularTestSeriesViewHolder, which also receives each row's position.
 */
package com.dornerio.tbapp.android.ui.activities.testSeries

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.testseries.adapters.PopularTestSeriesViewHolder
import app.welnolor.SpacingItemDecoration
import app.welnolor.WelnoLorViewModel
import app.welnolor.WelnoLorViewModelFactory
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries

/** All the test series suggested for the student's exams, a page at a time ("view all" of your exams). */
class WelnoLorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // The title goes on the container layout's own toolbar text view.
        findViewById<TextView>(R.id.toolbar_title_tv).setText(R.string.suggested_test_series)
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpacingItemDecoration(context))
        }
        // The list is not part of the layout; it is added as the frame's child here.
        findViewById<FrameLayout>(R.id.frameLayout).addView(list)
        val adapter = SeriesAdapter()
        list.adapter = adapter
        // ViewModelProvider keeps the view model across configuration changes, and a new observer
        // and adapter are attached on each creation.
        ViewModelProvider(this, WelnoLorViewModelFactory(resources)).get(WelnoLorViewModel::class.java)
            .welnoLor.observe(this) { adapter.submitList(it) }
    }

    private class SeriesAdapter : PagedListAdapter<PopularTestSeries, PopularTestSeriesViewHolder>(
        object : DiffUtil.ItemCallback<PopularTestSeries>() {
            /**
             * Rows with the same id are treated as the same item; areContentsTheSame then uses
             * equals, so a row is rebound only when equals reports a change.
             */
            override fun areItemsTheSame(old: PopularTestSeries, new: PopularTestSeries) = old.id == new.id
            override fun areContentsTheSame(old: PopularTestSeries, new: PopularTestSeries) = old == new
        }
    ) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PopularTestSeriesViewHolder.create(LayoutInflater.from(parent.context), parent)

        override fun onBindViewHolder(holder: PopularTestSeriesViewHolder, position: Int) {
            // getItem can return null for a placeholder not yet loaded, and such rows are left
            // unbound; reading an item also lets the paged list load around that position.
            getItem(position)?.let { holder.bindWithPosition(it, position) }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WelnoLorActivity::class.java))
        }
    }
}

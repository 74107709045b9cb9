/*
 * Builds its list in code as a bare RecyclerView and fills it from PracticeCourseService when the
 * screen is created. Position 0 is always the header and course rows follow, so adapter positions
 * are one ahead of indexes in courses. Course clicks come back as EventBus events, taken only
 * while the activity is started. Each event opens ExamScreenActivity for that course's id.
 */
package com.dornerio.tbapp.android.ui.activities.dashboard.practice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.api.PracticeCourseService
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.examscreen.ExamScreenActivity
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.practice.models.CourseInfo
import com.dornerio.tbapp.network.BaseRepository
import coursedata.CourseInfoHolder
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import practice.items.PracticeCourseViewHolder
import practice.items.PracticeHeaderViewHolder

/**
 * The practice screen home's quick access opens: a header row, then one row per practice course.
 * A row's click stores the course as the selected exam and posts a CourseInfoHolder on EventBus; the screen
 * then opens that exam's page on its study tab.
 */
class PracticeGlobalActivity : BaseActivity() {

    /**
     * Written by the loader, which replaces its contents, and read by the adapter. Both run on the
     * main thread through lifecycleScope.
     */
    private val courses = ArrayList<CourseInfo>()
    private val adapter = CoursesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        setContentView(list)
        loadCourses()
    }

    override fun onStart() {
        super.onStart()
        // Registration spans onStart to onStop, so an event posted while the activity is stopped
        // is not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus finds this handler by its name and calls it on the main thread for each posted
     * CourseInfoHolder.
     */
    fun onEventMainThread(holder: CourseInfoHolder) {
        ExamScreenActivity.start(this, holder.courseInfo.id, getString(R.string.study_tab_title))
    }

    private fun loadCourses() {
        val service = BaseRepository.sharedRetrofit().create(PracticeCourseService::class.java)
        lifecycleScope.launch {
            // A failed request is swallowed and leaves the list as it was, which is the header
            // alone on first load. A response with null data clears the course rows.
            val response = runCatching { service.getPracticeCourses(false) }.getOrNull() ?: return@launch
            courses.clear()
            response.data?.let { courses.addAll(it) }
            adapter.notifyDataSetChanged()
        }
    }

    private inner class CoursesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * One extra row for the header, so an empty course list still shows one row.
         */
        override fun getItemCount() = courses.size + 1

        override fun getItemViewType(position: Int) = if (position == 0) HEADER else COURSE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == HEADER) PracticeHeaderViewHolder.create(parent.context, inflater, parent)
            else PracticeCourseViewHolder.create(parent.context, inflater, parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is PracticeHeaderViewHolder -> holder.bind()
                is PracticeCourseViewHolder -> holder.bind(courses[position - 1])
            }
        }
    }

    companion object {
        private const val HEADER = 0
        private const val COURSE = 1

        fun start(context: Context) {
            context.startActivity(Intent(context, PracticeGlobalActivity::class.java))
        }
    }
}

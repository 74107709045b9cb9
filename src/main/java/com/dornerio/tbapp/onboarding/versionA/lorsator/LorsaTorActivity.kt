/*
 * Shows the exam list for the given super-group ids and saves enrolment changes on leaving.
 * onCreate builds the RecyclerView, observes the view model and asks it to load. onLoaded stores
 * the response and snapshots which targets were enrolled. Back runs saveAndFinish, which compares
 * the current enrolment with that snapshot. It either finishes at once or posts the changes, and
 * the screen finishes when postTargetsResult leaves Loading.
 */
package com.dornerio.tbapp.onboarding.versionA.lorsator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lorsator.LorsaTorAdapter
import app.lorsator.LorsaTorItemDecoration
import app.lorsator.LorsaTorViewModel
import app.lorsator.LorsaTorViewModelFactory
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.exam.lorsaTor.LorsaTorResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.TargetRepo

/**
 * Lists the exams of the picked categories; ticking and unticking one enrols or leaves it when
 * the screen is left.
 */
class LorsaTorActivity : AppCompatActivity() {

    companion object {
        private const val SUPER_GROUP_IDS = "super_group_ids"
        private const val FETCH_NEW_ENROLLMENTS = "fetch_new_enrollments"
        private const val SOURCE = "source"

        /**
         * Builds the extras that onCreate reads back under the same keys.
         */
        fun createParams(superGroupIds: ArrayList<String>, fetchNewEnrollments: Boolean, source: String) =
            Bundle().apply {
                putStringArrayList(SUPER_GROUP_IDS, superGroupIds)
                putBoolean(FETCH_NEW_ENROLLMENTS, fetchNewEnrollments)
                putString(SOURCE, source)
            }

        fun start(context: Context, params: Bundle) {
            context.startActivity(Intent(context, LorsaTorActivity::class.java).putExtras(params))
        }
    }

    private val viewModel: LorsaTorViewModel by viewModels { LorsaTorViewModelFactory(TargetRepo(), this) }

    private lateinit var adapter: LorsaTorAdapter

    private var response: LorsaTorResponse? = null

    /** Ids enrolled when the list loaded, to tell additions and removals apart on leaving. */
    private val enrolledAtLoad = mutableSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = LorsaTorAdapter(this)
        setContentView(RecyclerView(this).also {
            it.layoutManager = LinearLayoutManager(this)
            it.addItemDecoration(LorsaTorItemDecoration(this))
            it.adapter = adapter
        })
        // Only a Success carrying a LorsaTorResponse updates the list; Loading and Error results
        // are ignored.
        viewModel.lorsaTorResult.observe(this) { result ->
            if (result is RequestResult.Success) {
                (result.data as? LorsaTorResponse)?.let { onLoaded(it) }
            }
        }
        // Any non-Loading result, success or error, closes the screen.
        viewModel.postTargetsResult.observe(this) { result ->
            if (result !is RequestResult.Loading) finish()
        }
        // Back is intercepted so enrolment changes are saved before the screen closes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = saveAndFinish()
        })
        viewModel.loadLorsaTor(
            intent.getStringArrayListExtra(SUPER_GROUP_IDS) ?: arrayListOf(),
            intent.getBooleanExtra(FETCH_NEW_ENROLLMENTS, false)
        )
    }

    private fun onLoaded(lorsaTorResponse: LorsaTorResponse) {
        response = lorsaTorResponse
        enrolledAtLoad.clear()
        // Only Target items count; other list entries are skipped.
        lorsaTorResponse.items.filterIsInstance<Target>().filter { it.isEnrolled }.forEach { enrolledAtLoad.add(it._id) }
        adapter.submitList(lorsaTorResponse.items)
    }

    /** Leaving posts the changed enrolments first, then closes once the server has answered. */
    private fun saveAndFinish() {
        val targets = response?.items?.filterIsInstance<Target>().orEmpty()
        val enrolled = targets.filter { it.isEnrolled }.map { it._id }
        val removed = targets.filter { !it.isEnrolled && it._id in enrolledAtLoad }.map { it._id }
        // Example: enrolled at load {a,b}, now {b,c}. enrolled [b,c] differs from {a,b} and
        // removed is [a], so postTargets([b,c],[a]) is called. If the response never loaded, both
        // sets are empty and back just finishes.
        if (enrolled.toSet() == enrolledAtLoad) {
            finish()
            return
        }
        // The full enrolled list is sent, not only additions. removed holds only ids unticked
        // since the load.
        viewModel.postTargets(ArrayList(enrolled), ArrayList(removed))
    }
}

/*
 * Hosts a SubjectFragment built from the SubjectPageBundle that the launch helpers store under the
 * "pageBundle" extra, and relays the close signal on the EventBus. onCreate adds the fragment only
 * when there is no saved state; a recreated activity only runs setupViews. The activity is
 * registered with the EventBus only between onStart and onStop, so OnClose is heard only while the
 * screen is started. Once heard, OnClose is posted again from onDestroy.
 */
package com.dornerio.study_module.ui.subjectScreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.dornerio.study_module.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.events.EventLessonExplore
import com.dornerio.tbapp.models.galveVan.bundle.SubjectPageBundle
import de.greenrobot.event.EventBus
import helpers.DialogHelper
import fenvovan.SubjectBinding
import app.subject.SubjectFragment

class SubjectActivity: BaseActivity() {
    // set once an OnClose event arrives, so it is posted again when this screen is destroyed
    private var closeRequested = false
    private lateinit var binding: SubjectBinding
    companion object {
        fun launch(
            context: Context,
            pageBundle: SubjectPageBundle
        ) {
            val bundle = Bundle().apply {
                putParcelable("pageBundle", pageBundle)
            }
            val intent = Intent(
                context,
                SubjectActivity::class.java
            )
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
        /**
         * Builds the same "pageBundle" extra as launch, but from a raw subject id and screen name,
         * with true as the bundle's second argument.
         */
        fun launchWithSubjectId(
            context: Context,
            subjectId: String,
            defaultScreen: String
        ) {
            val bundle = Bundle().apply{
                putParcelable("pageBundle", SubjectPageBundle(
                        subjectId,
                        true,
                        defaultScreen
                    )
                )
            }
            val intent = Intent(context, SubjectActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private fun init() {
        setupViews()
        initFragment()
    }

    private fun initFragment() {
        // If the extra is missing or cannot be read, no fragment is added and the container stays
        // empty.
        val pageBundle = intent?.getParcelableExtra<SubjectPageBundle>("pageBundle") ?: return
        DialogHelper.addFragment(
            this,
            binding.container.id,
            SubjectFragment.newInstance(pageBundle)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.subject_activity)
        // With saved state, the fragment is not added again.
        if (savedInstanceState == null) init() else setupViews()
    }

    override fun onDestroy() {
        if (closeRequested) {
            // onStop has already unregistered this activity by now, so it does not receive its own
            // repost.
            EventBus.getDefault().post(EventLessonExplore.OnClose())
        }
        super.onDestroy()
    }

    /**
     * EventBus calls methods with this name on the main thread for events of the parameter type.
     */
    fun onEventMainThread(event: EventLessonExplore.OnClose) {
        closeRequested = true
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun setupViews() {

    }
}

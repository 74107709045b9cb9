/*
 * Hosts the question re-attempt screen and keeps the display awake while it is visible. The start
 * helpers put test, question and language ids, and optionally parent and lesson ids, into intent
 * extras. onCreate hands the whole extras bundle to QuestionReAttemptFragment. The activity also
 * creates the activity-scoped ReAttemptQuestionsSharedViewModel, so fragments that request it from
 * this activity share one instance.
 */
package com.dornerio.tbapp.test.solutions.reattemptScreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.test.R
import reattempt.question.QuestionReAttemptFragment
import reattempt.question.ReAttemptQuestionsSharedViewModel

class QuestionsReattemptActivity : BaseActivity() {

    companion object {
        /**
         * Leaves out lesson_id, parent_type and parent_id, so those keys are absent from the
         * bundle the fragment receives.
         */
        fun start(context: Context, testId: String, testName: String, quesId: String, selectedLang : String) {
            val intent = Intent(context, QuestionsReattemptActivity::class.java)
            intent.putExtra("key_test_id", testId)
            intent.putExtra("key_test_name", testName)
            intent.putExtra("ques_id", quesId)
            intent.putExtra("selected_lang", selectedLang)
            context.startActivity(intent)
        }

        fun startWithParent(context: Context, testId: String, testName: String, quesId: String, selectedLang: String, parentId : String, parentType : String, lessonId : String) {
            val intent = Intent(context, QuestionsReattemptActivity::class.java)
            intent.putExtra("key_test_id", testId)
            intent.putExtra("key_test_name", testName)
            intent.putExtra("ques_id", quesId)
            intent.putExtra("selected_lang", selectedLang)
            intent.putExtra("lesson_id", lessonId)
            intent.putExtra("parent_type", parentType)
            intent.putExtra("parent_id", parentId)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_reattempt)
        // The flag applies only to this window, so the screen can sleep again once the user leaves
        // it.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        init()
    }

    private fun init() {
        initFragment()
        initViewModel()
    }

    private fun initFragment() {
        // With no extras at all, no fragment is added and the container stays empty.
        intent.extras?.let {
            // After recreation, the fragment manager restores the earlier fragment, and this check
            // stops a second one being stacked on top.
            if (supportFragmentManager.findFragmentById(R.id.container) == null) {
                supportFragmentManager.beginTransaction().replace(R.id.container, QuestionReAttemptFragment.newInstance(it)).commit()
            }
        }
    }

    private fun initViewModel() {
        // The commit above runs asynchronously, so the fragment attaches after this call; either
        // order yields the same instance because the provider creates it on first request.
        setReattemptViewModel(ViewModelProvider(this).get(ReAttemptQuestionsSharedViewModel::class.java))
    }

    fun setReattemptViewModel(reattemptViewModel: ReAttemptQuestionsSharedViewModel) {
        // The shared view model only needs to be created here; no reference is kept.
    }
}

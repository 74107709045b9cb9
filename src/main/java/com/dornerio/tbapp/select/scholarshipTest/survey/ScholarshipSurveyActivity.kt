/*
 * Renders a scholarship survey with views built in code: a padded vertical list inside a scroll
 * view, filled once the view model publishes the survey rows. Three observers split the work. The
 * rows draw subtitles and single-choice questions, the answers observer keeps the list that
 * submitting sends, and a successful post marks the survey completed and closes the screen.
 * Tapping an option reports the question and option ids to the view model.
 */
package com.dornerio.tbapp.select.scholarshipTest.survey

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.viewmodel2.ViewModelFactory
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.scholarshipTest.survey.Question
import com.dornerio.tbapp.models.scholarshipTest.survey.ScholarshipSurveySubtitleItem
import com.dornerio.tbapp.models.scholarshipTest.survey.SurveyAnswers
import com.dornerio.tbapp.models.scholarshipTest.survey.SurveyAnswersItem
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import scholarship.survey.ScholarshipSurveyViewModel

/**
 * The survey a student fills after registering for a scholarship test ("test_name",
 * "scholarship_id"): one single-choice question per form; submitting posts the answers and marks
 * the survey done so it is not offered again.
 */
class ScholarshipSurveyActivity : BaseActivity() {

    private lateinit var viewModel: ScholarshipSurveyViewModel
    private lateinit var content: LinearLayout
    /**
     * Holds only the copy last delivered by the answers observer, so submitting before that
     * observer fires sends an empty list.
     */
    private var answers = ArrayList<SurveyAnswersItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        setContentView(ScrollView(this).apply { addView(content) })
        title = intent.getStringExtra("test_name")
        viewModel = ViewModelProvider(this, ViewModelFactory(ScholarshipSurveyViewModel::class) {
            ScholarshipSurveyViewModel(resources)
        }).get(ScholarshipSurveyViewModel::class.java)
        // Only a success is drawn; loading and error states leave the screen as it is.
        viewModel.getSurveyResult().observe(this) { if (it is RequestResult.Success) showSurvey(it.data as List<Any>) }
        viewModel.getSurveyAnswers().observe(this) { answers = ArrayList((it as SurveyAnswers).answers) }
        viewModel.getPostResult().observe(this) {
            if (it is RequestResult.Success) {
                // This runs only after a successful post and before finish, so a failed post
                // neither marks the survey done nor closes the screen.
                MySharedPreferences.markUserSurveyCompleted()
                finish()
            }
        }
        viewModel.getScholarshipSurveyData()
    }

    private fun showSurvey(items: List<Any>) {
        // The list is cleared first so that a repeated emission redraws it instead of appending a
        // second copy.
        content.removeAllViews()
        items.forEach { item ->
            when (item) {
                is ScholarshipSurveySubtitleItem -> content.addView(TextView(this).apply { setText(item.title) })
                is Question -> {
                    // Each question is registered with the view model every time the list is
                    // drawn.
                    viewModel.addAnswer(item.id)
                    content.addView(TextView(this).apply { text = item.title })
                    // The options are added directly to a RadioGroup, so picking one unchecks the
                    // others of the same question.
                    val group = RadioGroup(this)
                    item.options.forEach { option ->
                        group.addView(RadioButton(this).apply {
                            text = option.title
                            setOnClickListener { viewModel.selectOption(item.id, option.id) }
                        })
                    }
                    content.addView(group)
                }
            }
        }
        content.addView(Button(this).apply {
            setText(com.dornerio.tbapp.resource_module.R.string.quiz_submit)
            setOnClickListener {
                // A missing scholarship id extra is sent as an empty string.
                viewModel.postScholarshipSurveyResponse(answers, intent.getStringExtra("scholarship_id").orEmpty())
            }
        })
    }
}

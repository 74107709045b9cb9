package com.dornerio.tbapp.test.asm.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.test.ASMTestSharedViewModel
import com.dornerio.tbapp.test.R

/**
 * The screen for ASM tests (sections served one at a time): it holds the test id and language for
 * the shared ASM view model its question fragments use, and loads the instructions in that language.
 */
class ASMTestQuestionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_asm_test_question_layout)
        val viewModel = ViewModelProvider(this)[ASMTestSharedViewModel::class.java]
        viewModel.testId = intent.getStringExtra(TEST_ID).orEmpty()
        viewModel.getSelectedLangInstructions(intent.getStringExtra(LANGUAGE).orEmpty())
    }

    companion object {
        private const val TEST_ID = "test_id"
        private const val LANGUAGE = "language"

        fun start(context: Context, testId: String, language: String) {
            context.startActivity(Intent(context, ASMTestQuestionActivity::class.java)
                .putExtra(TEST_ID, testId).putExtra(LANGUAGE, language)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        fun launch(context: Context, testId: String, language: String) = start(context, testId, language)
    }
}

/*
 * newInstance stores the page's slug, the exam's target id and the exam's title in the arguments,
 * and initViews copies them into fields. renderContent then asks a fragment-scoped
 * ExamInfoViewModel for that page and draws importantLinks as it arrives. The fields must be
 * filled before renderContent first runs, or the request goes out with empty ids.
 */
package com.dornerio.tbapp.exam_pages.fragments

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import app.forms.TopBar
import app.theme.BaseComposeFragment
import app.viewmodel2.ViewModelFactory
import com.dornerio.tbapp.repo.repositories.ExamInfoRepository
import exam.info.viewmodel.ExamInfoViewModel

/** One page an exam's info screen links to (e.g. its syllabus): the page's title and text, and the sheet of the other links. */
class ExamChildPagesFragment : BaseComposeFragment() {

    /**
     * viewModels() scopes this instance to the fragment, so each page gets its own
     * ExamInfoViewModel and its own ExamInfoRepository.
     */
    private val viewModel: ExamInfoViewModel by viewModels(
        factoryProducer = { ViewModelFactory(ExamInfoViewModel::class) { ExamInfoViewModel(ExamInfoRepository()) } }
    )

    /**
     * orEmpty in initViews keeps these non-null, so a missing argument becomes an empty string.
     */
    private var childSlug = ""
    private var targetId = ""
    private var examTitle = ""

    override fun initViews() {
        childSlug = arguments?.getString(CHILD_SLUG).orEmpty()
        targetId = arguments?.getString(TARGET_ID).orEmpty()
        examTitle = arguments?.getString(EXAM_TITLE).orEmpty()
    }

    @Composable
    override fun renderContent() {
        // Keyed on childSlug, the request is sent on the first composition and again only when the
        // slug changes, not on recompositions caused by new data.
        LaunchedEffect(childSlug) { viewModel.getImportantLinksDescription(targetId, childSlug) }
        // This is null until the view model emits; until then the column holds only the Important
        // Links button.
        val page = viewModel.importantLinks.observeAsState().value
        // Back pops the parent manager's back stack, returning to whatever was shown before this
        // page's transaction.
        Scaffold(topBar = { TopBar(title = examTitle, navIconClick = { parentFragmentManager.popBackStack() }) }) {
            Column(modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
                page?.let {
                    Text(text = it.meta.title, style = MaterialTheme.typography.h6)
                    Text(
                        text = HtmlCompat.fromHtml(it.meta.description, HtmlCompat.FROM_HTML_MODE_COMPACT).toString(),
                        modifier = Modifier.padding(top = 12.dp)
                    )
                }
                // The exam's other important links, as a sheet; a link picked there replaces this page.
                TextButton(onClick = {
                    ImportantLinksBottomSheetDialogFragment.newInstance(targetId, examTitle)
                        .show(parentFragmentManager, "ImportantLinksBottomSheetDialogFragment")
                }) { Text(text = "Important Links") }
            }
        }
    }

    companion object {
        /**
         * The keys are private, so newInstance is the only place that sets the arguments initViews
         * reads.
         */
        private const val CHILD_SLUG = "child_slug"
        private const val TARGET_ID = "target_id"
        private const val EXAM_TITLE = "exam_title"

        fun newInstance(childSlug: String, targetId: String, examTitle: String) = ExamChildPagesFragment().apply {
            arguments = Bundle().apply {
                putString(CHILD_SLUG, childSlug)
                putString(TARGET_ID, targetId)
                putString(EXAM_TITLE, examTitle)
            }
        }
    }
}

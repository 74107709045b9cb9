/*
 * Shows a bottom sheet that lists an exam's child pages, read from a view model shared with the
 * hosting activity, as tappable chips. Tapping a chip writes that page into the shared view
 * model's childPage, then closes the sheet. The Factory packs a slug and a title into the fragment
 * arguments. onCreate applies the sheet style, and onCreateView inflates a layout whose
 * ComposeView draws the list.
 */
package com.dornerio.tbapp.exam_pages.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.exam_pages.R
import com.dornerio.tbapp.models.examPages.info.ExamUpdateAndInfoData
import examcomponents.ChildPageChip
import exam.info.viewmodel.ExamInfoSharedViewModel
import forms.TextActionButton
import app.theme.ThemedContent

class ImportantLinksBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * The view model is scoped to the hosting activity through requireActivity(), so
     * examUpdateAndInfo and childPage are the same instances other fragments of that activity see;
     * it must not be touched before the fragment is attached.
     */
    val viewModel: ExamInfoSharedViewModel by viewModels({ requireActivity() })

    companion object Factory {
        // Arguments go under the keys "TARGET_SLUG" and "TITLE", which must match the keys
        // readArguments looks up.
        fun newInstance(targetSlug: String, title: String): ImportantLinksBottomSheetDialogFragment {
            return ImportantLinksBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("TARGET_SLUG", targetSlug)
                    putString("TITLE", title)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if called before the dialog is created, which is why it sits
        // in onCreate rather than onCreateView.
        setStyle(STYLE_NORMAL, com.dornerio.tbapp.resource_module.R.style.MyBottomSheetDialogTheme)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Making the window background transparent lets the inflated layout's own background
        // define what the sheet looks like.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.important_links_bottomsheet_dialogfragment, container, false)
        view.findViewById<ComposeView>(R.id.compose_view).setContent {
            ThemedContent {
                TextActionButton(
                    content = { renderContent() },
                    onClick = { },
                )
            }
        }
        return view
    }

    // Reads the launch arguments; the values are not kept.
    fun readArguments() {
        arguments?.getString("TARGET_SLUG")
        arguments?.getString("TITLE")
    }

    @Composable
    private fun renderContent() {
        // The state is null until the LiveData holds a value, and each new value recomposes the
        // list.
        val examInfo by viewModel.examUpdateAndInfo.observeAsState()
        LazyColumn(modifier = Modifier.wrapContentHeight().fillMaxWidth(), contentPadding = PaddingValues(16.dp)) {
            renderList(examInfo)
        }
    }

    private fun LazyListScope.renderList(examInfo: ExamUpdateAndInfoData?) {
        // When the info or its child page list is null, the list renders nothing, not even the
        // leading spacer.
        val childPages = examInfo?.childPages ?: return
        if (childPages.isNullOrEmpty()) return
        item { Spacer(modifier = Modifier.height(8.dp)) }
        // For three child pages this emits one leading 8dp spacer, then three chips, each followed
        // by an 8dp spacer.
        items(childPages.size) {
            val childPage = childPages[it]
            ChildPageChip(childPage) { v ->
                viewModel.childPage.value = v
                // dismissAllowingStateLoss avoids an exception when the chip is tapped after the
                // activity has saved its state. The next line then also pops the top entry of the
                // parent fragment manager's back stack, unless that state has already been saved.
                dismissAllowingStateLoss()
                if (!parentFragmentManager.isStateSaved) parentFragmentManager.popBackStack()
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

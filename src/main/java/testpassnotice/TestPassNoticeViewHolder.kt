package testpassnotice

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.pass.PassBottomSheetFragment
import bindings.TestPassNoticeItemBinding
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import dashboard.DashboardViewModel
import dl.CourseSearchViewModel
import promotions.PromotionListener

/**
 * The notice above the passes (the student's pass runs out, or an offer on passes ends): its text,
 * and its button opens the passes sheet on the list's fragment manager.
 */
class TestPassNoticeViewHolder(
    private val context: Context,
    private val binding: TestPassNoticeItemBinding,
    private val fragmentManager: FragmentManager
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(viewModel: CourseSearchViewModel, item: TestPassNoticeItem) {
        binding.title.text = item.subTitle
        binding.cta.text = item.cta
        binding.cta.setOnClickListener {
            val bottomSheetBundle = TBPassBottomSheetBundle(
                "TestPassNotice", item.cta, !item.expired && item.daysLeftToExpire == 0, "testPass", "", ""
            )
            PassBottomSheetFragment.newInstance(Bundle().apply {
                putParcelable(PassBottomSheetFragment.bundleKey, bottomSheetBundle)
            }).show(fragmentManager, "TBPassBottomSheet")
        }
    }

    /** On home: an expired pass's button asks to renew it, otherwise it offers more days. */
    fun bind(viewModel: DashboardViewModel, item: TestPassNoticeItem) {
        binding.title.text = item.subTitle
        binding.cta.text = item.cta
        binding.cta.setOnClickListener {
            if (item.expired) viewModel.onTestPassNoticeClicked(item) else viewModel.onTestPassNoticeSelected(item)
        }
    }

    /** After a test: an expired pass's button asks to renew it, otherwise it offers more days. */
    fun bind(viewModel: PromotionListener, item: TestPassNoticeItem) {
        binding.title.text = item.subTitle
        binding.cta.text = item.cta
        binding.cta.setOnClickListener {
            if (item.expired) viewModel.onPassNoticeChanged(item) else viewModel.onPassNoticeSet(item)
        }
    }
}

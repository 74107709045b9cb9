/*
 * Binds the promotion result card in one of three states, decided by the first final test. The
 * card shows an invalid-id message, a result-out state with a button to the test's analysis, or a
 * pending state with the expected result time. All three write the same image, pending view,
 * button and title and subtitle views, so a recycled holder keeps nothing visible from an earlier
 * state.
 */
package app.scholarship.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.events.EventGsonTestsPromotionResponse
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
import databinding.TestPromotionResultBinding

class TestPromotionResultViewHolder(private val binding: TestPromotionResultBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        /**
         * Inflates test_promotion_result without attaching it, leaving that to RecyclerView.
         */
        fun create(
                inflater: LayoutInflater,
                viewGroup: ViewGroup
        ): TestPromotionResultViewHolder {
            val binding =
                    DataBindingUtil.inflate<TestPromotionResultBinding>(
                            inflater,
                            R.layout.test_promotion_result,
                            viewGroup,
                            false
                    )
            return TestPromotionResultViewHolder(binding)
        }
    }

    /**
     * resultOutTime is shown as-is in the subtitle; a null leaves it empty.
     */
    private fun showResultNotOut(resultOutTime: String?) {
        binding.resultStatusIv.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                R.drawable.result_not_out
            )
        )
        binding.resultPendingView.visibility = View.VISIBLE
        binding.checkResultBtn.visibility = View.GONE
        binding.resultTitleTv.text =  itemView.context.getString(R.string.results_will_be_out)
        binding.resultSubtitleTv.text = resultOutTime
    }

    private fun showResultOut(id: String?) {
        binding.resultStatusIv.setImageDrawable(
                ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.result_out
                )
        )
        binding.resultPendingView.visibility = View.GONE
        binding.checkResultBtn.visibility = View.VISIBLE
        // The listener is set on every result-out bind so it captures this item's id.
        binding.checkResultBtn.setOnClickListener {
            onResultClicked(id, this@TestPromotionResultViewHolder, it)
        }

        binding.resultTitleTv.text =  itemView.context.getString(R.string.results_are_out)
        binding.resultSubtitleTv.text = itemView.context.getString(R.string.check_your_results_now)


    }

    private fun onResultClicked(
        id: String?,
        testPromotionResultViewHolder: TestPromotionResultViewHolder,
        view: View
    ) {
        // A null id makes the tap do nothing.
        id?.let {
            TestAnalysis2Activity.start(testPromotionResultViewHolder.itemView.context, id)
        }
    }


    /**
     * finalTests must hold at least one entry, since only index 0 is read. A null id is checked
     * before the result-out state.
     */
    fun bind(dataHolderTestPromotion: EventGsonTestsPromotionResponse.DataHolder) {
        if (dataHolderTestPromotion.finalTests[0].id == null) {
            showInvalidTestId()
        } else if (dataHolderTestPromotion.isResultOut()) {
            showResultOut(dataHolderTestPromotion.finalTests[0].id)
        } else {
            showResultNotOut(dataHolderTestPromotion.getResultOutTime())
        }
    }

    fun showInvalidTestId() {
            binding.resultStatusIv.setImageDrawable(
                    ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.result_not_out
                    )
            )
            binding.resultPendingView.visibility = View.VISIBLE
            binding.checkResultBtn.visibility = View.GONE
            binding.resultTitleTv.text =  itemView.context.getString(R.string.promotion_invalid_test_id)
            // Subtitle cleared so a pending time from an earlier bind does not linger.
            binding.resultSubtitleTv.text = ""
    }

}

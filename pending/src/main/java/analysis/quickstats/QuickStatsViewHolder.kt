/*
 * Fills one quick-stats row from a single-attempt quick-status item: plain text fields first, then
 * the optional T-score block, then the cut-off section. The cut-off section subscribes to the view
 * model's filter LiveData. A later category change therefore rewrites the cut-off text and cleared
 * marker through updateCutOffVisibility without a rebind. The two filter fields carry that
 * subscription from one bind to the next, so it can be detached before a new one is made.
 */
package analysis.quickstats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.analysis2.TestAnalysis2SingleAttemptQuickStatusItem
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.test.analysis2.cutoffDropDown.TestAnalysisCutOffDropDownFragment
import databinding.ItemTestAnalysisSingleAttemptQuickStatsBinding
import java.text.DecimalFormat
import welnonex.TestAnalysisViewModel

/**
 * Binds one quick-stats row. Each bind sets the visibility of every view it can show, so a reused
 * holder keeps none from an earlier bind.
 */
class QuickStatsViewHolder(val binding: ItemTestAnalysisSingleAttemptQuickStatsBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Both fields are reset on every bind. If the old observer were not removed, a recycled holder
     * would keep observers for earlier items, and each of them would write into this row's views.
     */
    private var filterLiveData: LiveData<String>? = null
    private var filterObserver: Observer<String>? = null

    companion object {
        private val layoutResId = R.layout.item_test_analysis_single_attempt_quick_stats
        fun getLayoutId() = layoutResId

        fun create(inflater: LayoutInflater, parent: ViewGroup): QuickStatsViewHolder {
            // Inflated unattached because RecyclerView adds and removes item views itself.
            val binding: ItemTestAnalysisSingleAttemptQuickStatsBinding = DataBindingUtil.inflate(
                inflater,
                getLayoutId(),
                parent,
                false
            )
            return QuickStatsViewHolder(binding)
        }
    }

    fun bind(
        item: TestAnalysis2SingleAttemptQuickStatusItem,
        viewModel: TestAnalysisViewModel,
        lifecycle: Lifecycle,
        lifecycleOwner: LifecycleOwner,
    ) {

        binding.rankTv.text = item.securedRank.toString()
        // For rank 12 of 500 the two views read "12" and " /500".
        binding.totalStudentsTv.text = " /" + item.totalStudents.toString()
        binding.scoreTv.text = item.scoreSecured.toString()
        binding.totalScoreTv.text = "/" + item.totalScore.toString()
        binding.accuracyTv.text = item.accuracy + " %"
        binding.attemptedTv.text = item.attemptedQuesCount.toString()
        binding.totalQuestionsTv.text = "/" + item.totalQuesCount.toString()
        binding.percentileTv.text = item.percentile + " %"
        binding.bestScoreTv.text = item.bestScore.toString()
        binding.avgScoreTv.text = item.avgScore.toString()

        bindTScore(item)

        // This flag only sets the starting value. When the filter LiveData delivers a category,
        // updateCutOffVisibility sets the same view from the score and that category's cut-off
        // range instead.
        if (item.isCutOffCleared) {
            binding.cutOffClearedView.visibility = View.VISIBLE
        } else {
            binding.cutOffClearedView.visibility = View.GONE
        }

        bindCutOffDropDown(item, viewModel, lifecycle, lifecycleOwner)
    }

    private fun bindCutOffDropDown(
        item: TestAnalysis2SingleAttemptQuickStatusItem,
        viewModel: TestAnalysisViewModel,
        lifecycle: Lifecycle,
        lifecycleOwner: LifecycleOwner,
    ) {
        // Runs before the empty-list check, so a row without cut-offs also stops reacting to
        // filter changes.
        filterObserver?.let { filterLiveData?.removeObserver(it) }
        filterObserver = null

        if (item.overAllCutOffList.isNotEmpty()) {

            // A null preference falls back to "General". The observer reassigns this captured
            // variable, so the click listener opens the dropdown on the latest category and the
            // matching loop below uses it too.
            var defaultCategory = MySharedPreferences.getCategory() ?: "General"

            val observer = Observer<String> {
                updateCutOffVisibility(item, it)
                defaultCategory = it
            }
            filterLiveData = viewModel.getFilterLiveData()
            filterObserver = observer
            // If the owner is started and the LiveData already holds a value, the observer runs
            // during this call. That happens before the loop below, so defaultCategory may change
            // first. LiveData drops the observer itself when the owner is destroyed.
            filterLiveData?.observe(lifecycleOwner, observer)


            // Each bind replaces the listener. Each click builds a new dropdown fragment with the
            // category that is current at click time.
            binding.cutOffLayout.setOnClickListener {
                TestAnalysisCutOffDropDownFragment(
                        viewModel, defaultCategory, lifecycle, ContextCompat.getColor(
                        itemView.context,
                        com.dornerio.tbapp.resource_module.R.color.pale_grey
                ), true
                ).showDropDown(binding.dropDownIv)
            }

            // Matching is exact string equality. If no entry matches, the cut-off layout stays
            // hidden.
            binding.cutOffLayout.visibility = View.GONE
            // If several entries share the category, the text of the last one stays. With bounds
            // 42.0 and 47.5, the "0.#" format gives "(42 - 47.5)" after the cut-off label.
            item.overAllCutOffList.forEach {
                if (it.category == defaultCategory) {
                    binding.cutOffLayout.visibility = View.VISIBLE

                    val df = DecimalFormat("0.#")

                    binding.categoryTv.text = defaultCategory
                    binding.cutOffTv.text = itemView.context.getString(
                            com.dornerio.tbapp.resource_module.R.string.test_analysis_cutoff
                        ) + ": (" + df.format(it.lowerBound) + " - " + df.format(it.upperBound) + ")"
                }
            }
        } else {
            binding.cutOffLayout.visibility = View.GONE
        }
    }

    private fun bindTScore(item: TestAnalysis2SingleAttemptQuickStatusItem) {
        // The block shows only when isASM is true and tScore is non-null. A tScore of 70.0
        // displays as "70".
        if (item.isASM && item.tScore != null) {

            val df = DecimalFormat("0.#")

            binding.tScoreTitleTv.visibility = View.VISIBLE
            binding.tScoreTv.visibility = View.VISIBLE
            binding.tScoreView.visibility = View.VISIBLE
            binding.tScoreTv.text = df.format(item.tScore)
        } else {
            binding.tScoreTitleTv.visibility = View.GONE
            binding.tScoreTv.visibility = View.GONE
            binding.tScoreView.visibility = View.GONE
        }
    }

    private fun updateCutOffVisibility(
            item: TestAnalysis2SingleAttemptQuickStatusItem,
            category: String
    ) {
        // Unlike the bind path, this never changes the visibility of cutOffLayout. A category with
        // no entry leaves the previous text and marker as they were.
        if (item.overAllCutOffList.isNotEmpty()) {

            item.overAllCutOffList?.forEach {
                if (it.category == category) {

                    val df = DecimalFormat("0.#")

                    binding.categoryTv.text = category
                    binding.cutOffTv.text = itemView.context.getString(
                        com.dornerio.tbapp.resource_module.R.string.test_analysis_cutoff
                    ) + ": (" + df.format(it.lowerBound) + " - " + df.format(it.upperBound) + ")"

                    // The middle of the cut-off range is the mark to reach
                    val avgCutOff = (it.lowerBound!! + it.upperBound!!) / 2

                    // Bounds 40 and 50 give a midpoint of 45, so a score of 45 shows the marker
                    // and 44 hides it. A null bound throws NullPointerException when the midpoint
                    // is computed.
                    if (item.scoreSecured >= avgCutOff) {
                        binding.cutOffClearedView.visibility = View.VISIBLE
                    } else {
                        binding.cutOffClearedView.visibility = View.GONE
                    }
                }
            }
        }
    }
}

/*
 * Binds one enrolled test series as a compact card. It shows a gradient built from the series
 * colour, the name, attempt progress and the icon. Tapping the card opens
 * TestSeriesSectionsActivity for the series id, and create inflates the layout and sets its
 * elevation before wrapping it.
 */
package enrolled.view

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.common.ImageLoader
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.livePanel.model.TestSeries
import databinding.ItemEnrolledTestsBinding

class EnrolledTestViewHolder(
    val binding: ItemEnrolledTestsBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(testSeries: TestSeries) {
        bindClickListener(testSeries)
        // The gradient runs top to bottom from colourHex, and the !! throws if
        // createGradientDrawable returns null.
        val gd = ImageLoader.createGradientDrawable(
            itemView.context,
            testSeries.colourHex,
            GradientDrawable.Orientation.TOP_BOTTOM
        )!!
        // GradientDrawable's cornerRadius is in pixels, and it is set before the drawable becomes
        // the background.
        gd.cornerRadius = 10.0f
        binding.gradientView.background = gd
        binding.nameText.text = testSeries.name

        // Progress is written only when all three counts are present. For example, 2 attempted
        // with 4 free and 6 paid shows "2/10" and passes 2, 4 and 6 to calculateProgress.
        testSeries.studentStats.testsAttempted?.let { attempted ->
            testSeries.freeTestCount?.let { freeTests ->
                testSeries.paidTestCount?.let { paidTest ->
                    binding.progressText.text = "$attempted/${paidTest + freeTests}"
                    binding.progressBar.progress =
                        Common.calculateProgress(attempted.toInt(), freeTests.toInt(), paidTest.toInt())
                }
            }
        }
        testSeries.icon.isNotEmpty()
        // The icon value is loaded with an "https:" prefix prepended, and the default exam logo
        // shows while loading and on failure.
        Glide.with(itemView)
            .load("https:${testSeries.icon}")
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.default_logo_exam)
                    .error(R.drawable.default_logo_exam)
            )
            .into(binding.iconImage)
    }

    private fun bindClickListener(testSeries: TestSeries) {
        binding.root.setOnClickListener { onItemClick(testSeries, it) }
    }

    private fun onItemClick(testSeries: TestSeries, view: View) {
        // Unlike the exam card, the id is passed straight through here, with no null check and no
        // analytics event.
        TestSeriesSectionsActivity.start(binding.root.context, testSeries.id)
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
        ): EnrolledTestViewHolder {
            val binding: ItemEnrolledTestsBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.item_enrolled_tests,
                parent,
                false
            )
            ViewCompat.setElevation(binding.root, 4f)
            return EnrolledTestViewHolder(binding)
        }
    }
}

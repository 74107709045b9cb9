/*
 * Binds one trending exam row: a background shaped by the row's place in the list, the exam title,
 * its previous-paper count and its logo. A tap first records a product-click analytics event and
 * then opens the year-wise paper screen for that exam's id and title.
 */
package app.pyp

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ThemeUtils
import app.payment.ProductClickedAttributes
import app.ui.bindings.LayoutPypTrendingExamsItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ProductClickedSimpleEvent
import com.dornerio.tbapp.models.common.pyp.Target
import com.dornerio.tbapp.pyp_submodule.IndividualYearWisePaperActivity
import com.dornerio.tbapp.resource_module.R

class TrendingExamsViewHolder(
    val context: Context,
    private val binding: LayoutPypTrendingExamsItemBinding,
    viewModel: PreviousYearPaperViewModel
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        requireFragmentManager: FragmentManager,
        trendingExamsData: Target
    ) {
        val color: Int

        ThemeUtils.getColorFromAttr(
            itemView.context, R.attr.bg_test_card_middle
        )

        // isFirstItem is checked first, so a lone item with both flags set gets the top rounded
        // background. isLastItem is read only when isFirstItem is false. A null flag read here
        // throws on !!.
        when {
            trendingExamsData.isFirstItem!! -> {
                color = ThemeUtils.getColorFromAttr(
                    itemView.context,
                    R.attr.bg_test_card_top_rounded
                )
            }
            trendingExamsData.isLastItem!! -> {
                color =
                    ThemeUtils.getColorFromAttr(
                        itemView.context,
                        R.attr.bg_test_card_bottom_rounded
                    )
            }
            else -> {
                color = ThemeUtils.getColorFromAttr(
                    itemView.context,
                    R.attr.bg_test_card_middle
                )
            }
        }

        // The value resolved from the theme attribute is passed on as a drawable resource id.
        itemView.background = ContextCompat.getDrawable(itemView.context, color)

        binding.examTitleTextView.text = trendingExamsData.properties?.title
        // A null count prints as the text null before the label.
        binding.pypCountTextView.text =
            "${trendingExamsData.stats?.pypCount?.count} ${context.getString(R.string.prev_papers)}"

        // The logo value is prefixed with the https: scheme, which makes a full URL from a value
        // that starts with //. The default exam logo shows while loading and on error.
        Glide.with(itemView)
            .load("https:" + trendingExamsData.properties?.logo)
            .apply(RequestOptions().placeholder(R.drawable.default_logo_exam).error(R.drawable.default_logo_exam))
            .into(binding.examLogoImageView)

        itemView.setOnClickListener {
            // position must be non-null, or the tap throws before the event is sent or the screen
            // is opened.
            sendAnalytics(
                trendingExamsData.id,
                trendingExamsData.properties?.title,
                trendingExamsData.position!!
            )
            IndividualYearWisePaperActivity.LAUNCHER.start(
                context,
                trendingExamsData.id,
                targetName = trendingExamsData.properties?.title
            )
        }
    }

    private fun sendAnalytics(id: String?, title: String?, position: Int) {
        val productClickedAttributes = ProductClickedAttributes()
        // The id and title are set only when present. The category, element and screen values are
        // fixed for this list.
        id?.let {
            productClickedAttributes.setId(it)
        }
        title?.let {
            productClickedAttributes.setTitle(it)
        }

        productClickedAttributes.run {
            setCategory("PYP")
            setElement("TrendingExams")
            setScreen("Main PYP Screen")
            setPosition(position)
        }
        Analytics.sendEvent(
            ProductClickedSimpleEvent(productClickedAttributes), context
        )
    }

    companion object Factory {
        fun create(
            context: Context,
            inflater: LayoutInflater,
            parent: ViewGroup,
            viewModel: PreviousYearPaperViewModel
        ): TrendingExamsViewHolder {

            // Inflated with parent for layout params but not attached; RecyclerView attaches the
            // view itself.
            val binding: LayoutPypTrendingExamsItemBinding = DataBindingUtil.inflate(
                inflater,
                com.dornerio.tbapp.ui.R.layout.layout_pyp_trending_exams_item,
                parent,
                false
            )

            return TrendingExamsViewHolder(context, binding, viewModel)
        }
    }
}

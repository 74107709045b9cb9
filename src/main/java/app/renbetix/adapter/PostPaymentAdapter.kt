/*
 * Builds the after-payment screen's rows from a mixed list of row models. getItemViewType maps
 * each model class to a layout resource id, and that id serves as the view type.
 * onCreateViewHolder inflates that layout into a generic RowViewHolder, except the sub-text
 * layout, which gets PostPaymentCourseCtaViewHolder. onBindViewHolder routes each item to the
 * holder it was given. Rows are diffed by object identity, so only the very same instances count
 * as unchanged.
 */
package app.renbetix.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.setDebouncedClickListener
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.params.SelvoLiaActivityParams
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentAnnimation
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentPassTitle
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentScreenDetails
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentScreenSubText
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentSelectTitle
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentStartLearning
import com.dornerio.tbapp.payment.PaymentModule
import com.dornerio.tbapp.payment.R
import payment.adapters.PostPaymentCourseCtaViewHolder

/**
 * The rows of the screen shown after a payment (PostPaymentScreenRepo builds them): the success
 * title, the course or pass title, the detail rows, the know-more link and the start-learning button.
 */
class PostPaymentAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(Diff) {

    /**
     * The returned layout id is inflated as-is by onCreateViewHolder. Any item outside these six
     * classes throws, so the submitted list may hold only these models.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is PostPaymentAnnimation -> R.layout.item_post_payment_annimation
        is PostPaymentSelectTitle -> R.layout.item_post_payment_select_title
        is PostPaymentPassTitle -> R.layout.item_post_payment_pass_title
        is PostPaymentScreenDetails -> R.layout.item_post_payment_select_course_details
        is PostPaymentScreenSubText -> PostPaymentCourseCtaViewHolder.layoutId
        is PostPaymentStartLearning -> R.layout.item_post_payment_start_learning
        else -> throw IllegalArgumentException("Unknown post-payment row ${getItem(position)}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only the sub-text layout id gets its own holder. Every other view type is a layout id,
        // inflated straight into a RowViewHolder.
        return if (viewType == PostPaymentCourseCtaViewHolder.layoutId) PostPaymentCourseCtaViewHolder.create(inflater, parent)
        else RowViewHolder(inflater.inflate(viewType, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The cast holds because getItemViewType gives this holder's layout only to
        // PostPaymentScreenSubText items.
        if (holder is PostPaymentCourseCtaViewHolder) holder.bind(item as PostPaymentScreenSubText)
        else (holder as RowViewHolder).bind(item)
    }

    /**
     * One holder class serves five layouts. Each view is looked up as nullable because most
     * layouts lack most of these ids. bind writes only the views that belong to its item's class,
     * and a missing view is skipped through the safe call.
     */
    private class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView? = view.findViewById(R.id.post_payment_title_tv)
        private val icon: ImageView? = view.findViewById(R.id.referral_row_icon_iv)
        private val description: TextView? = view.findViewById(R.id.referral_row_description_tv)
        private val startLearning: View? = view.findViewById(R.id.start_learning_mb)

        fun bind(item: Any) {
            // The context resolves the string resources. For the start-learning row it must be the
            // hosting Activity itself, since it is cast to Activity and finished.
            val context = itemView.context
            when (item) {
                is PostPaymentAnnimation -> title?.text = item.title
                is PostPaymentSelectTitle -> title?.text = context.getString(R.string.post_payment_select_title, item.courseName.orEmpty())
                is PostPaymentPassTitle -> title?.text =
                    context.getString(R.string.post_payment_pass_title, DateFormatter.formatServerDate(item.expiryDate))
                is PostPaymentScreenDetails -> {
                    // The detail's icon is a drawable resource id, and its description is set as
                    // given.
                    icon?.setImageResource(item.icon)
                    description?.text = item.description
                }
                is PostPaymentStartLearning -> startLearning?.setDebouncedClickListener {
                    // Hands the bought course to the payment channel, which opens it, then closes this screen.
                    val params = SelvoLiaActivityParams()
                    params.productId = item.courseId
                    params.productTitle = item.courseName
                    // The publish comes first, so the payment channel receives the activity before
                    // finish() closes it.
                    PaymentModule.publishPaymentChannelData(Pair(context as Activity, params))
                    context.finish()
                }
            }
        }
    }

    /**
     * Identity comparison means a rebuilt list of new but equal objects is diffed as all rows
     * removed and re-inserted. Resubmitting the same instances produces no change.
     */
    private object Diff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem

        /**
         * The lint check is silenced because contents are compared on Any by reference, not by
         * equals.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem
    }
}

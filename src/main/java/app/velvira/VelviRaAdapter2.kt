/*
 * Renders a course detail page made of mixed item types in one RecyclerView list. Each item's
 * class picks a layout resource id, and that id is used as the view type. onCreateViewHolder maps
 * the id back to a view holder, and onBindViewHolder casts the item to the type that holder
 * expects. The three `when` blocks must stay in step: a new item type needs a matching branch in
 * each, or creation fails. The fragment manager, course id and coupon view models are passed only
 * to the holders that need them.
 */
package app.velvira

import app.coupon.CouponApplyViewModel
import app.coupon.CouponSelectionViewModel
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.course.viewholders.CourseDetailPointerParentViewHolder
import app.course.viewholders.CouponListViewHolder
import app.course.viewholders.VelviRaVideoViewHolder
import app.course.viewholders.ClassFeatureViewHolder
import app.course.viewholders.DoubtViewHolder
import app.course.viewholders.ImageTextDoubleRowViewHolder
import app.course.viewholders.ImageTextSingleRowViewHolder
import app.course.viewholders.PricingDetailsViewHolder
import app.course.viewholders.ShortDescriptionViewHolder
import app.course.viewholders.SkillCourseTitleViewHolder
import app.course.viewholders.WhatWillYouGetParentViewHolder
import app.course.viewholders.WhatWillYouGetTitleViewHolder
import com.dornerio.tbapp.models.course.ClassFeature
import com.dornerio.tbapp.models.velviRa.CourseDetailPointerData
import com.dornerio.tbapp.models.velviRa.VelviRaInfo
import com.dornerio.tbapp.models.velviRa.Doubt
import com.dornerio.tbapp.models.velviRa.DynamicCouponList
import com.dornerio.tbapp.models.velviRa.ImageTextDoubleRow
import com.dornerio.tbapp.models.velviRa.ImageTextSingleRow
import com.dornerio.tbapp.models.velviRa.PricingDetailsData
import com.dornerio.tbapp.models.velviRa.ShortDescriptionItem
import com.dornerio.tbapp.models.velviRa.SkillCourseTitleInfo
import com.dornerio.tbapp.models.velviRa.WhatWillYouGetData
import com.dornerio.tbapp.models.velviRa.WhatWillYouGetTitleItem
import com.dornerio.tbapp.select.R

/**
 * Items are typed as Any. VelviRaDiffCallback decides how list updates are diffed.
 */
class VelviRaAdapter2(
    private val context: Context,
    private val parentFragmentManager: FragmentManager,
    private val courseId: String,
    private val couponCodeApplyViewModel: CouponApplyViewModel,
    private val couponSharedViewModel: CouponSelectionViewModel
) : ListAdapter<Any, RecyclerView.ViewHolder>(VelviRaDiffCallback()) {

    /**
     * Made public so code outside the adapter can read an item at a position.
     */
    public override fun getItem(position: Int): Any = super.getItem(position)

    /**
     * Layout ids double as view types, so they must be distinct across branches; two item types
     * sharing an id would get the same holder. An unlisted item type returns 0, and
     * onCreateViewHolder then throws for it.
     */
    override fun getItemViewType(position: Int): Int {
        // The value from the base class is discarded; only the `when` result is returned.
        super.getItemViewType(position)
        return when (val item = getItem(position)) {
            is VelviRaInfo -> R.layout.course_selling_dialog_video
            is ClassFeature -> R.layout.course_selling_course_overview
            is ImageTextSingleRow -> R.layout.course_selling_content_included_single_row
            is ImageTextDoubleRow -> R.layout.course_selling_content_included_double_row
            is Doubt -> R.layout.course_selling_dialog_doubt
            is PricingDetailsData -> PricingDetailsViewHolder.layoutId
            is SkillCourseTitleInfo -> SkillCourseTitleViewHolder.layoutRes
            is CourseDetailPointerData -> CourseDetailPointerParentViewHolder.getLayoutId()
            is ShortDescriptionItem -> ShortDescriptionViewHolder.layoutRes
            is WhatWillYouGetTitleItem -> WhatWillYouGetTitleViewHolder.getLayoutId()
            is WhatWillYouGetData -> WhatWillYouGetParentViewHolder.getLayoutId()
            is DynamicCouponList -> R.layout.dynamic_coupon_parent
            else -> 0
        }
    }

    /**
     * The cast is safe only because each holder is created for the layout id of its own item type.
     * For example, a Doubt item yields course_selling_dialog_doubt, so DoubtViewHolder is built
     * and bound with that Doubt. A holder type with no branch is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is VelviRaVideoViewHolder -> holder.bind(item as VelviRaInfo)
            is ClassFeatureViewHolder -> holder.bind(item as ClassFeature)
            is ImageTextSingleRowViewHolder -> holder.bind(item as ImageTextSingleRow)
            is ImageTextDoubleRowViewHolder -> holder.bind(item as ImageTextDoubleRow)
            is DoubtViewHolder -> holder.bind(item as Doubt)
            is PricingDetailsViewHolder -> holder.bind(item as PricingDetailsData)
            is SkillCourseTitleViewHolder -> holder.bind(item as SkillCourseTitleInfo)
            is CourseDetailPointerParentViewHolder -> holder.bind(item as CourseDetailPointerData)
            is ShortDescriptionViewHolder -> holder.bind(item as ShortDescriptionItem)
            is WhatWillYouGetTitleViewHolder -> holder.bind(item as WhatWillYouGetTitleItem)
            is WhatWillYouGetParentViewHolder -> holder.bind(item as WhatWillYouGetData)
            is CouponListViewHolder -> holder.bind(
                item as DynamicCouponList,
                courseId,
                couponCodeApplyViewModel,
                couponSharedViewModel
            )
        }
    }

    /**
     * Each branch builds the holder for one id from getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any id with no branch falls to null, and the trailing `!!` then throws a
        // NullPointerException instead of returning a holder.
        return when (viewType) {
            R.layout.course_selling_dialog_video ->
                VelviRaVideoViewHolder.create(
                    layoutInflater,
                    parent
                )

            R.layout.course_selling_course_overview ->
                ClassFeatureViewHolder.create(
                    layoutInflater,
                    parent
                )

            R.layout.course_selling_content_included_single_row ->
                ImageTextSingleRowViewHolder.create(
                    layoutInflater,
                    parent
                )

            R.layout.course_selling_content_included_double_row ->
                ImageTextDoubleRowViewHolder.create(
                    layoutInflater,
                    parent
                )

            // Only this holder gets the fragment manager, so it can work with fragments from
            // inside a list row.
            R.layout.course_selling_dialog_doubt -> DoubtViewHolder.create(
                parentFragmentManager,
                layoutInflater,
                parent
            )
            PricingDetailsViewHolder.layoutId ->
                PricingDetailsViewHolder.create(
                    layoutInflater,
                    parent
                )
            // This holder also gets the adapter's context and a fixed true flag.
            SkillCourseTitleViewHolder.layoutRes ->
                SkillCourseTitleViewHolder.create(
                    layoutInflater,
                    parent,
                    context,
                    true
                )
            CourseDetailPointerParentViewHolder.getLayoutId() ->
                CourseDetailPointerParentViewHolder.create(
                    layoutInflater,
                    parent
                )
            ShortDescriptionViewHolder.layoutRes ->
                ShortDescriptionViewHolder.create(
                    layoutInflater,
                    parent
                )
            WhatWillYouGetTitleViewHolder.getLayoutId() ->
                WhatWillYouGetTitleViewHolder.create(
                    layoutInflater,
                    parent
                )
            WhatWillYouGetParentViewHolder.getLayoutId() ->
                WhatWillYouGetParentViewHolder.create(
                    layoutInflater,
                    parent
                )
            // This holder is created without coupon data. It gets the course id and both coupon
            // view models later, at bind time.
            R.layout.dynamic_coupon_parent -> {
                (CouponListViewHolder.create(layoutInflater, parent))
            }

            else -> null
        }!!
    }
}

/*
 * Binds a course screen's pass purchase card from ValneTroMetadata and wires its clicks. bind
 * shows or hides the offer timer, fills the pass title and prices, then attaches handlers. The
 * coupon link opens PassBottomSheetFragment. The buy button first sends an add-to-cart event, a
 * course screen view and a CTA event, then either starts payment for the single pass or opens the
 * test passes popup. The two tracking helpers read only the CourseResponse product. The handlers
 * cast contexts to CourseActivity or BasePaymentActivity, so the card must be shown inside such
 * activities.
 */
package app.valnetro

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.courseScreen.CourseActivity
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.AddToCartEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseCtaClickedEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle
import com.dornerio.tbapp.models.course.ValneTroMetadata
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.tbPassBottomSheet.ShowTestPassesStartEvent
import com.dornerio.tbapp.payment.BasePaymentActivity
import app.common.setOnSafeClickListener
import app.pass.PassBottomSheetFragment
import app.passutil.ValneTroUtil
import app.payment.CourseCtaEventAttributes
import app.payment.DetailsState

/**
 * Holds no state; each bind call reads everything it needs from its arguments, so one instance can
 * bind any number of cards.
 */
class ValneTroCardBinder {
    fun bind(
        context: Context,
        itemView: View,
        valneTroMetadata: ValneTroMetadata,
        courseId: String,
        courseResponse: CourseResponse
    ) {

        // OR keeps the view's existing paint flags and adds the underline; because OR is
        // idempotent, rebinding the same view leaves the flag set only once.
        itemView.findViewById<TextView>(R.id.apply_coupon_tv).paintFlags =
            itemView.findViewById<TextView>(R.id.apply_coupon_tv).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The timer block shows only when offers metadata is present and isOfferAvailable()
        // returns true; null metadata or false hides it with GONE, so it takes no space.
        if (valneTroMetadata.valneTroOffersMetadata?.isOfferAvailable() == true) {
            itemView.findViewById<View>(R.id.include_offer_timer_layout).visibility = View.VISIBLE
            // The non-null assertion holds because the condition above is true only when
            // valneTroOffersMetadata is non-null.
            OfferTimerBinder().bindOfferTimer(
                itemView.findViewById(R.id.include_offer_timer_layout),
                valneTroMetadata.valneTroOffersMetadata!!
            )
        } else {
            itemView.findViewById<View>(R.id.include_offer_timer_layout).visibility = View.GONE
        }

        // This heading comes from RemoteConfigManager and does not depend on any argument of bind.
        itemView.findViewById<TextView>(R.id.unlock_courses_tests_tv).text =
            RemoteConfigManager.getInstance().buyTbPassText

        // Exactly one pass shows that pass's title and full prices; any other count, such as 0, 3
        // or a null count, falls to the else branch, which shows a starts-from title and the
        // minimum monthly price.
        if (valneTroMetadata?.passCount == 1) {
            itemView.findViewById<TextView>(R.id.pass_title_tv).text = valneTroMetadata?.passTitle
            // The {amount} placeholder of rupee_amount_nospace is replaced with the price text;
            // the per-month branch below also appends the per_month string after it.
            itemView.findViewById<TextView>(R.id.pass_new_price_tv).text = context.getString(
                R.string.rupee_amount_nospace
            ).replace("{amount}", valneTroMetadata?.newFullPriceOfSinglePass.toString())
            itemView.findViewById<TextView>(R.id.pass_old_price_tv).text =
                context.getString(R.string.rupee_amount_nospace).replace(
                    "{amount}",
                    valneTroMetadata?.oldFullPriceOfSinglePass.toString()
                )
            // Strike-through is applied on every bind; the visibility check below decides whether
            // the old price is seen at all.
            itemView.findViewById<TextView>(R.id.pass_old_price_tv).paintFlags =
                itemView.findViewById<TextView>(R.id.pass_old_price_tv).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The old price shows only when it is strictly higher than the new one, with a missing
            // price counted as 0: new 499 and old 799 shows both prices, while equal prices, or
            // new 799 against old 499, hide the old one.
            if ((valneTroMetadata?.newFullPriceOfSinglePass ?: 0) < (valneTroMetadata?.oldFullPriceOfSinglePass
                    ?: 0)
            ) {
                itemView.findViewById<TextView>(R.id.pass_old_price_tv).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.pass_old_price_tv).visibility = View.GONE
            }
        } else {
            itemView.findViewById<TextView>(R.id.pass_title_tv).text = context.getString(R.string.course_price_starts_from)
            itemView.findViewById<TextView>(R.id.pass_new_price_tv).text = context.getString(
                R.string.rupee_amount_nospace
            ).replace("{amount}", valneTroMetadata.newMinPricePerMonth.toString()) + context.getString(R.string.per_month)
            itemView.findViewById<TextView>(R.id.pass_old_price_tv).text =
                context.getString(R.string.rupee_amount_nospace).replace(
                    "{amount}",
                    valneTroMetadata?.oldMinPricePerMonth.toString()
                )
            itemView.findViewById<TextView>(R.id.pass_old_price_tv).paintFlags =
                itemView.findViewById<TextView>(R.id.pass_old_price_tv).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            if ((valneTroMetadata?.newMinPricePerMonth ?: 0) < (valneTroMetadata?.oldMinPricePerMonth
                    ?: 0)
            ) {
                itemView.findViewById<TextView>(R.id.pass_old_price_tv).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.pass_old_price_tv).visibility = View.GONE
            }
        }


        // The click opens the pass bottom sheet with openDialogKey set to true, and the offer flag
        // in the bundle is computed at click time from the same metadata. itemView.context must be
        // a CourseActivity, or the cast throws.
        itemView.findViewById<TextView>(R.id.apply_coupon_tv).setOnSafeClickListener {
            val bottomSheetBundle = TBPassBottomSheetBundle(
                "testPassStartsFrom",
                "Buy Test Pass",
                valneTroMetadata.valneTroOffersMetadata?.isOfferAvailable() == true,
                "testPass",
                "",
                ""
            )
            PassBottomSheetFragment.newInstance(Bundle().apply {
                putParcelable(
                    PassBottomSheetFragment.bundleKey,
                    bottomSheetBundle
                )
                putBoolean(PassBottomSheetFragment.openDialogKey, true)
            }).show((itemView.context as CourseActivity).supportFragmentManager, "TBPassBottomSheet")
        }


        // Both tracking calls run before the branch, so both events are sent whether the click
        // starts a payment or opens the popup.
        itemView.findViewById<MaterialButton>(R.id.buy_pass_btn)
            .setOnClickListener {
                trackPurchase(context, courseResponse)
                trackCourseDetails(context, courseResponse)
                // This test on passCount matches the one that chose the price layout, so the
                // action follows what the card shows.
                if (valneTroMetadata?.passCount == 1)
                    // clickText and module are set on the pass returned by
                    // ValneTroUtil.getSinglePass before startPayment receives it; the context must
                    // be a BasePaymentActivity here, or the cast throws.
                    with(ValneTroUtil.getSinglePass(valneTroMetadata)) {
                        clickText =
                            itemView.findViewById<MaterialButton>(R.id.buy_pass_btn).text.toString()
                        module = "BookingLayout"
                        (context as BasePaymentActivity).startPayment(this)
                    }
                else
                    showTestPassesPopup(
                        context,
                        "BookingLayout",
                        itemView.findViewById<MaterialButton>(R.id.buy_pass_btn).text.toString(),
                        valneTroMetadata?.valneTroOffersMetadata?.isOfferAvailable() == true,
                        courseId,
                        courseResponse
                    )
            }

        itemView.findViewById<TextView>(R.id.apply_coupon_tv).setOnSafeClickListener {
            val bottomSheetBundle = TBPassBottomSheetBundle(
                "testPassStartsFrom",
                "Buy Test Pass",
                valneTroMetadata.valneTroOffersMetadata?.isOfferAvailable() == true,
                "testPass",
                "",
                ""
            )
            PassBottomSheetFragment.newInstance(Bundle().apply {
                putParcelable(
                    PassBottomSheetFragment.bundleKey,
                    bottomSheetBundle
                )
                putBoolean(PassBottomSheetFragment.openDialogKey, true)
            }).show((itemView.context as CourseActivity).supportFragmentManager, "TBPassBottomSheet")
        }
    }

    /**
     * Unlike the single-pass path, this checks the context type first and does nothing when it is
     * not a BasePaymentActivity. The event carries the button text, the offer flag and the course
     * id.
     */
    private fun showTestPassesPopup(
        context: Context,
        location: String,
        clickText: String,
        isOfferAvailable: Boolean,
        courseId: String,
        courseResponse: CourseResponse
    ) {
        if (context is BasePaymentActivity)
            context?.showTestPassesPopUp(
                ShowTestPassesStartEvent(
                    location,
                    clickText,
                    isOfferAvailable,
                    "testbookPass",
                    "course",
                    courseId
                )
            )
    }

    /**
     * A null superGroups or targets value becomes an empty string, so these fields are always set
     * to a string before the add-to-cart event is built.
     */
    private fun trackPurchase(context: Context, response: CourseResponse) {
        val product = response.data.product

        val paymentDetails = DetailsState().apply {
            setProductId(product.id)
            setItems(arrayListOf<Any>(response))
            if (product.superGroups != null) {
                setSuperGroupIds(product.getSuperGroupIDString())
                setSuperGroupTitles(product.getSuperGroupTitleString())
            } else {
                setSuperGroupIds("")
                setSuperGroupTitles("")
            }
            setTargetTitles(if (product.targets != null) product.getTargetTitleString() else "")
            setProductName(product.titles)
            setProductType("product")
            setCurrency("INR")
            setPrice(product.cost)
        }

        Analytics.trackEvent(
            AddToCartEvent(
                paymentDetails
            ).apply {
                // setServicesName(BRANCH) is applied only to this add-to-cart event; the CTA event
                // in trackCourseDetails gets no such call.
                setServicesName(Analytics.ServicesName.BRANCH)
            },
            context
        )
    }

    /**
     * Sends a screen view named after the course title, then a CourseCtaClickedEvent whose
     * attributes come from the product and its class properties.
     */
    private fun trackCourseDetails(context: Context, courseResponse: CourseResponse) {
        val product = courseResponse.data.product

        // The {courseName} placeholder takes the product title, so a title Physics gives "Specific
        // Course - Physics".
        Analytics.trackScreenView(
            ScreenViewEvent(
                "Specific Course - {courseName}".replace("{courseName}", product.titles)
            ), context
        )

        val paymentDetails = CourseCtaEventAttributes().apply {
            setCourseName(product.titles)
            setCourseId(product.id)
            setCost(product.cost)
            setScreenTitle("LearnCourse")
            setOldCost(product.oldCost)
            // The course counts as free only when cost is exactly 0.0; any other cost, however
            // small, counts as paid.
            setFree(if (product.cost == 0.0) true else false)
            // classFrom and classTill must be set before setValidityDays, because the fallback
            // reads them back through getClassFrom() and getClassTill(). For example, a
            // courseDuration of 2,592,000,000,000,000 gives 2,592,000 and then 30 days. A null
            // duration, or a result of 0 or below, uses the class dates instead.
            setClassFrom(Common.parseServerTime(product.classProperties.classType.classFrom))
            setClassTill(Common.parseServerTime(product.classProperties.classType.classTill))
            // The current screen name may hold a {courseName} placeholder, which is filled with
            // the product title.
            setScreen(Analytics.getCurrentScreenName().replace("{courseName}", product.titles))
            // course duration comes in nanoseconds; convert it to whole days
            val expiryDate = if (courseResponse.data.product.classProperties.classType.courseDuration != null)
                (courseResponse.data.product.classProperties.classType.courseDuration / 1000000000 / 86400).toInt()
            else
                0
            // without a usable duration, fall back to the days between class start and end
            setValidityDays(if (expiryDate > 0) expiryDate else DateFormatter.getDaysBetween(getClassFrom(), getClassTill()))
            setAction("Buy Testbook Pass")
            setClickedElement("MainCTA")
            setCtaClicked(true)

            // For targets, target groups and super groups alike, a null collection sets both ids
            // and titles to empty strings instead of leaving them unset.
            if (product.targets != null) {
                setTargetIds(product.getTargetIDString())
                setTargetTitles(product.getTargetTitleString())
            } else {
                setTargetIds("")
                setTargetTitles("")
            }

            if (product.targetGroups != null) {
                setTargetGroupIds(product.getTargetGroupIDString())
                setTargetGroupTitles(product.getTargetGroupTitleString())
            } else {
                setTargetGroupIds("")
                setTargetGroupTitles("")
            }

            if (product.superGroups != null) {
                setSuperGroupIds(product.getSuperGroupIDString())
                setSuperGroupTitles(product.getSuperGroupTitleString())
            } else {
                setSuperGroupIds("")
                setSuperGroupTitles("")
            }
        }

        Analytics.trackEvent(
            CourseCtaClickedEvent(
                paymentDetails
            ),
            context
        )
    }
}

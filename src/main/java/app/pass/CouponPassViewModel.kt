/*
 * Keeps the state of a pass-purchase screen whose list mixes passes, a heading, an info card, a
 * bottom-sheet coupon row and a dynamic coupon list, and reprices the passes when a coupon code is
 * applied. loadPasses fetches that list on an IO thread and hands it to setPasses on the main
 * thread, which stores it in passList and copies its TBPass items into testPassList. applyCoupon
 * then builds repriced copies of those passes, picks which one to select, posts CouponDetailsEvent
 * on the EventBus, saves the coupon through MySharedPreferences and emits the rebuilt list into
 * filteredItems through updateUiLists. Selection changes and coupon removal go through
 * updateDisplayedList, which emits freshly copied items into couponItems. selectedPass,
 * selectedPassId, appliedPassId and the coupon flags are shared by all these calls, so applyCoupon
 * only has passes to reprice after setPasses has run, and every LiveData here is set with
 * setValue, which must happen on the main thread.
 */
package app.pass

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.coupon.CouponDetailsEvent
import com.dornerio.tbapp.models.velviRa.DynamicCouponList
import com.dornerio.tbapp.models.dashboard.PassHeading
import com.dornerio.tbapp.models.dashboard.PassesTestPassStart
import com.dornerio.tbapp.models.dynamicCoupons.DynamicCouponResponse
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.tbPassBottomSheet.TBPassBottomSheetCoupon
import com.dornerio.tbapp.models.viewType.PassForSelectionInfoCard
import com.dornerio.tbapp.repo.repositories.TestPassRepository

import de.greenrobot.event.EventBus

import java.util.ArrayList
import java.util.Date

import kotlin.math.roundToInt

import com.dornerio.tbapp.prefs.MySharedPreferences

class CouponPassViewModel(private val repository: TestPassRepository) :
    ViewModel() {

    /**
     * Raw list from the repository, mixing TBPass, TBPassBottomSheetCoupon,
     * PassForSelectionInfoCard, PassHeading and DynamicCouponList items, or the Throwable stored
     * by postError; the builders and updateUiLists read it with as? and treat anything that is not
     * a list as empty.
     */
    private val passList = MutableLiveData<Any>()
    /**
     * List emitted by updateUiLists after a coupon is applied; filterDisplayedByPass starts from
     * it while couponApplied is set.
     */
    private val filteredItems = MutableLiveData<Any>()
    /**
     * List emitted by updateDisplayedList and addCouponList after a selection change, a coupon
     * removal or the insertion of a dynamic coupon list.
     */
    private val couponItems = MutableLiveData<Any>()
    private val loading = MutableLiveData<Boolean>()
    private val errorMessage = MutableLiveData<String>()
    private val selectedPassData = MutableLiveData<TBPass>()
    /**
     * Pass shown as selected; getSelectedPassFromList, applyCoupon, applyCouponToPass,
     * copyPassForSelection and setSelectedPass all replace it, and setClickTextOnSelectedPass
     * changes it in place.
     */
    private var selectedPass = TBPass()
    /**
     * TBPass items of the latest passList in list order; applyCoupon maps it one-to-one into
     * updatedList, which updateUiLists writes back over the TBPass slots in the same order.
     */
    private val testPassList = ArrayList<TBPass>()
    private var couponCode = ""
    private val passEvent = MutableLiveData<Any>()
    private val passItemClicks = MutableLiveData<Any>()
    private val invalidCouponCode = "InvalidCouponCode"
    private val notApplicableMessage = "Coupon Code is not applicable"
    private val resultList = MutableLiveData<Any>()
    /**
     * Id of the selected pass when a coupon was last applied, or the id given to
     * setSelectedPassId; getSelectedPassFromList uses it to restore the selection after a reload.
     */
    private var selectedPassId: String = ""
    /**
     * Id of the pass with the largest percentage off under a coupon; applyCoupon does not clear
     * it, so it keeps its old value until some pass gets a discount above 0 percent.
     */
    private var appliedPassId: String = ""

    /**
     * Cleared at the start of applyCoupon and set by applyCouponToPass, so it tells whether the
     * latest coupon matched any pass; couponApplied is set the same way but only resetCoupon
     * clears it.
     */
    private var anyCouponApplied = false
    /**
     * Set only by resetCoupon and read through isCouponRemoved.
     */
    private var couponRemoved: Boolean = false
    private var couponApplied: Boolean = false
    /**
     * Highest rounded percentage off seen in the current applyCoupon run; applyCouponToPass
     * compares against it to choose appliedPassId.
     */
    private var maxDiscountPercent = 0
    /**
     * Last CouponDetailsEvent built by applyCoupon or onCouponFailed; pendingCouponEvent reads and
     * writes this same field.
     */
    private var couponEvent: CouponDetailsEvent? = null

    /**
     * Runs the repository request on the IO scheduler and delivers on the main thread, where
     * setPasses and postError may set LiveData; when the repository returns null, nothing is
     * subscribed and nothing is emitted.
     */
    fun loadPasses() {
        repository.getTestPasses()
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe({ passes ->
                setPasses(passes)
            }, { error ->
                postError(error)
            })
    }

    /**
     * Resets the per-coupon state, remembers the code and the id of the selected pass, then
     * reprices every pass in testPassList; with an empty testPassList nothing is repriced but
     * updateUiLists still runs.
     */
    fun applyCoupon(couponCodeResponse: CouponCodeResponse, couponCode: String) {
        val updatedList = ArrayList<TBPass>()
        var hasCouponForPass = false
        anyCouponApplied = false
        maxDiscountPercent = 0
        this.couponCode = couponCode
        selectedPassId = selectedPass._id
        // With no coupon data, the passes are passed on as they were loaded.
        if (!couponCodeResponse.couponCodeDetails.couponData.isNullOrEmpty()) {
            // applyCouponToPass gets null testPasses here, so a pass the coupon does not cover
            // comes back with isCouponApplied false and an empty couponCode.
            testPassList.forEach { pass ->
                if (hasCouponForPass(pass._id, couponCodeResponse)) {
                    hasCouponForPass = true
                }
                updatedList.add(applyCouponToPass(pass, couponCodeResponse, couponCode, null))
            }
            // These three lists grow while the loop runs, so when an event is posted they hold
            // only the coupon passes met so far, in list order.
            val couponPassTitles = ArrayList<String>()
            val couponPassList = ArrayList<String>()
            val couponPassDurations = ArrayList<Int>()
            updatedList.forEach { pass ->
                if (pass.isCouponApplied == true) {
                    couponPassTitles.add(pass.title)
                    couponPassList.add(pass._id)
                    couponPassDurations.add(pass.durationInDays)
                }
                // A pass is selected here if it has the best discount while the selected pass is
                // not already a coupon pass carrying selectedPassId, or if it has the selected
                // pass's id; selectedPass can change inside the loop, each match posts its own
                // CouponDetailsEvent, and couponEvent keeps the last one.
                if ((pass._id == appliedPassId && (!selectedPass.isCouponApplied || selectedPass._id != selectedPassId)) || pass._id == selectedPass._id) {
                    pass.shouldShowCouponAppliedAnimation = true
                    pass.isSelected = true
                    selectedPass = pass
                    couponEvent = CouponDetailsEvent(
                        couponCode,
                        1,
                        selectedPass,
                        couponPassTitles,
                        couponPassList,
                        couponPassDurations
                    )
                    EventBus.getDefault().post(couponEvent)
                }
                else {
                    pass.isSelected = false
                }
            }

            // persist the coupon when it applies to at least one pass
            if (hasCouponForPass) {
                // The saved list holds the repriced copies, including passes the coupon does not
                // cover.
                MySharedPreferences.saveCouponCode(couponCode)
                MySharedPreferences.saveCouponPasses(updatedList)
            }
            // Heading and card are built after the loop and call applyCouponToPass again, which
            // can still change appliedPassId, maxDiscountPercent, anyCouponApplied and
            // selectedPass.
            val passHeading = buildPassHeading(couponCodeResponse, couponCode, updatedList)
            val passListInfoCard = buildPassCard(couponCodeResponse, couponCode, updatedList)
            // anyCouponApplied is cleared on entry, so it tells whether this coupon matched a pass.
            updateUiLists(updatedList, anyCouponApplied, passHeading, passListInfoCard)

        } else {
            // Empty coupon data leaves anyCouponApplied false, so updateUiLists also posts the
            // not-applicable message.
            updateUiLists(testPassList, anyCouponApplied, null, null)
        }
    }
    /**
     * Returns a repriced copy of the first PassForSelectionInfoCard in passList, or null when
     * there is none; it passes updatedList as testPasses, so a card pass the coupon does not cover
     * is still flagged isCouponApplied when the coupon covers any listed pass.
     */
    private fun buildPassCard(couponCodeResponse: CouponCodeResponse, couponCode: String, updatedList: ArrayList<TBPass>): PassForSelectionInfoCard? {
        // passList holds the Throwable posted by postError when the passes failed to load; that
        // counts as no items.
        val card = (passList.value as? MutableList<Any>).orEmpty()
            .filterIsInstance<PassForSelectionInfoCard>()
        // Only process if we actually found a card
        val passForSelectionInfoCard: PassForSelectionInfoCard? = if (card.isNotEmpty()) {
            val updatedPass = applyCouponToPass(
                pass = card.first().tbPass,
                couponResponse = couponCodeResponse,
                couponCode = couponCode,
                testPasses = updatedList
            )
            PassForSelectionInfoCard(
                tbPass = updatedPass,
                hasTestPass = card.first().hasTestPass
            )
        } else null
        return passForSelectionInfoCard
    }

    /**
     * Rebuilds the first PassHeading with its testPass repriced; the result always has
     * testPassStartsFrom null, a heading without testPass yields testPass null, and no heading in
     * passList yields null.
     */
    private fun buildPassHeading(
        couponCodeResponse: CouponCodeResponse,
        couponCode: String,
        updatedList: ArrayList<TBPass>
    ): PassHeading? {
        val passes = (passList.value as? MutableList<Any>).orEmpty()
            .filterIsInstance<PassHeading>()
        val passHeading: PassHeading? = if (passes.isNotEmpty()) {
            PassHeading(
                passesTestPassStart = PassesTestPassStart(
                    testPassStartsFrom = null,
                    testPass = passes.first().passesTestPassStart.testPass?.let { pass ->
                        applyCouponToPass(
                            pass = pass,
                            couponResponse = couponCodeResponse,
                            couponCode = couponCode,
                            testPasses = null
                        )
                    }
                )
            )
        } else null
        return passHeading
    }

    /**
     * Builds a new TBPass from the given one instead of changing it, and applies the coupon when
     * the coupon data lists this pass id; besides returning the copy it writes anyCouponApplied,
     * couponApplied, appliedPassId, maxDiscountPercent and selectedPass.
     */
    private fun applyCouponToPass(
        pass: TBPass,
        couponResponse: CouponCodeResponse,
        couponCode: String,
        testPasses: ArrayList<TBPass>?
    ): TBPass {
        // cost, newPricePerMonth, couponCode, discountType and discountValue are not copied here;
        // the branches below set them for the cases that need them.
        val updatedPass = TBPass().apply {
            _id = pass._id
            title = pass.title
            type = pass.type
            oldPricePerMonth = pass.oldPricePerMonth
            oldCost = pass.oldCost
            stopEvents = pass.stopEvents
            isRecommended = pass.isRecommended
            durationInDays = pass.durationInDays
            durationDesc = pass.durationDesc
            isCouponApplied = pass.isCouponApplied
            couponAppliedText = pass.couponAppliedText
            testPassOffersMetadata.setOfferAvailable(pass.testPassOffersMetadata.isOfferAvailable)
            testPassOffersMetadata.setOfferDescription(pass.testPassOffersMetadata.offerDescription)
            testPassOffersMetadata.setOfferEndTime(pass.testPassOffersMetadata.offerEndTime)
            currentTime = pass.currentTime
            testPassOffersMetadata.setClaimedText(pass.testPassOffersMetadata.claimedText)
            testPassOffersMetadata.setOfferType(pass.testPassOffersMetadata.offerType)
            testPassOffersMetadata.setPrizeIcon(pass.testPassOffersMetadata.prizeIcon)
            testPassOffersMetadata.setPrizeName(pass.testPassOffersMetadata.prizeName)
            testPassOffersMetadata.setRules(pass.testPassOffersMetadata.rules)
            offers = pass.offers
            offerType = pass.offerType
            testPassOffersMetadata.setOfferName(pass.testPassOffersMetadata.offerName)
            isJuspayTrans = pass.isJuspayTrans
        }
        // Example: oldCost 1000 and a coupon cost of 750 over 90 days give newPricePerMonth 750 *
        // 30 / 90 = 250 and a discount of (1000 - 750) * 100 / 1000 = 25, shown as "25 % Off".
        if (hasCouponForPass(pass._id, couponResponse)) {
            updatedPass.cost = findCouponCost(pass._id, couponResponse, pass.cost)
            // Integer division, rounded down; a durationInDays of 0 throws ArithmeticException.
            updatedPass.newPricePerMonth =
                updatedPass.cost * 30 / updatedPass.durationInDays
            updatedPass.couponAppliedText =
                couponResponse.couponCodeDetails.couponMetaInfo.couponDesc
            val discountPercentage =
                ((updatedPass.oldCost.toDouble() - updatedPass.cost) * 100 / updatedPass.oldCost).roundToInt()
            updatedPass.testPassOffersMetadata.setOfferDescription("$discountPercentage % Off")
            updatedPass.isCouponApplied = true
            updatedPass.couponCode = couponCode
            updatedPass.couponAppliedText = couponResponse.couponCodeDetails.couponMetaInfo.couponDesc
            updatedPass.discountType = couponResponse.couponCodeDetails.couponMetaInfo.discountType
            updatedPass.discountValue = couponResponse.couponCodeDetails.couponMetaInfo.discountValue
            anyCouponApplied = true
            couponApplied = true
            // maxDiscountPercent is cleared for each coupon, so appliedPassId ends on the first pass
            // with this coupon's biggest percentage off.
            if (discountPercentage > maxDiscountPercent) {
                appliedPassId = pass._id
                maxDiscountPercent = discountPercentage
            }
        } else {
            // A pass without a coupon price keeps its cost; it is still flagged as a coupon pass
            // when the coupon covers any pass in testPasses, which only buildPassCard supplies.
            updatedPass.cost = pass.cost
            if (isCouponApplicableToAnyPass(couponResponse, testPasses)) {
                updatedPass.isCouponApplied = true
            } else {
                updatedPass.newPricePerMonth = pass.newPricePerMonth
                updatedPass.couponCode = ""
                updatedPass.isCouponApplied = false
                updatedPass.couponAppliedText = ""
            }
        }
        // keep the currently selected pass selected
        if (pass._id == selectedPass._id) {
            updatedPass.isSelected = true
            selectedPass = updatedPass
        } else {
            updatedPass.isSelected = false
        }

        // This check runs after the one above and sets isSelected again, so the returned flag is
        // true only for the appliedPassId pass while selectedPass is not a coupon pass carrying
        // selectedPassId; the check above can still move selectedPass.
        if (pass._id == appliedPassId && !(selectedPass.isCouponApplied && selectedPass._id == selectedPassId)
        ) {
            updatedPass.isSelected = true
            selectedPass = updatedPass
        } else {
            updatedPass.isSelected = false
        }

        return updatedPass
    }

    /**
     * True when any coupon entry id equals any pass id in testPasses; null or empty testPasses, or
     * empty coupon data, give false.
     */
    private fun isCouponApplicableToAnyPass(couponCodeResponse: CouponCodeResponse, testPasses: ArrayList<TBPass>?): Boolean {
        var hasCoupon = false
        couponCodeResponse.couponCodeDetails.couponData.forEach { data ->
            testPasses?.forEach { pass ->
                if (data.id == pass._id) hasCoupon = true
            }
        }
        return hasCoupon
    }

    /**
     * Returns the cost of the first coupon entry whose id equals passId, converted with toInt, or
     * defaultCost when no entry matches.
     */
    fun findCouponCost(passId: String, couponDataList: CouponCodeResponse, defaultCost: Int): Int {
        for (data in couponDataList.couponCodeDetails.couponData) {
            if (data.id == passId) {
                return data.cost.toInt()
            }
        }
        return defaultCost
    }

    /**
     * Linear scan of the coupon entries for passId; empty coupon data gives false.
     */
    fun hasCouponForPass(
        passId: String,
        couponDataList: CouponCodeResponse,
    ): Boolean {
        for (data in couponDataList.couponCodeDetails.couponData) {
            if (data.id == passId) {
                return true
            }
        }
        return false
    }

    /**
     * Copies a pass for display with currentTime set to now; offerEndTime is copied only when
     * non-null. With a non-null selectedPassId the copy is selected exactly when its id matches,
     * and a match also becomes selectedPass; with null the copy keeps the default isSelected of a
     * new TBPass.
     */
    private fun copyPassForSelection(pass: TBPass, selectedPassId: String?): TBPass {
        val updated = TBPass().apply {
            _id = pass._id
            title = pass.title
            type = pass.type
            newPricePerMonth = pass.newPricePerMonth
            cost = pass.cost
            oldCost = pass.oldCost
            isRecommended = pass.isRecommended
            stopEvents = pass.stopEvents
            durationInDays = pass.durationInDays
            durationDesc = pass.durationDesc
            oldPricePerMonth = pass.oldPricePerMonth
            isCouponApplied = pass.isCouponApplied
            couponAppliedText = pass.couponAppliedText
            testPassOffersMetadata.setOfferAvailable(pass.testPassOffersMetadata.isOfferAvailable)
            testPassOffersMetadata.setOfferDescription(pass.testPassOffersMetadata.offerDescription)
            testPassOffersMetadata.setOfferName(pass.testPassOffersMetadata.offerName)
            offers = pass.offers
            offerType = pass.offerType
            if (pass.testPassOffersMetadata.offerEndTime != null) {
                testPassOffersMetadata.setOfferEndTime(pass.testPassOffersMetadata.offerEndTime)
            }
            currentTime = Date()
            testPassOffersMetadata.setClaimedText(pass.testPassOffersMetadata.claimedText)
            testPassOffersMetadata.setOfferType(pass.testPassOffersMetadata.offerType)
            testPassOffersMetadata.setPrizeIcon(pass.testPassOffersMetadata.prizeIcon)
            testPassOffersMetadata.setPrizeName(pass.testPassOffersMetadata.prizeName)
            testPassOffersMetadata.setRules(pass.testPassOffersMetadata.rules)
            couponCode = pass.couponCode
            isJuspayTrans = pass.isJuspayTrans
            discountType = pass.discountType
            discountValue = pass.discountValue
        }

        updated.apply {
            if (selectedPassId != null) {
                if (pass._id == selectedPassId) {
                    isSelected = true
                    setSelectedPass(this)
                } else {
                    isSelected = false
                }
            }
        }

        return updated
    }

    /**
     * Same card with its pass copied for the new selection; hasTestPass is kept.
     */
    private fun copyCardWithCoupon(
        card: PassForSelectionInfoCard,
        selectedPassId: String
    ) = PassForSelectionInfoCard(
        tbPass = copyPassForSelection(card.tbPass, selectedPassId), hasTestPass = card.hasTestPass
    )

    /**
     * Rebuilds the current passList into filteredItems with the given passes, heading and card;
     * TBPass slots are filled from newTestPassList in order, so it must hold at least as many
     * passes as passList has TBPass items or the index throws IndexOutOfBoundsException.
     */
    fun updateUiLists(
        newTestPassList: ArrayList<TBPass>,
        anyCouponApplied: Boolean,
        heading: PassHeading?,
        card: PassForSelectionInfoCard?
    ) {
        val currentList = (passList.value as? MutableList<Any>).orEmpty()
        val updated = currentList.toMutableList()
        // A new bottom-sheet row is fetched on each call; only whiteBackground is carried over
        // from the old row.
        val couponPass = repository.getBottomSheetCoupon(anyCouponApplied)
        var testPassCounter = 0

        // Items of types not handled below stay as they were.
        currentList.forEachIndexed { idx, item ->
            when (item) {
                is TBPass -> {
                    updated[idx] = newTestPassList[testPassCounter]
                    testPassCounter++
                }

                is TBPassBottomSheetCoupon -> {
                    couponPass.whiteBackground = item.whiteBackground
                    couponPass.isCouponAppliedOnSelectedPass =
                        isCouponAppliedToPass(selectedPass._id, newTestPassList)
                    updated[idx] = couponPass
                }

                is PassForSelectionInfoCard -> {
                    if (card != null) {
                        updated[idx] = card
                    }
                }

                is PassHeading -> {
                    if (heading != null) {
                        updated[idx] = heading
                    }
                }

                is DynamicCouponList -> {
                    // The DynamicCouponList is changed in place: each coupon whose code equals
                    // couponCode is marked applied and every other one is cleared.
                    item.couponList.forEach { list ->
                        list.isApplied = list.code == couponCode
                        updated[idx] = item
                    }

                }
            }
        }

        // loading is cleared here whether or not the coupon matched.
        filteredItems.value = updated
        loading.value = false
        // Reads the parameter, which shadows the field of the same name.
        if (!anyCouponApplied) errorMessage.value = notApplicableMessage
    }

    // ----- Other helper functions -----

    fun setPasses(any: List<Any>) {
        // testPassList holds only the passes of the latest list, so a reload replaces them.
        getSelectedPassFromList(any)
        // getSelectedPassFromList runs first, so resultList is posted before passList changes.
        passList.value = any
    }

    /**
     * Fills testPassList with the TBPass items in order; the last one with isSelected becomes
     * selectedPass, unless selectedPassId is set and found among the new passes, which then wins.
     */
    private fun getSelectedPassFromList(any: List<Any>) {
        testPassList.clear()
        for (element in any) {
            if (element is TBPass) {
                testPassList.add(element)
                if (element.isSelected) selectedPass = element
            }
        }
        if (selectedPassId.isNotEmpty()) {
            // When selectedPassId names no loaded pass, the function returns here and resultList
            // keeps its previous value.
            val testPass = testPassList.find { it._id == selectedPassId } ?: return
            selectedPass = testPass
        }
        resultList.value = testPassList
    }

    fun setSelectedPass(pass: TBPass) {
        selectedPass = pass
    }

    /**
     * The error replaces the list in passList, so its observers receive either a list or a
     * Throwable.
     */
    private fun postError(error: Throwable) {
        passList.value = error
    }

    /**
     * Returns isCouponApplied of the first TBPass with the given id, skipping other item types;
     * null, empty or no match give false.
     */
    private fun isCouponAppliedToPass(selectedPassId: String, passList: List<Any?>?): Boolean {
        if (passList != null) {
            if (passList.size > 0) {
                for (item in passList) {
                    if (item is TBPass) {
                        if (item._id == selectedPassId)
                            return item.isCouponApplied
                    }
                }
            }
        }
        return false
    }

    /**
     * Builds couponItems from a list: with a null id the list is only copied; otherwise passes,
     * card and heading are copied so that only the pass with that id is selected, and the
     * bottom-sheet row is fetched using couponApplied.
     */
    private fun updateDisplayedList(selectedPassId: String?, passList: Any?) {
        if (selectedPassId == null) {
            if (passList != null) {
                couponItems.value = (passList as MutableList<Any>).toMutableList()
            }
            return
        }

        // A value that is not a MutableList, such as the Throwable from postError, posts nothing.
        if (passList is MutableList<*>) {
            val pass = repository.getBottomSheetCoupon(couponApplied)
            pass.isCouponAppliedOnSelectedPass = isCouponAppliedToPass(
                selectedPassId = selectedPassId, passList as List<*>
            )
            val newList = (passList as MutableList<Any>).toMutableList()
            passList.forEachIndexed { index, item ->
                when (item) {
                    is TBPass -> newList[index] = copyPassForSelection(item, selectedPassId)
                    is TBPassBottomSheetCoupon -> newList[index] = pass
                    is PassForSelectionInfoCard -> newList[index] =
                        copyCardWithCoupon(item, selectedPassId)

                    is PassHeading -> newList[index] = copyHeadingForSelection(item, selectedPassId)
                    is DynamicCouponList -> {
                        // The DynamicCouponList object is changed in place, so the same entry in
                        // passList changes too.
                        item.couponList.forEach { list ->
                            list.isApplied = getCouponCode() == list.code
                            newList[index] = item
                        }
                    }
                }
            }
            couponItems.value = newList
        }
    }

    /**
     * Keeps the heading's form: a testPassStartsFrom heading stays one with testPass null,
     * otherwise the testPass, possibly null, is copied.
     */
    private fun copyHeadingForSelection(
        heading: PassHeading,
        selectedPassId: String?
    ): PassHeading {
        val testPassStartsFrom = heading.passesTestPassStart.testPassStartsFrom
        return if (testPassStartsFrom != null) {
            val updatedTestPass = copyPassForSelection(testPassStartsFrom.tbPass, selectedPassId)
            val updatedFrom = heading.passesTestPassStart.testPassStartsFrom!!
                .copy(tbPass = updatedTestPass, haveTestPass = testPassStartsFrom.haveTestPass)
            PassHeading(PassesTestPassStart(testPassStartsFrom = updatedFrom, testPass = null))
        } else {
            val pass = heading.passesTestPassStart.testPass?.let {
                copyPassForSelection(it, selectedPassId)
            }
            PassHeading(PassesTestPassStart(testPassStartsFrom = null, testPass = pass))
        }
    }

    /**
     * Forwards each repository pass event to passEvent on the main thread; errors are dropped, and
     * a null source subscribes to nothing.
     */
    fun observePassEvents() {
        repository.getPassEvents()
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe({ event ->
                getPassEvent().setValue(event)
            }, { })
    }

    // ----- Getters / Setters -----

    fun getResultList() = resultList
    fun getPassList() = passList
    fun getSelectedPass() = selectedPass
    fun getFilteredItems() = filteredItems
    fun getCouponItems() = couponItems
    fun getLoading() = loading
    fun getErrorMessage() = errorMessage
    fun getSelectedPassData() = selectedPassData

    /**
     * Example: passes with ids a and b give "a,b"; no passes give an empty string.
     */
    fun getTestPassIds(): String {
        val ids = testPassList.joinToString(",") { tbPass -> tbPass._id }
        return if (ids.isBlank()) "" else ids
    }

    fun isCouponApplied() = couponApplied
    fun isCouponRemoved() = couponRemoved
    fun getCouponCode() = couponCode
    fun getPassEvent() = passEvent
    fun getPassItemClicks() = passItemClicks
    fun getInvalidCouponCode() = invalidCouponCode
    fun getSelectedPassId() = selectedPassId
    fun getAppliedPassId() = appliedPassId
    fun getCouponEvent() = couponEvent


    fun setCouponEvent(event: CouponDetailsEvent) {
        couponEvent = event
    }

    /** The coupon event not yet tracked by the checkout; it clears it once sent. */
    var pendingCouponEvent: CouponDetailsEvent?
        get() = couponEvent
        set(value) { couponEvent = value }

    fun setSelectedPassId(passId: String) {
        selectedPassId = passId
    }


    /**
     * Changes the selected pass in place; it is the same object that getSelectedPassFromList,
     * applyCouponToPass or copyPassForSelection put into an emitted list, so that entry changes
     * too. Its couponCode then overwrites the stored coupon code before it is emitted through
     * selectedPassData.
     */
    fun setClickTextOnSelectedPass(clickText: String) {
        selectedPass.clickText = clickText
        selectedPass.module = "TestPassPopup - " + selectedPass.title
        MySharedPreferences.saveCouponCode(selectedPass.couponCode)
        selectedPassData.value = selectedPass
    }

    fun onKnowMoreClicked() {
        setClickTextOnSelectedPass("Know More Buy Pass Cta")
    }

    fun onPassClicked(item: TBPass) {
        passItemClicks.value = item
    }

    /**
     * Builds the event from the selected pass alone and keeps it as couponEvent, then emits
     * invalidCouponCode as the error; pass lists and coupon flags stay as they were.
     */
    fun onCouponFailed(throwable: Throwable, couponCode: String) {
        val couponCodeEvent = CouponDetailsEvent(
            couponCode, 0, selectedPass,
            arrayListOf(selectedPass.title),
            arrayListOf(selectedPass._id),
            arrayListOf(selectedPass.durationInDays)
        )
        EventBus.getDefault().post(couponCodeEvent)
        this.couponEvent = couponCodeEvent
        errorMessage.value = invalidCouponCode
    }

    fun showLoading() {
        loading.value = true
    }


    /**
     * Inserts into the list held by passList without setting passList again, so passList observers
     * are not notified, and couponItems gets that same list object. Example: TBPass items at 1 and
     * 2 put the entry at 3; with none, indexOfLast gives -1 and it goes to 0. Each call adds
     * another entry, and a null passList value returns unchanged.
     */
    fun addCouponList(coupon: DynamicCouponResponse) {
        val couponList = DynamicCouponList(
            couponList = coupon.data.coupons
        )

        val currentList = passList.value as MutableList<Any>? ?: return

        // find the last index where a TBPass occurs
        val lastTbPassIndex = currentList.indexOfLast { it is TBPass }

        // Insert right after the last TBPass, or at the start when there is none
        currentList.add(lastTbPassIndex + 1, couponList)
        couponItems.value = currentList

    }

    /**
     * Clears the coupon state and the stored coupon, then redraws from passList, the list as
     * loaded, so the prices from filteredItems are not carried into couponItems; the local
     * MutableLiveData only carries the value and is never observed.
     */
    fun resetCoupon() {
        couponApplied = false
        couponCode = ""
        val mutableLiveData = MutableLiveData<Any>()
        MySharedPreferences.clearSavedCoupon()
        MySharedPreferences.saveCouponCode("")
        mutableLiveData.value = passList.value
        couponRemoved = true
        updateDisplayedList(selectedPass._id, mutableLiveData.value)
        DismissEvent.setCouponRemoved(true)
    }

    /**
     * Uses the repriced filteredItems while couponApplied is set, else passList; couponApplied
     * stays set after a later coupon matches nothing, until resetCoupon runs.
     */
    fun filterDisplayedByPass(passId: String) {
        val mutableLiveData = MutableLiveData<Any>()
        if (couponApplied) {
            mutableLiveData.value = filteredItems.value
        } else {
            mutableLiveData.value = passList.value
        }
        updateDisplayedList(passId, mutableLiveData.value)
    }

}

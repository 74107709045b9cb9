/*
 * Shows a course's EMI (instalment) options in a bottom sheet and hands the chosen payment plan to
 * whoever opened it. The course data and a preferred EMI id come from the fragment arguments. The
 * selected option is tracked twice: as `isSelected` flags on the `Emi` objects shown in the list,
 * and as an id in an activity-scoped `EmiAccessViewModel` that the observer copies back onto those
 * flags. Both pay buttons pass the course to the parent screen, which dismisses the sheet, and
 * then log a payment-type analytics event.
 */
package app.velvira

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.onClick
import app.viewmodel.EmiAccessViewModel
import app.viewmodel2.ViewModelFactory
import databinding.EmiOptionsBottomsheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.PaymentTypeSelectedEvent
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.velviRa.Emi
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.payment.R
import app.payment.PaymentTypeAttributes
import adapters.EmiOptionsAdapter
import livedata.wrapLiveData

class EmiOptionsBottomSheet : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView, so every method that touches the views must run after that.
     */
    lateinit var binding: EmiOptionsBottomsheetBinding
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var adapter: EmiOptionsAdapter
    var courseResponse: CourseResponse? = null
    var emiId: String? = null
    /**
     * Kept in a field so onStop removes the same instance that onStart added. While the sheet is
     * started it re-expands the sheet on every layout pass.
     */
    private val expandListener = ViewTreeObserver.OnGlobalLayoutListener { expandBottomSheet() }

    companion object Factory {
        /**
         * The bundle is read by loadArguments: "courseResponse" must hold a CourseResponse
         * parcelable, and "emiId" is an optional string.
         */
        fun newInstance(bundle: Bundle): EmiOptionsBottomSheet {
            val fragment = EmiOptionsBottomSheet()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to the activity, so the selected id is shared with the adapter and with other
     * fragments of that activity. Because of the lazy init, first access must happen while the
     * fragment is attached, or requireActivity throws.
     */
    private val viewModel: EmiAccessViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory(EmiAccessViewModel::class) { EmiAccessViewModel(resources) }
        ).get(EmiAccessViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.emi_options_bottomsheet,
            container,
            false
        )
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The inflated root's parent is the sheet container. Clearing its colour lets only the
        // layout's own background show.
        val background = requireView().parent as View
        background.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initAdapter must come after loadArguments because it reads courseResponse
        // and emiId, and after setupRecyclerView so the list has its layout manager.
        init()
        observeSelectedEmi()
        loadArguments()
        setupRecyclerView()
        initAdapter()
    }

    override fun onStart() {
        super.onStart()
        // The view is null if no view was created, and then no listener is added.
        view?.run {
            viewTreeObserver.addOnGlobalLayoutListener(expandListener)
        }
    }

    /**
     * Writes "-1" so the shared selection does not carry over to the next showing.
     * The observer ignores "-1", so the selection made by initAdapter is kept.
     */
    override fun onStop() {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(expandListener)
        viewModel.selectEmiOption("-1")
        super.onStop()
    }

    fun init() {
        setupClickListeners()
    }

    private fun loadArguments() {
        arguments?.run {
            if (containsKey("courseResponse")) {
                // If the key is present but the value is null, `!!` throws; if the parcel is
                // another type, the cast throws.
                val courseResponseParcel: Parcelable? = getParcelable("courseResponse")
                this@EmiOptionsBottomSheet.courseResponse = courseResponseParcel!! as CourseResponse
            }
            if (containsKey("emiId")) {
                this@EmiOptionsBottomSheet.emiId = getString("emiId")
            }
        }
    }

    private fun observeSelectedEmi() {
        // "-1" is the reset value written in onStop. Filtering it out stops a reset from clearing
        // every flag.
        viewModel.emiOptionId.wrapLiveData().observe(viewLifecycleOwner) { selectedEmiId ->
            if (selectedEmiId != "-1") onSelectedEmiChanged(selectedEmiId)
        }
    }

    private fun setupRecyclerView() {
        linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.emiRecyclerView.layoutManager = linearLayoutManager
    }

    private fun onSelectedEmiChanged(selectedEmiId: String?) {
        updateEmiSelection(selectedEmiId)
        // The flags are changed in place on the same objects the adapter holds, so a full redraw
        // is the only way the list learns of the change.
        adapter.notifyDataSetChanged()
    }

    private fun updateEmiSelection(selectedEmiId: String?) {
        // Exactly one flag is set when ids are unique. For example, ids "a" and "b" with selection
        // "b" give a=false, b=true. An id that matches nothing clears every flag.
        courseResponse?.data?.product?.emis?.forEach { emi ->
            emi.isSelected = emi.emiId == selectedEmiId
        }
    }



    private fun expandBottomSheet() {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog. The `!!`
        // throws if the sheet container view is not found.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val sheetInternal: FrameLayout =
            bottomSheetDialog.findViewById<FrameLayout>(com.intercom.input.gallery.R.id.design_bottom_sheet)!!

        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(sheetInternal)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Peek height is set to the full current height, so a collapse still shows the whole
        // sheet.
        behavior.peekHeight = sheetInternal.height
    }

    private fun setupClickListeners() {
        binding.closeIv.onClick {
            dismiss()
        }

        binding.payInFullCl.onClick {
            // The course is given copies with no selection, so the parent sees a full payment. The
            // objects the adapter shows keep their flags.
            val emisWithoutSelection = arrayListOf<Emi>()
            courseResponse?.data?.product?.emis?.forEach {
                emisWithoutSelection.add(it.copy(isSelected = false))
            }

            courseResponse?.data?.product?.emis = emisWithoutSelection

            forwardToParent(courseResponse)
            trackEmiSelection(
                courseResponse,
                "FullPayment",
                courseResponse?.data?.product?.cost?.toDouble() ?: 0.0,
                "FullPayment"
            )
        }

        binding.payInEmiCl.onClick {
            // With no recorded selection, the first option is marked. `first()` throws if the list
            // is empty.
            if (viewModel.emiOptionId.value.let { it == null || it == "-1" }) {
                courseResponse?.data?.product?.emis?.first()?.isSelected = true
            }
            forwardToParent(courseResponse)
            var selectedEmiAmount = 0.0
            var numberOfInstallments = 1
            // The last selected option wins. An option with 3 payment structures gives
            // "Installments-3". If none is selected, the amount stays 0.0 and the count stays 1.
            courseResponse?.data?.product?.emis?.forEach {
                if (it.isSelected) {
                    selectedEmiAmount = it.totalAmount
                    numberOfInstallments = it.emiPaymentStructures.size
                }
            }
            trackEmiSelection(
                courseResponse,
                "Installments-$numberOfInstallments",
                selectedEmiAmount,
                "Installment-1"
            )
        }
    }

    private fun initAdapter() {
        // The adapter gets the shared view model, so both the list and this sheet work with the
        // same selection id.
        adapter = EmiOptionsAdapter(requireContext(), viewModel)
        binding.emiRecyclerView.adapter = adapter
        // Select the emi matching emiId, otherwise the first one
        val emi = courseResponse?.data?.product?.emis
        (emi?.firstOrNull { it.emiId == emiId } ?: emi?.getOrNull(0))?.isSelected = true
        // The preferred or first option is now flagged before the list is submitted, so the first
        // bind already shows a selection.
        courseResponse?.data?.product?.emis = emi
        adapter.submitList(courseResponse?.data?.product?.emis)
    }


    private fun trackEmiSelection(
        courseResponse: CourseResponse?,
        paymentMethodType: String,
        amount: Double,
        paymentStructure: String?
    ) {
        // With a null course, no event is sent.
        if (courseResponse != null) {
            // The placeholder is replaced with the product title, e.g. "Specific Select Course -
            // Physics" for the title "Physics".
            val desc =
                "Specific Select Course - {courseName}".replace("{courseName}", courseResponse.data.product.titles)
            val packId = courseResponse.data.product.id
            // The sixth argument is oldCost minus cost converted to Int; for example, oldCost 5000
            // and cost 3999 give 1001.0.
            val parcelableAttributes = PaymentTypeAttributes(
                courseResponse.data.product.titles,
                packId,
                desc,
                paymentMethodType,
                courseResponse.couponCode,
                ((courseResponse.data.product.oldCost - courseResponse.data.product.cost.toInt())).toDouble(),
                amount,
                paymentStructure
            )
            Analytics.trackEvent(PaymentTypeSelectedEvent(parcelableAttributes), context)
        }
    }

    private fun forwardToParent(courseResponse: CourseResponse?) {
        if (courseResponse != null) {
            val parent = parentFragment
            val parentCtx: Context? = context
            // Parent fragment types are checked first. The activity is used only when there is no
            // parent fragment at all; any other parent gets nothing.
            when {
                parent is VelviRaEnrollDialogFragment -> {
                    parent.setEmisAndStartPayment(courseResponse)
                }
                parent is VelviRaFragment -> {
                    parent.startCoursePayment(courseResponse)
                }
                parent == null && parentCtx is BasePaymentActivity -> {
                    parentCtx.startPayment(courseResponse)
                }
            }
            // The sheet is dismissed even when no branch matched, but not when the course is null.
            dismiss()
        }
    }
}

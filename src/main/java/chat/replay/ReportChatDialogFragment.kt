/*
 * Presents a full-screen dialog where the user picks one of a fixed set of reasons and reports a
 * chat message. newInstance stores the sid, room id, chat id and a live flag in the fragment
 * arguments, and the private getters read them back at submit time. When the view is created, the
 * fragment adds the reason radio buttons, wires the listeners, obtains ChatsViewModel and observes
 * its report result. Submit sends the chosen button's text through reportChat. A true result posts
 * a ChatReportedEvent on EventBus and closes the dialog.
 */
package chat.replay

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.chats.ChatsViewModel
import app.common.ToastUtils
import app.common.setOnSafeClickListener
import app.livechat.binding.ReportChatDialogBinding
import busevents.ChatReportedEvent
import com.dornerio.tbapp.livechat_module.R
import de.greenrobot.event.EventBus
import livedata.DataEvent

class ReportChatDialogFragment : DialogFragment() {
    companion object {
        /**
         * isLive defaults to true when a caller omits it.
         */
        fun newInstance(chatRoomId: String, sid: String, chatId: String, isLive:Boolean = true): ReportChatDialogFragment {
            val bundle = Bundle()
            val fragment = ReportChatDialogFragment()
            bundle.apply {
                putString(KEY_SID, sid)
                putString(KEY_ROOM_ID, chatRoomId)
                putString(KEY_CHAT_ID, chatId)
                putBoolean(KEY_IS_LIVE, isLive)
            }
            fragment.arguments = bundle
            return fragment
        }

        private const val KEY_SID = "sid"
        private const val KEY_ROOM_ID = "room_id"
        private const val KEY_CHAT_ID = "chat_id"
        private const val KEY_IS_LIVE = "isLiveNow"
    }

    private lateinit var binding: ReportChatDialogBinding
    private lateinit var viewModel: ChatsViewModel
    /**
     * One LayoutParams instance is reused for every reason button, so all of them share the same
     * margins.
     */
    private val layoutParams: RadioGroup.LayoutParams =
        RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.report_chat_dialog_fragment, container, false)
        configureDialogWindow()
        return binding.root
    }

    /**
     * Removes the title bar and makes the window background transparent, so only the inflated
     * layout shows. It does nothing when the fragment has no dialog.
     */
    private fun configureDialogWindow() {
        dialog?.also {
            dialog?.let {
                it.window?.apply {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    requestFeature(Window.FEATURE_NO_TITLE)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Stretches the dialog window to fill the screen in both directions.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * initViewModels must run before observeViewModel, because observing reads the lateinit
     * viewModel. Reversing these calls would throw UninitializedPropertyAccessException.
     */
    private fun setupViews() {
        initViews()
        initViewModels()
        observeViewModel()
    }

    private fun observeViewModel() {
        // The fragment itself is the lifecycle owner, so results are delivered only while it is
        // started.
        viewModel.getReportResultLiveDataProp().observe(this) { result -> handleReportResult(result) }
    }

    private fun handleReportResult(result: DataEvent<Boolean>?) {
        result?.let {
            // Only a true result acts; false or null data leaves the dialog open.
            if (it.data == true) {
                // The event is built only when both the sid and chat id arguments exist; otherwise
                // the lambda yields null and that null is what gets posted.
                EventBus.getDefault().post(getSid()?.let { sid ->
                    getChatId()?.let { userId ->
                        ChatReportedEvent(sid, userId)
                    }
                })
                dismiss()
            }
        }
    }

    private fun initViewModels() {
        // Scoped to this fragment, so the view model is tied to the dialog's lifetime rather than
        // the activity's.
        viewModel = ViewModelProvider(this).get(ChatsViewModel::class.java)
    }

    private fun initViews() {
        bindListeners()
        addReasonButtons()
    }

    private fun bindListeners() {
        // The reportChat view simply closes the dialog, just as cancel does.
        binding.reportChat.setOnSafeClickListener {
            dismiss()
        }
        binding.reasonGroup.setOnCheckedChangeListener { group, checkedId ->
            onReasonChecked(group, checkedId)
        }
        binding.cancelButton.setOnClickListener { onCancelClicked(it) }
        binding.submitButton.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onReasonChecked(group: RadioGroup, checkedId: Int) {
        // Any selection, whichever reason it is, enables submit.
        binding.submitButton.isEnabled = true
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onSubmitClicked(view: View) {
        // With nothing checked the id is -1 (View.NO_ID), so findViewById returns null and the
        // toast asking for a choice is shown.
        val selectedId = binding.reasonGroup.checkedRadioButtonId
        val selectedRadioButton: RadioButton? = binding.root.findViewById<AppCompatRadioButton>(selectedId)
        if (null == selectedRadioButton) {
            ToastUtils.showToast(
                activity,
                getString(com.dornerio.tbapp.resource_module.R.string.choose_report)
            )
        } else {
            val reason = selectedRadioButton.text.toString()
            if (reason.isNotEmpty()) {
                // Every argument must be present, or nothing is submitted and no message appears.
                // isLiveNow() is null only when arguments is null, because getBoolean falls back
                // to false for a missing key.
                getSid()?.let { sid ->
                    getRoomId()?.let { roomId ->
                        getChatId()?.let { chatId ->
                            isLiveNow()?.let { isLive ->
                                submitReport(reason, sid, roomId, chatId, isLive)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getSid() = arguments?.getString(KEY_SID)

    private fun getRoomId() = arguments?.getString(KEY_ROOM_ID)

    private fun getChatId() = arguments?.getString(KEY_CHAT_ID)

    private fun isLiveNow() = arguments?.getBoolean(KEY_IS_LIVE)

    private fun submitReport(reason: String, sid: String, roomId: String, chatId: String,isLiveNow: Boolean) {
        // The parameter order differs from this method's own: chatId, roomId, reason, sid, then
        // the live flag.
        viewModel.reportChat(chatId, roomId, reason, sid,isLiveNow)
    }

    private fun addReasonButtons() {
        getReportReasons().forEach {
            val reasonButton = AppCompatRadioButton(activity)
            // The button label is also the reason string that submit sends, since onSubmitClicked
            // reads the checked button's text.
            reasonButton.text = it
            addReasonButton(reasonButton)
        }
    }

    private fun addReasonButton(reasonButton: AppCompatRadioButton) {
        reasonButton.setTextAppearance(activity, com.dornerio.tbapp.resource_module.R.style.Body1PrimaryLeft)
        // A generated unique id lets checkedRadioButtonId and findViewById locate this button
        // later.
        reasonButton.id = View.generateViewId()
        layoutParams.setMargins(0, 0, 0, 50) // setting bottom margin for the button
        // Padding values are in pixels, not dp.
        reasonButton.setPadding(20, 0, 20, 0)
        binding.reasonGroup.addView(reasonButton, layoutParams)
    }

    /**
     * Buttons are added in this list's order, top to bottom.
     */
    private fun getReportReasons(): List<String> {
        return listOf(
            "Unwanted commercial content or spam",
            "Abusive Language",
            "Hate speech or graphic content",
            "Harassment or bullying",
            "Sexually explicit material"
        )
    }
}

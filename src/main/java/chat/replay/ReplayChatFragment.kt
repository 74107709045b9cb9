/*
 * Shows the chat of a recorded session in a RecyclerView and keeps it in step with the video
 * player. onViewCreated wires views, scroll listeners and the adapter, gets the view models, loads
 * the room's messages, then observes two sources. ReplayViewModel sends new, paged and rewritten
 * message lists, which go to ReplayChatAdapter. The activity-scoped CoursePlayerViewModel sends
 * the blur flag, the duration and the elapsed time. Tapping a message opens an action dialog that
 * leads to report or block. Block results, and report events from EventBus, feed back into
 * updateUserMessages so the affected rows are rewritten.
 */
package chat.replay

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mmin18.widget.RealtimeBlurView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.livechat_module.R
import com.dornerio.tbapp.models.emoji.Emoji
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.ReplayMessage
import com.dornerio.tbapp.repo.repositories.ReportRepo
import de.greenrobot.event.EventBus
import busevents.ChatReportedEvent
import app.livedata.asObservable
import com.bumptech.glide.Glide
import app.viewmodel.CoursePlayerViewModel
import app.chats.ChatsViewModel
import app.common.setDebouncedClickListener
import app.viewmodel2.ViewModelFactory
import livedata.DataEvent
import app.chatuser.ChatUserKey
import app.download.ReplayViewModel

class ReplayChatFragment : BaseFragment(), ChatItemClickListener {
    /**
     * Assigned in setupRecyclerView. onEventMainThread and onChatReported read its currentList, so
     * it must exist before those callbacks run.
     */
    lateinit var adapter: ReplayChatAdapter
    /**
     * Scoped to this fragment and created lazily on first access through the factory, with a new
     * ReportRepo.
     */
    private val replayViewModelDelegate by viewModels<ReplayViewModel>(
        factoryProducer = {
            ViewModelFactory(
                ReplayViewModel::class,
                { ReplayViewModel(ReportRepo())}
            )
        }
    )
    /**
     * Last value from courseVideoSharedViewModel.videoDuration, also passed to loadMessages. It is
     * null on first creation. With retainInstance set, it can carry over when the view is rebuilt.
     */
    private var seekBarPosition: Long? = null
    private lateinit var courseVideoSharedViewModel: CoursePlayerViewModel
    private lateinit var chatsViewModel: ChatsViewModel
    /**
     * Recomputed on every scroll and true while the list can still move down toward newer rows.
     * Starting at false means the first batch in onMessagesUpdated auto-scrolls to the end.
     */
    var canScrollDown: Boolean = false
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set only by loadRoomMessages. showReportDialog does nothing while it is null.
     */
    private var roomName: String? = null
    /**
     * These three fields hold the most recently shown dialog of each kind, so dismissAllDialogs
     * can close them.
     */
    private var actionDialog: AlertDialog? = null
    private var blockDialog: AlertDialog? = null
    private var reportDialogFragment: ReportChatDialogFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and fields such as seekBarPosition and roomName, when the activity
        // is recreated.
        retainInstance = true
        Log.d("onCreate", "called")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.replay_chat_fragment, container, false)
    }

    override fun onStart() {
        // Checking first avoids registering the same subscriber twice when onStart runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.onStart()

    }

    override fun onStop() {
        super.onStop()
        // Paired with the onStart registration, so ChatReportedEvent is handled only while the
        // fragment is started.
        EventBus.getDefault().unregister(this)

    }

    /**
     * EventBus delivers this on the main thread by its method name. It shows the reported
     * confirmation, then asks the view model to mark that chat with ": [Message Reported]", as a
     * report and not a block.
     */
    fun onEventMainThread(event: ChatReportedEvent){
        dismissReportedChatUi()
        replayViewModelDelegate.updateUserMessages(event.userId, event.chatId,
            adapter.currentList as List<ReplayMessage>, ": [Message Reported]", true, false)
    }

    /**
     * Order matters: the adapter and the view models must exist before initViewModelObservers,
     * whose callbacks use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        registerListeners()
        setupRecyclerView()
        initViewModels()
        loadRoomMessages()
        initViewModelObservers()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // Only entering picture-in-picture closes dialogs; leaving it changes nothing.
        if(isInPictureInPictureMode){
            dismissAllDialogs()
        }
    }

    /**
     * Needs the room name, and isLive = false marks the dialog as a replay report. The reference
     * is kept so dismissOldDialogFragment can close it later.
     */
    private fun showReportDialog(userId:String,chatId:String){
            roomName?.let {
                val dialogFragment =
                    ReportChatDialogFragment.newInstance(it, userId, chatId, isLive = false)
                dialogFragment?.show(parentFragmentManager, "ReportChatDialogFragment")
                reportDialogFragment = dialogFragment
            }
    }

     /**
      * Built only while attached and visible. The layout is inflated against the content view for
      * its layout params but not attached to it. Both options dismiss this dialog after opening
      * the next one.
      */
     private fun showChatActionDialog(userId: String,chatId: String) {
        activity?.let { act ->
            if (isVisible) {
                    val alertDialogBuilder = AlertDialog.Builder(act)
                    val viewGroup = act.findViewById<ViewGroup>(android.R.id.content)
                    val dialogView = LayoutInflater.from(act).inflate(R.layout.live_class_messeges_action, viewGroup, false)
                    alertDialogBuilder.setView(dialogView)
                    actionDialog = alertDialogBuilder.create()
                // A transparent window background leaves only the inflated layout's own background
                // visible.
                actionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                actionDialog?.show()
                    val reportActionTv: TextView = dialogView.findViewById(R.id.reportActionTv)
                    val blockActionTv: TextView = dialogView.findViewById(R.id.blockActionTv)
                reportActionTv.setDebouncedClickListener {
                            showReportDialog(userId,chatId)
                            dismissActionDialog()
                        }
                blockActionTv.setDebouncedClickListener {
                    showBlockUserDialog(userId)
                    dismissActionDialog()
                }
            }
        }
    }
    /**
     * Confirmation before blocking. The outcome of blockUser returns through
     * getBlockResultLiveDataProp into onChatReported, not here.
     */
    private fun showBlockUserDialog(userId:String) {
        activity?.let { act ->
            if (isVisible) {
                val alertDialogBuilder = AlertDialog.Builder(act)
                val viewGroup = act.findViewById<ViewGroup>(android.R.id.content)
                val dialogView =
                    LayoutInflater.from(act).inflate(R.layout.block_user_dialog, viewGroup, false)
                alertDialogBuilder.setView(dialogView)
                blockDialog = alertDialogBuilder.create()
                blockDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                blockDialog?.show()
                val blockBtn: MaterialButton = dialogView.findViewById(R.id.blockBtn)
                val cancelBtn: MaterialButton = dialogView.findViewById(R.id.cancelBtn)
                blockBtn.setDebouncedClickListener {
                    chatsViewModel.blockUser(userId)
                    dismissBlockDialog()
                }
                cancelBtn.setDebouncedClickListener {
                    dismissBlockDialog()
                }
            }
        }
    }

    /**
     * Shows ChatReportDialogs.showReportedDialog, but only while attached and visible.
     */
    private fun dismissReportedChatUi(){
        activity?.let { act ->
        if (isVisible) {
                ChatReportDialogs.showReportedDialog(act)
            }
        }
    }

    private fun dismissActionDialog(){
        actionDialog?.dismiss()
    }
    private fun dismissBlockDialog(){
        blockDialog?.dismiss()
    }

    /**
     * Closes every dialog this fragment may have open. ChatReportDialogs is dismissed only while
     * an activity is attached.
     */
    private fun dismissAllDialogs() {
        dismissBlockDialog()
        dismissActionDialog()
        activity?.let {
            ChatReportDialogs.dismiss()
        }
        dismissOldDialogFragment()

    }
    private fun dismissOldDialogFragment() {
        reportDialogFragment?.dismiss()
    }

    /**
     * With stackFromEnd, a short list sits at the bottom like a live chat. The empty state is
     * shown until updateEmptyState hides it. When the arguments flag is true, the "not yet" layout
     * replaces the empty state.
     */
    private fun initViews() {
        layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.chatMessagesRv).layoutManager = layoutManager
        layoutManager.stackFromEnd = true
        val emptyStateLayout = view?.findViewById<ConstraintLayout>(R.id.chatReplayEmptyStateCl)
        emptyStateLayout?.let { emptyLayout ->
            emptyLayout.visibility = View.VISIBLE
        }
        shrinkScrollDownFab()
        val notReplayAvailable = getNotChatReplayYetFlag()
        if (notReplayAvailable == true)
        {
            view?.findViewById<ConstraintLayout>(R.id.notChatReplayYet)?.visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.chatReplayEmptyStateCl).visibility = View.GONE
        }
    }

    /**
     * The FAB jumps to the newest message. Each scroll event may request older pages, records
     * whether the list can still move down, and shrinks the FAB once the bottom is reached.
     */
    private fun registerListeners() {
        val scrollDownFab = view?.findViewById<ExtendedFloatingActionButton>(R.id.fabScrollDown)
        scrollDownFab?.let { scrollDownFab ->
            scrollDownFab.setOnClickListener { view ->
                onScrollDownClicked(view)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.chatMessagesRv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                loadMoreIfFirstVisible()
                // A positive direction checks downward. For example, a list resting at its last
                // row returns false here.
                canScrollDown = recyclerView.canScrollVertically(1)
                if (!canScrollDown) {
                    shrinkScrollDownFab()
                }
            }

        })
    }

    /**
     * The fragment is the adapter's click listener. Removing the item animator stops list changes
     * from animating.
     */
    private fun setupRecyclerView() {
        loadPlaceholderImage()
        adapter = ReplayChatAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.chatMessagesRv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.chatMessagesRv).itemAnimator = null
    }

    /**
     * Preloads the SVG as a PictureDrawable into Glide's cache; nothing is shown here.
     */
    private fun loadPlaceholderImage(){
        Glide.with(this).`as`(PictureDrawable::class.java)
            .load(com.dornerio.tbapp.resource_module.R.drawable.ic_dodger_blue_doubt_svg).preload()
    }

    private fun initViewModels() {
        // chatsViewModel belongs to this fragment, while CoursePlayerViewModel comes from the
        // activity, so it is shared with the player.
        chatsViewModel = ViewModelProvider(this).get(ChatsViewModel::class.java)
        courseVideoSharedViewModel = ViewModelProvider(requireActivity()).get(CoursePlayerViewModel::class.java)
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * added again with a new view.
     */
    private fun initViewModelObservers() {
        chatsViewModel.getBlockResultLiveDataProp().asObservable().observe(viewLifecycleOwner, { event ->
            onChatReported(event)
        })
        replayViewModelDelegate.getNewMessages().observe(viewLifecycleOwner, { messages ->
            onMessagesUpdated(messages)
        })
        replayViewModelDelegate.getPagedMessages().observe(viewLifecycleOwner, { messages ->
            onPagedMessagesLoaded(messages)
        })
        replayViewModelDelegate.getUpdatedMessages().observe(viewLifecycleOwner, { messages ->
            onMessagesChanged(messages)
        })
        courseVideoSharedViewModel.refreshFlag.asObservable().observe(viewLifecycleOwner, { refreshFlag ->
            onBlurStateChanged(refreshFlag)
        })
        courseVideoSharedViewModel.videoDuration.asObservable().observe(viewLifecycleOwner, { videoDuration ->
            onSeekbarPositionChanged(videoDuration)
        })
        courseVideoSharedViewModel.elapsedTime.asObservable().observe(viewLifecycleOwner, { elapsedTime ->
            onSeekRequested(elapsedTime)
        })
    }

    /**
     * Fed by elapsedTime and forwarded unchanged to the view model.
     */
    private fun onSeekRequested(elapsedTime: Long) {
        replayViewModelDelegate.onElapsedTimeChanged(elapsedTime)
    }

    /**
     * Receives the videoDuration stream, stores it as seekBarPosition, forwards it, and shrinks
     * the FAB.
     */
    private fun onSeekbarPositionChanged(videoDuration: Long) {
        view?.findViewById<ExtendedFloatingActionButton>(R.id.fabScrollDown)?.shrink()
        Log.d("SEEKBAR_PLACED", videoDuration.toString())
        seekBarPosition = videoDuration
        replayViewModelDelegate.onSeekPositionChanged(videoDuration)
    }

    /**
     * A null flag is treated like false, so the overlay is hidden.
     */
    private fun onBlurStateChanged(refreshFlag: Boolean?) {
        if (refreshFlag == true) {
            showBlurOverlay()
        } else {
            hideBlurOverlay()
        }
    }

    /**
     * Null or empty lists are ignored. After submitList, notifyDataSetChanged rebinds every row
     * whatever the diff reports, so rewritten texts such as ": [User Blocked]" are redrawn.
     */
    private fun onMessagesChanged(messages: List<ReplayMessage>?) {
        messages?.let { msgs ->
            if (msgs.isNotEmpty()) {
                adapter.submitList(msgs)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Older pages replace the list without scrolling, so the user's position is left to the
     * adapter.
     */
    private fun onPagedMessagesLoaded(messages: List<ReplayMessage>?) {
        messages?.let { msgs ->
            if (msgs.isNotEmpty()) {
                adapter.submitList(msgs)
                updateEmptyState()
            }
        }
    }

    /**
     * If the user is at the bottom (canScrollDown false), the list follows new messages. Otherwise
     * the FAB extends to signal that newer rows exist below.
     */
    private fun onMessagesUpdated(messages: List<ReplayMessage>?) {
        messages?.let { msgs ->
            if (msgs.isNotEmpty()) {
                adapter.submitList(msgs)
                if (!canScrollDown) {
                    view?.findViewById<ExtendedFloatingActionButton>(R.id.fabScrollDown)?.shrink()
                    requireView().findViewById<RecyclerView>(R.id.chatMessagesRv)
                        .smoothScrollToPosition(adapter.itemCount)
                } else {
                    view?.findViewById<ExtendedFloatingActionButton>(R.id.fabScrollDown)?.extend()
                }
                updateEmptyState()
            }
        }
    }

    /**
     * The event content is read as a Pair whose first value is the user id, and null content is
     * skipped. A snackbar offers an undo, then every message from that user is marked ": [User
     * Blocked]".
     */
    private fun onChatReported(event: DataEvent<*>) {
        val pair : Pair<*, *>? = event.content as Pair<*, *>?
        pair?.let { userPair ->
            Snackbar.make(requireView().findViewById<View>(R.id.fragmentRoot),"The user has been blocked", Snackbar.LENGTH_SHORT)
                    .setAction("Unblock") { clickedView ->
                        onUnblockClicked(userPair, clickedView)
                    }
                    .show()
            // the block result carries no chat id, so a placeholder is sent
            replayViewModelDelegate.updateUserMessages(userPair.first as String, "no need of chat id",
                adapter.currentList as List<ReplayMessage>, ": [User Blocked]", isReportChatType = false,isBlockUser = true)
        }

    }
    /**
     * Only pair.first, the user id, is used.
     */
    private fun onUnblockClicked(pair: Pair<*, *>, view: View){
        chatsViewModel.unblockUser(pair.first as String)
    }

    /**
     * Scrolls to adapter.itemCount, one past the last index, so the list moves to its end.
     */
    private fun onScrollDownClicked(view: View) {
        shrinkScrollDownFab()
        requireView().findViewById<RecyclerView>(R.id.chatMessagesRv).smoothScrollToPosition(adapter.itemCount)
    }

    /**
     * One-way switch: the first time messages arrive, the empty layout is hidden and the replay
     * text is shown. Later calls find the layout gone and do nothing.
     */
    private fun updateEmptyState() {
        val emptyStateLayout = view?.findViewById<ConstraintLayout>(R.id.chatReplayEmptyStateCl)
        emptyStateLayout?.let { emptyLayout ->
            if (emptyLayout.visibility == View.VISIBLE) {
                emptyLayout.visibility = View.GONE
                view?.findViewById<TextView>(R.id.txtReplayText)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Without a room-name argument, nothing loads and roomName stays null.
     */
    private fun loadRoomMessages() {
        getRoomName()?.let { roomName ->
            this.roomName = roomName
            replayViewModelDelegate.loadMessages(roomName,seekBarPosition)
        }
    }

    private fun shrinkScrollDownFab() {
        view?.findViewById<ExtendedFloatingActionButton>(R.id.fabScrollDown)?.shrink()
    }

    /**
     * Runs on every onScrolled. While row 0 is visible, each scroll event requests the previous
     * page again.
     */
    private fun loadMoreIfFirstVisible() {
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        if (firstVisible == 0) {
            replayViewModelDelegate.loadPreviousMessages()
        }
    }

    private fun getRoomName(): String? {
        return arguments?.getString(ARG_ROOM_NAME)
    }

    /**
     * Clearing clickable and focusable lets touches reach the list below again.
     */
    private fun hideBlurOverlay() {
        requireView().findViewById<ConstraintLayout>(R.id.blurLayout).visibility = View.GONE
        requireView().findViewById<RealtimeBlurView>(R.id.blurView).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.blurLayout).isClickable = false
        requireView().findViewById<ConstraintLayout>(R.id.blurLayout).isFocusable = false
    }

    /**
     * While shown, a clickable and focusable overlay takes touches that would otherwise reach the
     * chat list.
     */
    private fun showBlurOverlay() {
        // Fades the blur from half to full opacity over 300 ms. With fillAfter false, the view
        // ends in its normal state.
        val alpha = AlphaAnimation(0.5f, 1.0f)
        alpha.duration = 300L
        alpha.fillAfter = false
        requireView().findViewById<RealtimeBlurView>(R.id.blurView).startAnimation(alpha)
        requireView().findViewById<ConstraintLayout>(R.id.blurLayout).visibility = View.VISIBLE
        requireView().findViewById<RealtimeBlurView>(R.id.blurView).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.blurLayout).isClickable = true
        requireView().findViewById<ConstraintLayout>(R.id.blurLayout).isFocusable = true
    }

    /**
     * getBoolean gives false for a missing key. Null comes back only when there are no arguments
     * at all.
     */
    private fun getNotChatReplayYetFlag(): Boolean? {
        return  arguments?.getBoolean(ARG_CHAT_NOT_GENERATED_YET)
    }

    /**
     * Tapping a message's text opens the report/block action dialog for that user and chat.
     */
    override fun onChatTextClick(chatTextClick: ChatUserKey) {
        super.onChatTextClick(chatTextClick)
        showChatActionDialog(chatTextClick.userId,chatTextClick.chatId)
    }
    override fun onEmojiClick(emoji: Emoji) {
        super.onEmojiClick(emoji)

    }

    /**
     * Opens a full preview of the tapped image.
     */
    override fun onDbtImageClick(dbtImg: String) {
        super.onDbtImageClick(dbtImg)
        ImagePreviewDialogFragment.newInstance(dbtImg)
            .show(parentFragmentManager, "ImagePreviewDialogFragment")
    }

    /**
     * The argument keys are exposed through getters so other code can read or build the same
     * Bundle.
     */
    companion object {

        private const val ARG_ROOM_NAME = "roomName"
        private const val ARG_CHAT_NOT_GENERATED_YET = "chatNotGenerateYet"

        val chatNotGeneratedYetKey: String
            get() = ARG_CHAT_NOT_GENERATED_YET

        val roomNameKey: String
            get() = ARG_ROOM_NAME



        /**
         * The group ID is stored as the room name that loadRoomMessages reads.
         */
        fun newInstance(groupID: String, isChatNotYetGenerated: Boolean): ReplayChatFragment {
            val fragment = ReplayChatFragment()
            val args = Bundle()

            args.putString(roomNameKey, groupID)
            args.putBoolean(chatNotGeneratedYetKey, isChatNotYetGenerated)

            fragment.arguments = args
            return fragment
        }
    }
}

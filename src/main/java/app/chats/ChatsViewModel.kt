/*
 * Runs a live group chat screen. initSession opens the repository database, stores the user and
 * group ids and loads blocked users. After that it joins the group and loads group info. When the
 * group status is 1, startActiveChat starts the emoji, message-count, viewer-count and
 * class-status observers, and observeChatUpdates subscribes to pinned, banned, muted and status
 * streams. Results reach the UI through the LiveData getters, with DataEvent wrapping one-shot
 * events. The ban lists, mutedUserList and chatListLiveData are shared state that filterChats
 * reads. Rx subscriptions collect in disposables, which onCleared clears along with the poll
 * manager.
 */
package app.chats

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attempt.AttemptCallback
import livedata.DataEvent
import app.firebase.FirebaseUtil
import app.upload.MultipartUtil
import com.google.android.gms.tasks.Task
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.attributes.PrinoVexFailureAttributes
import com.dornerio.tbapp.models.courseVideo.notes.models.UploadImageResponse
import com.dornerio.tbapp.models.emoji.Emoji
import com.dornerio.tbapp.models.ixbeVex.firebase.AdminId
import com.dornerio.tbapp.models.ixbeVex.firebase.BannedUser
import com.dornerio.tbapp.models.ixbeVex.firebase.Chat
import com.dornerio.tbapp.models.ixbeVex.firebase.GroupInfo
import com.dornerio.tbapp.models.ixbeVex.firebase.MutedUser
import com.dornerio.tbapp.models.ixbeVex.firebase.UserId
import com.dornerio.tbapp.models.ixbeVex.model.Member
import com.dornerio.tbapp.repo.repositories.ChatsRepo
import com.dornerio.tbapp.repo.repositories.NotesRepository
import kotlinx.coroutines.launch
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class ChatsViewModel : ViewModel() {

    private val TAG = "ChatsViewModel"

    /**
     * Read by canRetry against maxAttempts. resetAttempts sets it to 1, so after a reset canRetry
     * stays true for values 1 through 5 and turns false at 6, after five increments.
     */
    private var attempts = 0

    /**
     * Passed into the ChatsRepo constructor, so the repository can publish into the same LiveData
     * the UI reads through getSharedLiveDataProp.
     */
    private val sharedLiveData = MutableLiveData<Any>()
    private val groupInfoLiveData = MutableLiveData<GroupInfo>()
    private val bannedUsersLiveData = MutableLiveData<ArrayList<BannedUser>>()
    private val userBannedLiveData = MutableLiveData<Boolean>()
    private val userBanUpdateLiveData = MutableLiveData<Boolean>()
    private val pinnedChatLiveData = MutableLiveData<Chat>()
    private val chatListLiveData = MutableLiveData<ArrayList<Chat>>()
    private val mutedUsersLiveData = MutableLiveData<ArrayList<MutedUser>>()
    private val statusLiveData = MutableLiveData<Int>()

    /**
     * Stays empty until initSession runs. Until then, the admin and author comparisons in
     * isChatHidden, isChatBanned, isChatMuted and isChatDeleted use an empty id.
     */
    private var currentUserId = ""
    private var groupId = ""
    private var userIds = ArrayList<UserId>()
    private var adminIds = ArrayList<AdminId>()

    /**
     * The list isChatMuted reads. It is kept apart from mutedUsersLiveData, and
     * applyMutedUserChange updates the two separately.
     */
    private val mutedUserList = ArrayList<MutedUser>()
    private val maxAttempts = 5

    private val uploadRepository = NotesRepository()
    private val chatRepository = ChatsRepo(sharedLiveData)
    private val disposables = CompositeDisposable()

    init {
        RemoteConfigManager.getInstance().getFirebaseTimeout().toLong()
    }

    private val startChatLiveData = MutableLiveData<Boolean>()
    private val liveStatusLiveData = MutableLiveData<DataEvent<Boolean>>()
    private val finishedLiveData = MutableLiveData<DataEvent<Boolean>>()
    private val viewerCountLiveData = MutableLiveData<DataEvent<Long>>()
    private val imageUrlLiveData = MutableLiveData<DataEvent<String>>()
    private val hideChatLiveData = MutableLiveData<DataEvent<Boolean>>()
    private val chatAllowedLiveData = MutableLiveData<DataEvent<Boolean>>()
    private val reportResultLiveData = MutableLiveData<DataEvent<Boolean>>()
    private val blockResultLiveData = MutableLiveData<DataEvent<Pair<String, Boolean>>>()
    private val unblockResultLiveData = MutableLiveData<DataEvent<Boolean>>()
    private val emojisLiveData = MutableLiveData<List<Emoji>>()
    /**
     * initSession calls initService on it, startPoll calls connect, and clear and onCleared call
     * release.
     */
    private val pollManager = FirebaseUtil()
    private val pollSuccessLiveData = MutableLiveData<DataEvent<Boolean>>()
    private val pollFailedLiveData = MutableLiveData<DataEvent<Boolean>>()
    private val pollErrorLiveData = MutableLiveData<DataEvent<PrinoVexFailureAttributes>>()

    fun loadPinnedMessages(groupId: String) {

        // Holds the operation of the latest pinned event. getMessageById returns the stored
        // message without it, so the subscriber copies this value onto each chat before posting.
        var operation = ""
        chatRepository.observePinnedMessages(groupId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.io())
            ?.flatMap { pinnedMessage ->
                val messageId = pinnedMessage.messageId
                operation = pinnedMessage.operation
                // onErrorResumeNext with an empty Observable drops a pin whose message lookup
                // fails, and the outer pinned stream keeps running.
                chatRepository.getMessageById(groupId, messageId)
                    ?.toObservable()
                    ?.onErrorResumeNext(Observable.empty())
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(Schedulers.io())
            }
            ?.map { message ->
                if (!chatRepository.getMembersMap().containsKey(message.userId)) {
                    try {
                        val members = chatRepository.fetchMembersForChat(message)?.blockingGet()
                        if (members != null && members.success) {
                            chatRepository.addMembers(members)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                message
            }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.io())
            ?.subscribe(
                { chat ->
                    if (chat != null) {
                        Log.d(TAG, "pinned message: $chat")
                        chat.operation = operation
                        // postValue is used because this subscriber runs on an io thread.
                        pinnedChatLiveData.postValue(chat)
                    }
                },
                {
                    Log.d(TAG, "getPinnedMessages error")
                },
                {
                    Log.d(TAG, "getPinnedMessages complete")
                }
            )?.let { disposables.add(it) }


    }

    fun getTag(): String = TAG

    fun getSharedLiveDataProp(): MutableLiveData<Any> = sharedLiveData
    fun getGroupInfoLiveDataProp(): MutableLiveData<GroupInfo> = groupInfoLiveData
    fun getBannedUsersLiveDataProp(): MutableLiveData<ArrayList<BannedUser>> =
        bannedUsersLiveData

    fun getUserBannedLiveDataProp(): MutableLiveData<Boolean> = userBannedLiveData
    fun getUserBanUpdateLiveDataProp(): MutableLiveData<Boolean> = userBanUpdateLiveData
    fun getPinnedChatLiveDataProp(): MutableLiveData<Chat> = pinnedChatLiveData
    fun getChatListLiveDataProp(): MutableLiveData<ArrayList<Chat>> = chatListLiveData
    fun getMutedUsersLiveDataProp(): MutableLiveData<ArrayList<MutedUser>> =
        mutedUsersLiveData

    fun getStatusLiveDataProp(): MutableLiveData<Int> = statusLiveData

    fun getStartChatLiveDataProp(): MutableLiveData<Boolean> = startChatLiveData
    fun getLiveStatusLiveDataProp(): MutableLiveData<DataEvent<Boolean>> = liveStatusLiveData
    fun getFinishedLiveDataProp(): MutableLiveData<DataEvent<Boolean>> = finishedLiveData
    fun getViewerCountLiveDataProp(): MutableLiveData<DataEvent<Long>> = viewerCountLiveData
    fun getImageUrlLiveDataProp(): MutableLiveData<DataEvent<String>> = imageUrlLiveData
    fun getHideChatLiveDataProp(): MutableLiveData<DataEvent<Boolean>> = hideChatLiveData
    fun getChatAllowedLiveDataProp(): MutableLiveData<DataEvent<Boolean>> = chatAllowedLiveData
    fun getReportResultLiveDataProp(): MutableLiveData<DataEvent<Boolean>> = reportResultLiveData
    fun getBlockResultLiveDataProp(): MutableLiveData<DataEvent<Pair<String, Boolean>>> =
        blockResultLiveData

    fun getUnblockResultLiveDataProp(): MutableLiveData<DataEvent<Boolean>> = unblockResultLiveData
    fun getEmojisLiveDataProp(): MutableLiveData<List<Emoji>> = emojisLiveData
    fun getPollSuccessLiveDataProp(): MutableLiveData<DataEvent<Boolean>> = pollSuccessLiveData
    fun getPollFailedLiveDataProp(): MutableLiveData<DataEvent<Boolean>> = pollFailedLiveData
    fun getPollErrorLiveDataProp(): MutableLiveData<DataEvent<PrinoVexFailureAttributes>> =
        pollErrorLiveData

    fun getAdminIdsProp(): ArrayList<AdminId> = adminIds
    fun getUserIdsProp(): ArrayList<UserId> = userIds

    fun getUploadRepositoryProp(): NotesRepository = uploadRepository
    fun getChatRepositoryProp(): ChatsRepo = chatRepository
    fun getGroupIdProp(): String = groupId

    fun addMemberToGroup(groupId: String, userId: String) {
        // retry(3) resubscribes up to three times after the first error, so the add can be tried
        // four times. Only a Task item is logged as success.
        chatRepository.addUserToGroup(groupId, userId).subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .retry(3L).subscribe({

                if (it is Task<*>) {
                    Log.d(TAG, "user added in members list")
                }
            }, {

                if (it?.message != null) {
                    Log.d(TAG, "user was not added in members list")
                    Log.d(TAG, it.message!!)
                }

            })

    }

    fun getMemberById(userId: String): Member? {
        // Returns null when the repository has not cached a member for this id.
        return chatRepository.getMembersMap().get(userId)
    }

    fun incrementAttempts() {
        attempts++
    }

    fun resetAttempts() {
        attempts = 1
    }

    /**
     * initDatabase runs before getCurrentUserId reads from the repository. groupId is assigned
     * before loadBlockedUsers because that coroutine later passes this.groupId to
     * sendSessionUpdate.
     */
    fun initSession(groupId: String) {
        chatRepository.initDatabase()
        currentUserId = chatRepository.getCurrentUserId()
        this.groupId = groupId
        loadBlockedUsers()
        pollManager.initService(groupId, this.currentUserId)
    }

    fun clear() {
        pollManager.release()
    }

    fun canRetry(): Boolean {
        return attempts <= maxAttempts
    }

    /**
     * A hidden message is shown only to admins and to its own author. Example: if user u1 hides a
     * chat by u2, a non-admin viewer u3 gets true and u2 gets false. The id comparison is
     * case-sensitive.
     */
    fun isChatHidden(chat: Chat): Boolean =
        chat.isHidden && !chatRepository.isAdmin(this.currentUserId) && !chat.userId.equals(
            this.currentUserId,
            ignoreCase = false
        )

    fun postDoubtScreenshot(filePath: String) {
        // Builds a multipart part from the file path, uploads it through NotesRepository and casts
        // the response to UploadImageResponse. An exception, including a failed cast, is swallowed
        // and no URL event is sent.
        viewModelScope.launch {
            try {
                val part = MultipartUtil.createMultipartPart(filePath)
                val responseImageUrl = uploadRepository.uploadImage(part) as UploadImageResponse
                applyDoubtImageUrl(responseImageUrl.imageUrl.url)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Edits the list held by bannedUsersLiveData in place and removes only the first entry with
     * the same id. The break is needed because removing and then continuing the for-each would
     * throw ConcurrentModificationException. The cast fails if the LiveData holds no list yet.
     */
    fun removeBannedUser(bannedUser: BannedUser): ArrayList<BannedUser>? {
        val users = bannedUsersLiveData.value as ArrayList<BannedUser>
        var deleted = false
        for (user in users) {
            if (bannedUser.id.equals(user.id)) {
                users.remove(user)
                deleted = true
                break
            }
        }

        if (deleted) {
            return users
        }
        // With no match the caller at "removed" keeps the current bannedUsersLiveData list.
        return null
    }

    fun reportChat(
        chatMsgId: String, chatRoomId: String, selectedReportContent: String,
        sid: String, shouldBlock: Boolean
    ) {
        viewModelScope.launch {
            try {
                // The result arrives through the AttemptCallback. An exception also emits
                // DataEvent(true), so the observer gets the same event as a successful report.
                chatRepository.reportChat(
                    chatMsgId,
                    chatRoomId,
                    selectedReportContent,
                    sid,
                    shouldBlock,
                    object : AttemptCallback<Boolean> {
                        override fun onSuccess(data: Boolean) {
                            reportResultLiveData.setValue(DataEvent(data))
                        }
                    })
            } catch (e: Exception) {
                Log.d("REPORT_CHAT_EXP", e.message.toString())
                reportResultLiveData.setValue(DataEvent(true))
            }
        }
    }

    fun getChatMessageStatus(groupId: String, chat: Chat): Single<Any>? {
        // Returns the repository's Single directly. Nothing is sent until the caller subscribes.
        return chatRepository.sendMessage(groupId, chat)
    }

    fun setChatHidden(hidden: Boolean) {
        // The flag is saved through setSavedFlag, and a true event is emitted whether hidden is
        // true or false.
        chatRepository.setSavedFlag(hidden)
        hideChatLiveData.setValue(DataEvent(true))
    }


    fun blockUser(sid: String) {
        // Emits (sid, true) only when the repository reports a block. A false result or an
        // exception emits nothing.
        viewModelScope.launch {
            try {
                val isBlocked = chatRepository.blockUser(sid)
                if (isBlocked) {
                    blockResultLiveData.setValue(DataEvent(Pair(sid, isBlocked)))
                }
            } catch (e: Exception) {
            }
        }
    }

    fun unblockUser(sid: String) {
        // Emits only when isBlockedUserRemote returns true. A false result or an exception emits
        // nothing.
        viewModelScope.launch {
            try {
                val isUnblocked = chatRepository.isBlockedUserRemote(sid)
                if (isUnblocked) {
                    unblockResultLiveData.setValue(DataEvent(isUnblocked))
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Appends to the existing list instance and sets it again to notify observers. With no list
     * yet, it starts a one-element list. setValue requires the main thread, which the ban stream
     * subscribers provide.
     */
    fun addBannedUser(bannedUser: BannedUser) {

        if (bannedUsersLiveData.value != null) {
            val bannedUserList = bannedUsersLiveData.value
            bannedUserList?.add(bannedUser)!!
            bannedUsersLiveData.setValue(bannedUserList)
        } else {
            bannedUsersLiveData.setValue(arrayListOf(bannedUser))
        }
    }

    @Synchronized
    fun addChatToList(message: Chat) {
        // Appends in place to the current list. If the LiveData holds null, nothing is added and
        // null is posted. @Synchronized locks this ViewModel, the same lock updateChatInList and
        // filterChats take.
        val messages: ArrayList<Chat>? = chatListLiveData.value
        messages?.add(message)
        chatListLiveData.postValue(messages)
    }

    fun updateChatVisibility(chat: Chat) {
        // showAsHidden is true when the message counts as deleted or hidden for this viewer.
        // filterChats then leaves it out.
        chat.showAsHidden = (isChatDeleted(chat) || isChatHidden(chat))
    }

    @Synchronized
    fun updateChatInList(chat: Chat): ArrayList<Chat> {

        // The cast fails if no list has been loaded. The copy keeps the returned list apart from
        // the LiveData's own instance, and this method does not post it.
        val chatListCopy = chatListLiveData.value as ArrayList<Chat>
        val newChatList = ArrayList<Chat>()
        newChatList.addAll(chatListCopy)

        for (subChat in chatListCopy) {
            // The match uses Chat.equals. Example: with [a, b, c] and an updated b2 equal to b, b2
            // gets its visibility recomputed and the result is [a, b2, c]. With no match, the
            // unchanged copy is returned.
            if (chat == subChat) {
                updateChatVisibility(chat)
                newChatList[chatListCopy.indexOf(subChat)] = chat
                return newChatList
            }
        }
        return newChatList
    }

    private fun applyDoubtImageUrl(imageUrl: String) {
        imageUrlLiveData.postValue(DataEvent(imageUrl))
    }

    private fun isChatActive(groupInfo: GroupInfo): Boolean {
        // Only a non-null status equal to exactly 1 counts as active.
        return groupInfo.status != null && groupInfo.status!! == 1
    }

    private fun startActiveChat(groupInfo: GroupInfo) {
        // startChat is set to true before publishing. setValue is valid here because loadGroupInfo
        // calls this from its main-thread subscriber.
        groupInfo.startChat = true
        groupInfoLiveData.value = groupInfo
        try {
            viewModelScope.launch {
                try {
                    val emojiList = chatRepository.getEmojiList()
                    // The message-count and viewer-count observers start only when an emoji list
                    // was returned. The group-info observer below starts in either case.
                    if (emojiList != null) {
                        emojisLiveData.value = emojiList
                        chatRepository.observeMessageCount(groupId, object : AttemptCallback<Long> {
                            override fun onSuccess(data: Long) {
                                // A nonzero count removes the current messages listener before
                                // loadChat attaches a new load. A null userCount or adminCount is
                                // passed as 0. A zero count only sets startChatLiveData, so the UI
                                // can start an empty chat.
                                if (data != 0L) {
                                    chatRepository.removeMessagesListener()
                                    chatRepository.loadChat(
                                        groupId, groupInfo.userCount ?: 0,
                                        groupInfo.adminCount ?: 0, data, object :
                                            AttemptCallback<List<Chat>> {
                                            override fun onSuccess(data: List<Chat>) {
                                                chatListLiveData.postValue(ArrayList(data))
                                            }

                                        })
                                } else {
                                    startChatLiveData.postValue(true)
                                }
                            }
                        })
                        chatRepository.observeUserCount(groupId, object : AttemptCallback<Long> {
                            override fun onSuccess(data: Long) {
                                viewerCountLiveData.postValue(DataEvent(data))
                            }
                        })
                    }
                    chatRepository.observeGroupInfo(groupId, object : AttemptCallback<GroupInfo> {
                        override fun onSuccess(data: GroupInfo) {
                            // The status mapping is as follows. broadcasting with isLive == false
                            // emits true. broadcasting with isLive true or null emits false.
                            // finished emits a finished event. Any other classStatus is ignored.
                            when (data.classStatus) {
                                "broadcasting" -> {
                                    if (data.isLive == false) {
                                        liveStatusLiveData.value = DataEvent(true)
                                    } else {
                                        liveStatusLiveData.value = DataEvent(false)
                                    }
                                }
                                "finished" -> finishedLiveData.value = DataEvent(true)
                            }
                        }
                    })
                } catch (e: Exception) {
                    Log.e("NEW_URL_EXP", e.message.toString())
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun observeChatUpdates() {
        // Each call adds a new subscription for each stream to disposables. All of them read
        // groupId and currentUserId as set by initSession.
        loadPinnedMessages(groupId)
        loadGlobalBannedUsers(currentUserId)
        loadBannedUsers(groupId, currentUserId)
        loadMutedUsers()
        loadMutedUsersByGroup(groupId)
        loadGroupStatus()
    }

    private fun loadBlockedUsers() {
        viewModelScope.launch {
            try {
                // sendSessionUpdate runs only after getBlockedUsers returns. If that call throws,
                // the group join and group info load are skipped.
                chatRepository.getBlockedUsers()
                sendSessionUpdate(groupId)
            } catch (e: Exception) {
                Log.e("getBlockedUsers", e.message.orEmpty())
            }
        }
    }


    private fun loadGlobalBannedUsers(currentUserId: String) {
        // Global bans go through the same applyBannedUserChange as group bans, so both update one
        // bannedUsersLiveData list.
        chatRepository.observeGlobalBannedUsers()?.subscribeOn(Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())?.subscribe(
                { bannedUser -> applyBannedUserChange(bannedUser, currentUserId) },
                {
                    Log.d(
                        TAG,
                        "getGlobalBannedUser: onError"
                    )
                },
                { Log.d(TAG, "getGlobalBannedUser: onComplete") })?.let { disposables.add(it) }
    }

    /**
     * For "added", the user is appended, and userBannedLiveData becomes true if the user is the
     * current user. For "removed", the user is dropped, and the flag becomes false for the current
     * user. "changed" and "moved" set userBanUpdateLiveData only for the current user. Any other
     * operation is ignored. Id comparisons are case-sensitive.
     */
    private fun applyBannedUserChange(bannedUser: BannedUser, currentUserId: String) {
        when (bannedUser.operation) {
            "added" -> {
                addBannedUser(bannedUser)
                if (bannedUser.id.equals(
                        currentUserId, ignoreCase = false
                    )
                ) userBannedLiveData.value = true
            }
            "removed" -> {
                bannedUsersLiveData.value = removeBannedUser(bannedUser) ?: bannedUsersLiveData.value
                if (bannedUser.id.equals(
                        currentUserId, ignoreCase = false
                    )
                ) userBannedLiveData.value = false
            }

            "changed", "moved" -> if (bannedUser.id.equals(
                    currentUserId, ignoreCase = false
                )
            ) userBanUpdateLiveData.value = true
        }
    }

    private fun loadMutedUsers() {
        // Null items are skipped. Each muted user goes through applyMutedUserChange on the main
        // thread, as its LiveData calls require.
        chatRepository.observeGlobalMutedUsers()?.subscribeOn(Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())?.subscribe({ mutedUser ->

                if (mutedUser != null) {
                    applyMutedUserChange(mutedUser)
                }

            }, { Log.d(TAG, "getMutedUser: onError") }, { Log.d(TAG, "getMutedUser: onComplete") })
            ?.let { disposables.add(it) }
    }

    fun loadGroupInfo(groupId: String) {
        // Active groups start the chat and then the update streams. Inactive groups publish the
        // info with startChat set to false. Exceptions inside the handler are printed and do not
        // reach onError.
        chatRepository.getGroupInfo(groupId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe({ groupInfo ->
                try {
                    Log.d(TAG, "getGroupInfo:OnSuccess")
                    if (groupInfo != null) {
                        if (isChatActive(groupInfo)) {
                            startActiveChat(groupInfo)
                            observeChatUpdates()
                            Log.d(TAG, "Chat is active")
                        } else {
                            Log.d(TAG, "Chat is not active")
                            groupInfo.startChat = false
                            groupInfoLiveData.value = groupInfo
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, { e -> Log.d(TAG, "getGroupInfo:OnError " + e.message) }
            )
    }

    private fun loadGroupStatus() {
        // The status is cast to Int. A non-Int value throws ClassCastException, which is caught
        // and printed, and statusLiveData is left unchanged.
        chatRepository.observeGroupStatus(groupId)?.subscribeOn(Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe({ status ->
                try {
                    Log.d(TAG, "getGroupInfo:OnSuccess")
                    if (status != null) {
                        statusLiveData.value = status as Int
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, { e -> Log.d(TAG, "getGroupInfo:OnError " + e.message) }
            )?.let { disposables.add(it) }
    }

    /**
     * Follows the same in-place append and re-set pattern as addBannedUser.
     */
    private fun addMutedUser(mutedUser: MutedUser) {

        if (mutedUsersLiveData.value != null) {
            val mutedUsers = mutedUsersLiveData.value
            mutedUsers?.add(mutedUser)!!
            mutedUsersLiveData.setValue(mutedUsers)
        } else {
            mutedUsersLiveData.setValue(arrayListOf(mutedUser))
        }
    }

    private fun sendSessionUpdate(groupId: String) {
        // Reads the id from the repository again instead of using the currentUserId field. With a
        // null id, neither the join nor the group info load runs.
        val currentUserId = chatRepository.getCurrentUserId()
        if (currentUserId != null) {
            addMemberToGroup(groupId, currentUserId)
            loadGroupInfo(groupId)
        }

    }

    fun loadMutedUsersByGroup(groupId: String) {
        // Group mutes share applyMutedUserChange and mutedUserList with global mutes. A "removed"
        // event from either stream drops that id.
        chatRepository.observeMutedUsers(groupId)?.subscribeOn(Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())?.subscribe({ mutedUser ->

                if (mutedUser != null) {
                    applyMutedUserChange(mutedUser)
                }

            }, { Log.d(TAG, "getMutedUser: onError") }, { Log.d(TAG, "getMutedUser: onComplete") })
            ?.let { disposables.add(it) }
    }

    private fun removeMutedUser(mutedUser: MutedUser) {
        // Removes every entry with the id, so duplicates left by repeated "added" events all go.
        mutedUserList.removeAll { mu -> mutedUser.id == mu.id }
    }

    /**
     * mutedUserList feeds isChatMuted. An "added" event appends to it and separately to the live
     * data list, and a repeated "added" adds a duplicate. A "removed" event publishes
     * a copy of mutedUserList. "changed" and "moved" have no
     * effect.
     */
    private fun applyMutedUserChange(mutedUser: MutedUser) {
        Log.d(TAG, "getMutedUser:onNext " + mutedUser.id)
        when (mutedUser.operation) {
            "added" -> {
                mutedUserList.add(mutedUser)
                addMutedUser(mutedUser)
                if (mutedUser.id.equals(currentUserId)) {
                }
            }
            "removed" -> {
                removeMutedUser(mutedUser)
                mutedUsersLiveData.setValue(ArrayList(mutedUserList))
            }
            "changed", "moved" -> run { if (mutedUser.id.equals(currentUserId)) {} }
        }
    }

    fun getUserRole(): String {
        // "admin" is returned only when an adminIds entry has the same id. Every other path
        // returns "participant", including a null current user id.
        val currentUserId = chatRepository.getCurrentUserId() ?: return "participant"

        for (adminId in adminIds) {
            if (currentUserId.equals(adminId.id)) {
                return "admin"
            }
        }
        for (userId in userIds) {
            if (currentUserId.equals(userId)) {
                return "participant"
            }
        }
        return "participant"
    }

    fun startPoll() {
        // The first callback uses setValue and so must run on the main thread. Both failure
        // callbacks post the same handshake-failure attributes. Only the third one also posts
        // pollFailedLiveData.
        pollManager.connect({
            pollSuccessLiveData.setValue(DataEvent(true))
        }, { error ->
            pollErrorLiveData.postValue(
                DataEvent(
                    PrinoVexFailureAttributes(
                        "Firebase Handshake failed",
                        error
                    )
                )
            )
        }, { error ->
            pollErrorLiveData.postValue(
                DataEvent(
                    PrinoVexFailureAttributes(
                        "Firebase Handshake failed",
                        error
                    )
                )
            )
            pollFailedLiveData.postValue(DataEvent(true))
        })
    }

    fun isChatDeleted(chat: Chat): Boolean {
        // Admins never see a message as deleted. Every other viewer gets isDeleted as stored.
        // Example: isDeleted true with an admin viewer gives false, and with a non-admin viewer
        // gives true.
        return if (chat.isDeleted && chatRepository.isAdmin(currentUserId)) {
            false
        } else chat.isDeleted
    }

    @Synchronized
    fun filterChats(chatList: ArrayList<Chat>): ArrayList<Chat> {
        val filteredChats: ArrayList<Chat> = ArrayList()
        try {
            synchronized(chatList) {
                for (chat in chatList) {
                    if (chat != null && !isChatBanned(chat) && !isChatMuted(chat) && !chat.showAsHidden) {
                        filteredChats.add(chat)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
        return filteredChats
    }

    fun checkChatAllowed() {
        // An event is emitted only when the remote flag is false. A true flag leaves
        // chatAllowedLiveData untouched.
        val isChatAllowed = RemoteConfigManager.getInstance().isPassDynamicCouponEnabled()
        if (isChatAllowed == false) {
            chatAllowedLiveData.setValue(DataEvent(isChatAllowed))
        }
    }

    fun loadBannedUsers(groupId: String, userId: String) {
        chatRepository.observeBannedUsers(groupId)?.subscribeOn(Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())?.subscribe(
                { bannedUser -> onBannedUserReceived(userId, bannedUser) },
                {
                    Log.d(
                        TAG,
                        "getBannedUser: onError"
                    )
                },
                { Log.d(TAG, "getBannedUser: onComplete") })?.let { disposables.add(it) }
    }

    private fun onBannedUserReceived(currentUserId: String, bannedUser: BannedUser) {
        applyBannedUserChange(bannedUser, currentUserId)
    }

    /**
     * A message counts as banned only when its author is listed with deleteAllMessages true, the
     * viewer is not an admin and the author is not the viewer. A ban without deleteAllMessages
     * leaves the author's messages visible.
     */
    fun isChatBanned(chat: Chat): Boolean {
        val bannedUserList = bannedUsersLiveData.value
        if (null != bannedUserList) {
            for (user in bannedUserList) {
                if (chat.userId.equals(
                        user.id,
                        ignoreCase = false
                    ) && !chatRepository.isAdmin(currentUserId)
                    && !chat.userId.equals(
                        currentUserId, ignoreCase = false
                    )
                ) {
                    if (user.deleteAllMessages) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Uses the same admin and self exemptions as isChatBanned, but any entry in mutedUserList is
     * enough, without a deleteAllMessages check.
     */
    fun isChatMuted(chat: Chat): Boolean {
        for (user in mutedUserList) {
            if (chat.userId.equals(
                    user.id,
                    ignoreCase = false
                ) && !chatRepository.isAdmin(currentUserId)
                && !chat.userId.equals(
                    currentUserId, ignoreCase = false
                )
            ) {
                return true
            }
        }
        return false
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the poll manager and stream subscriptions when the ViewModel is destroyed.
        clear()
        disposables.clear()
        // Runs after the Rx subscriptions are cleared, so no stream can emit into repository state
        // that clearChat has reset.
        chatRepository.clearChat()
    }
}

/*
 * Connects one group chat to the Firebase Realtime Database and to a REST member service, and
 * exposes the data as RxJava streams, LiveData and listener callbacks. Every database path starts
 * from db, so initDatabase must run first. loadChat collects member and admin ids, then streams
 * the last 50 messages of the group. The first batch is gathered into a list, completed with
 * member info fetched from the service, and handed once to a FirebaseListener. After that, each
 * new message goes one by one into the LiveData passed to the constructor, while member info
 * builds up in a shared map keyed by user id.
 */
package com.dornerio.tbapp.repo.repositories

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.network.api.ChatReplayService
import com.google.android.gms.tasks.Task
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.dornerio.tbapp.models.emoji.Emoji
import com.dornerio.tbapp.models.ixbeVex.firebase.AdminId
import com.dornerio.tbapp.models.ixbeVex.firebase.BannedUser
import com.dornerio.tbapp.models.ixbeVex.firebase.Chat
import com.dornerio.tbapp.models.ixbeVex.firebase.GroupInfo
import com.dornerio.tbapp.models.ixbeVex.firebase.MutedUser
import com.dornerio.tbapp.models.ixbeVex.firebase.PinnedMessage
import com.dornerio.tbapp.models.ixbeVex.firebase.UserId
import com.dornerio.tbapp.models.ixbeVex.model.Member
import com.dornerio.tbapp.models.ixbeVex.model.MembersResponse
import com.dornerio.tbapp.models.students.blockedStudents.Student
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import app.firebase.TBFirebaseUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import listeners.FirebaseListener
import utils.toCommaSeparatedString
import java.util.ArrayList
import java.util.HashMap

/**
 * addedChat is the LiveData that receives single messages after the initial batch; it is kept as
 * chatLiveData and set from onNewMessage on the main thread.
 */
class ChatsRepo(addedChat: MutableLiveData<Any>) : BaseRepository() {

    private val tag: String = ChatsRepo::class.java.simpleName
    /**
     * Filled by addIdToList from the users and admins streams of loadChat. Nothing in this class
     * clears them, so each loadChat call appends to the same lists; isAdmin searches adminIds.
     */
    private val userIds: ArrayList<UserId> = ArrayList()
    private val adminIds: ArrayList<AdminId> = ArrayList()
    private val emojiRepo: EmojiRepo = EmojiRepo()
    private val blockedUserRepo: StudentsRepo = StudentsRepo()
    private val reportRepo = ReportRepo()
    private val firebaseHelper = TBFirebaseUtil()
    /**
     * Holds the id and message subscriptions of the current loadChat. Clearing it disposes them,
     * which runs any setCancellable hook of those streams and so detaches their Firebase
     * listeners.
     */
    private val chatDisposables = CompositeDisposable()

    private lateinit var service: ChatReplayService
    /**
     * Null until getBlockedUsers or blockUser fills it; while it is null, processChildAdded treats
     * no sender as blocked.
     */
    private var blockedStudents: MutableList<Student>? = null
    /**
     * Callback targets stored by the observe methods. The shared ValueEventListener objects below
     * read these fields at event time, so a later observe call sends events to the newest
     * callback.
     */
    private var groupInfoListener: FirebaseListener<GroupInfo>? = null
    private var messageCountListener: FirebaseListener<Long>? = null
    private var childCountListener: FirebaseListener<Long>? = null
    private val chatLiveData = addedChat
    /**
     * Written only in the synchronized addMembers, because both the message stream's io thread and
     * the coroutine in completeInitialBatch add to it.
     */
    private val members: HashMap<String, Member> = HashMap()

    /** Members seen so far in this class, by user id (the chat view holders read sender info here). */
    val membersMap: Map<String, Member> get() = members
    /**
     * Read once in init from preferences; processChildAdded compares each sender against it to set
     * isCurrentUser.
     */
    private var currentUserId = ""
    /**
     * Batching state of processChildAdded: messageLimit is how many messages the initial batch
     * should hold, messageCounter counts them, and synced turns true once the batch is handed
     * over. Nothing in this class sets synced back to false.
     */
    private var messageLimit = 0L
    private var messageCounter = 0L
    private var synced = false
    /**
     * Kept so removeMessagesListener and removeChildCountListener detach from the same queries the
     * listeners were attached to.
     */
    private var messagesQuery: Query? = null
    private var childCountQuery: Query? = null


    /**
     * lateinit and set by initDatabase; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: DatabaseReference
    /**
     * Loaded by getEmojiList; setEmojiForChat leaves emojiUrl unset while this is null.
     */
    private var emojis: List<Emoji>? = null
    /**
     * Child names under <groupId>: messages, info (holding currentUserCount and status),
     * members/users, members/admins, banned-users, muted-users and pinned-message. The two global
     * lists are read from the database root instead.
     */
    private val messagesNode = "messages"
    private val currentUserCountNode = "currentUserCount"

    private val reportsNode = "reports"
    private val usersNode = "users"
    private val adminsNode = "admins"
    private val membersNode = "members"
    private val infoNode = "info"
    private val statusNode = "status"

    private val bannedUsersNode = "banned-users"
    private val globalBannedUsersNode = "banned-users-global"

    private val mutedUsersNode = "muted-users"
    private val globalMutedUsersNode = "muted-users-global"
    private val pinnedMessagesNode = "pinned-message"

    /**
     * Scratch lists refilled by rebuildRoleLists for each batch and sent to the member service by
     * setInfo.
     */
    private val participantIds = ArrayList<String>()
    private val adminUserIds = ArrayList<String>()

    init {
        // retrofit comes from BaseRepository. The service has to exist before fetchMembers or
        // setInfo runs.
        initService()
        currentUserId = loadCurrentUserId()
    }

    /**
     * Runs on the main thread from loadChat's merged stream. A UserId goes to userIds, an AdminId
     * to adminIds, and any other value is only logged.
     */
    private fun addIdToList(it: Any) {
        when (it) {
            is UserId -> {
                userIds.add(it)
            }
            is AdminId -> {
                adminIds.add(it)
            }
        }
        Log.d(tag, it.toString())
    }

    private fun onAddError(it: Throwable) {
        Log.d(tag, it.message!!)
    }

    private fun onAddComplete() {
        Log.d(tag, "complete")
    }

    /**
     * Returns the mutable map itself, while membersMap exposes the same map read-only.
     */
    fun getMembersMap(): HashMap<String, Member> {
        return members
    }

    /**
     * Joins each list's ids with commas and adds no trailing comma: ids a, b, c give "a,b,c", and
     * an empty list gives an empty string. It then builds the service call, which does nothing
     * until the returned Single is subscribed.
     */
    private fun fetchMembers(
        userIds: ArrayList<UserId>,
        adminIds: ArrayList<AdminId>
    ): Single<MembersResponse> {
        var userIdsArg = ""
        for ((index, member) in userIds.withIndex()) {
            userIdsArg += member.id
            if (index != userIds.size - 1) {
                userIdsArg += ","
            }
        }
        var adminIdsArg = ""
        for ((index, admin) in adminIds.withIndex()) {
            adminIdsArg += admin.id
            if (index != adminIds.size - 1) {
                adminIdsArg += ","
            }
        }
        Log.e("userids", userIdsArg)
        Log.e("adminId", adminIdsArg)
        return service.fetchMembers(userIdsArg, adminIdsArg)
    }

    /**
     * observeUserCount attaches this to info/currentUserCount. It reads the node's own value,
     * which Firebase delivers as Long for whole numbers, and forwards it to childCountListener. A
     * missing node has a null value and sends nothing.
     */
    private val messageCountEventListener = object : ValueEventListener {
        override fun onCancelled(error: DatabaseError) {
            Log.d("MSG_COUNT_ERROR", error.details)
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            Log.d("CHILD_COUNT", snapshot.childrenCount.toString())
            if (snapshot.value != null) {
                val count = snapshot.value as Long
                childCountListener?.onData(count)
            }
        }
    }

    /**
     * Stores limit in messageLimit when the Flowable is built, not when it is subscribed. chatList
     * is new for each call and collects every non-blocked added message.
     */
    private fun createMessageObservable(
        groupId: String,
        limit: Long,
        listener: FirebaseListener<List<Chat>>
    ): Flowable<Any> {

        val chatList = ArrayList<Chat>()
        messageLimit = limit

        // BUFFER keeps every pending item when the downstream falls behind, so bursts of events
        // are delivered in full.
        return Flowable.create<Any>({ emitter ->
            subscribeMessages(groupId, chatList, listener, emitter)
        }, BackpressureStrategy.BUFFER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())

    }

    private fun subscribeMessages(
        groupId: String,
        chatList: MutableList<Chat>,
        listener: FirebaseListener<List<Chat>>,
        emitter: FlowableEmitter<Any>
    ) {
        // Asks for the last 50 messages whatever the limit is. With a limit above 50, counting
        // never reaches the limit, so the single value event below closes the batch instead.
        val query = db.child(groupId).child(getMessagesNode()).limitToLast(50)
        val childListener = object : ChildEventListener {
            // A cancelled query ends the Flowable with an error, which loadMessages only logs.
            override fun onCancelled(databaseError: DatabaseError) {
                Log.d(tag, "onCancelled")
                emitter.onError(Throwable(databaseError.message))
            }

            override fun onChildAdded(child: DataSnapshot, previousChildName: String?) {
                processChildAdded(child, chatList, emitter, listener)
            }

            // Changed, moved and removed children are emitted at once, before or after the initial
            // batch, as copies that carry the key as id and the operation name. They never enter
            // chatList.
            override fun onChildChanged(child: DataSnapshot, previousChildName: String?) {
                Log.d(tag, "child changed")
                val changedMessage = child.getValue(Chat::class.java)
                val key = child.key
                if (changedMessage != null && key != null) {
                    emitter.onNext(
                        changedMessage.copy(
                            id = key,
                            operation = "changed"
                        )
                    )
                }
            }

            override fun onChildMoved(child: DataSnapshot, previousChildName: String?) {
                Log.d(tag, "child added")
                val movedMessage = child.getValue(Chat::class.java)
                val key = child.key
                if (movedMessage != null && key != null) {
                    emitter.onNext(
                        movedMessage.copy(
                            id = key,
                            operation = "moved"
                        )
                    )
                }
            }

            override fun onChildRemoved(child: DataSnapshot) {
                Log.d(tag, "child removed")
                val removedMessage = child.getValue(Chat::class.java)?.apply {
                    operation = "removed"
                }
                val key = child.key
                if (removedMessage != null && key != null) {
                    emitter.onNext(
                        removedMessage.copy(
                            id = key,
                            operation = "removed"
                        )
                    )
                }
            }
        }
        // Registration goes through firebaseHelper, while the cancel hook calls
        // removeEventListener on the query directly. Disposing the subscription therefore stops
        // message events for clearChat or a new loadChat.
        firebaseHelper.addChildListener(query, childListener)
        emitter.setCancellable { query.removeEventListener(childListener) }
        // The first value event arrives after the initial children, so it closes a batch that
        // holds fewer messages than messageLimit.
        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                completeInitialBatch(chatList, listener)
            }

            override fun onCancelled(error: DatabaseError) {
            }
        })
    }

    /**
     * Synchronized with completeInitialBatch because both change the batching state and chatList.
     * Trace with messageLimit 3: three non-blocked children raise messageCounter to 1, 2 and 3
     * without emitting; at 3 it equals the limit and the batch is handed over. The next child
     * finds synced true, resets messageCounter to 0, is appended and emitted. A blocked sender
     * before sync lowers messageLimit by one so the batch still closes; after sync it is dropped
     * silently.
     */
    @Synchronized
    private fun processChildAdded(
        snapshot: DataSnapshot,
        chatList: MutableList<Chat>,
        emitter: FlowableEmitter<Any>,
        listener: FirebaseListener<List<Chat>>
    ) {
        val chat = snapshot.getValue(Chat::class.java)
        val key = snapshot.key
        // The key becomes the chat id, and isCurrentUser marks messages from the signed-in user. A
        // child with no key, or one that can't be read as Chat, yields null: it is neither stored
        // nor emitted but still counts toward the batch.
        val addedMessage = if (key != null && chat != null) {
            chat.copy(
                id = key,
                operation = "added",
                isCurrentUser = getCurrentUserId() == chat.userId
            )
        } else {
            null
        }
        Log.d(tag, "onChildAdded:$addedMessage")
        // Matches the sender id against blockedStudents. While that list is null, no message is
        // treated as blocked.
        val blocked = blockedStudents?.firstOrNull { it.id == chat?.userId }
        if (blocked == null) {
            if (messageCounter <= messageLimit && !synced) {
                messageCounter++
            } else {
                messageCounter = 0
            }
            if (addedMessage != null) {
                setEmojiForChat(addedMessage)
                chatList.add(addedMessage)
            }

            if (synced && messageCounter == 0L && addedMessage != null) {
                emitter.onNext(addedMessage)
            }

        } else if (!synced) {
            messageLimit--
        }

        // once the initial batch is complete, load member info for it and hand the list over
        if (messageCounter == messageLimit && !synced) {
            completeInitialBatch(chatList, listener)
        }
    }

    /**
     * Runs when the counter reaches the limit or when the single value event fires, whichever
     * comes first; the synced check makes the second call do nothing. messageLimit becomes the
     * count reached, e.g. 2 if only two messages exist. An empty list marks the batch done without
     * calling the listener. The batch is copied because chatList keeps growing with live messages
     * while setInfo runs on ioDispatcher.
     */
    @Synchronized
    private fun completeInitialBatch(
        chatList: MutableList<Chat>,
        listener: FirebaseListener<List<Chat>>
    ) {
        if (!synced) {
            messageLimit = messageCounter
            if (chatList.isNotEmpty()) {
                val batch = chatList.toList()
                CoroutineScope(ioDispatcher).launch {
                    val result = setInfo(batch)
                    listener.onData(result.orEmpty())
                }
            }
            synced = true
        }
    }

    /**
     * Fetches member info for the batch's senders in one blocking service call and stores it
     * through addMembers. The messages come back unchanged, so sender details are read from the
     * members map. When the batch has no participant and no admin senders, no call is made.
     * Failures are printed and swallowed, and the list is still returned.
     */
    private suspend fun setInfo(messageList: List<Chat>?): List<Chat>? {
        rebuildRoleLists(messageList)
        if (participantIds.isNotEmpty() || (adminUserIds.isNotEmpty() && messageList != null)) {
            supervisorScope {
                try {
                    // blockingGet holds the ioDispatcher thread until the service replies.
                    val membersInfo = service.fetchMembers(
                        participantIds.toCommaSeparatedString(),
                        adminUserIds.toCommaSeparatedString()
                    ).blockingGet()
                    addMembers(membersInfo)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        return messageList
    }

    @Synchronized
    private fun rebuildRoleLists(messageList: List<Chat>?) {
        participantIds.clear()
        adminUserIds.clear()
        messageList?.let { list ->
            for (chat in list) {
                when {
                    chat?.role.equals("participant") -> chat?.userId?.let { id ->
                        participantIds.add(
                            id
                        )
                    }
                    chat?.role.equals("admin") -> chat?.userId?.let { id ->
                        adminUserIds.add(
                            id
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the callback from the latest call receives events, because groupInfoEventListener reads
     * groupInfoListener when each event arrives.
     */
    fun observeGroupInfo(groupId: String, _firebaseListener: FirebaseListener<GroupInfo>) {
        groupInfoListener = _firebaseListener
        val reference = db.child(groupId).child(infoNode)
        // detach first so the same listener is not registered twice
        firebaseHelper.removeValueListener(reference, groupInfoEventListener)
        firebaseHelper.addValueListener(reference, groupInfoEventListener)
    }

    /**
     * One shared instance, so observeGroupInfo can remove exactly what it added. Snapshots that
     * can't be read as GroupInfo are ignored.
     */
    private val groupInfoEventListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            snapshot.getValue(GroupInfo::class.java)?.let { groupInfo ->
                getGroupInfoListener()?.onData(groupInfo)
            }
        }

        override fun onCancelled(error: DatabaseError) {
        }
    }

    suspend fun reportChat(
        messageKey: String,
        eventId: String,
        message: String,
        userID: String,
        isAdmin: Boolean,
        listener: FirebaseListener<Boolean>
    ) {
        if (isAdmin) {
            // Admins write the report text under messages/<key>/reports/<userID>. The completion
            // callback passes true only when the write succeeded.
            db.child(eventId).child(getMessagesNode()).child(messageKey).child(getReportsNode())
                .child(userID)
                .setValue(message) { error, _ -> listener.onData(error == null) }
        } else {
            // Non-admins go through ReportRepo.blockUser, and the listener gets true as soon as
            // that call returns; no result is checked.
            getReportRepo().blockUser(eventId, messageKey, userID, message)
            listener.onData(true)
        }
    }

    /**
     * The write starts only when the Single is subscribed. On success the Single emits a copy of
     * the chat whose messageId is the new push key.
     */
    fun sendMessage(groupId: String, chat: Chat): Single<Any> {
        return Single.create<Any> { emitter ->
            addMessageToFirebase(
                groupId,
                chat,
                emitter
            )
        }
    }

    /**
     * push() creates the key locally, and the message is then written under messages/<key>. The
     * object written is the message as passed; only the emitted copy has messageId set to the key.
     */
    private fun addMessageToFirebase(groupId: String, message: Chat, emitter: SingleEmitter<Any>) {
        val messageReference = db.child(groupId).child(getMessagesNode())

        val pushKey = messageReference.push().key
        if (pushKey != null) {
            messageReference.child(pushKey).setValue(message)
                .addOnSuccessListener { onMessageAddedSuccess(message, emitter, pushKey, it) }
                .addOnFailureListener { error ->
                    onMessageAddFailed(
                        message,
                        emitter,
                        error
                    )
                }
        } else {
            // A null key fails the Single without writing anything.
            emitter.onError(Exception("unable to add key to firebase"))
        }
    }

    private fun onMessageAddedSuccess(
        message: Chat,
        emitter: SingleEmitter<Any>,
        pushKey: String,
        it: Void?
    ) {
        Log.d(tag, "message added in firebase: $message")
        emitter.onSuccess(message.copy(messageId = pushKey))
    }

    private fun onMessageAddFailed(
        message: Chat,
        emitter: SingleEmitter<Any>,
        it: Exception
    ) {
        Log.d(tag, "messaged add failed : $message")
        emitter.onError(it)
    }

    /**
     * Reads messages/<messageId> through firebaseHelper.attachListener. A node that is missing or
     * can't be read as Chat fails with "Message not found". The Chat that is returned does not get
     * its key as id.
     */
    fun getMessageById(groupId: String, messageId: String): Single<Chat> {
        return Single.create { emitter -> subscribeMessageById(groupId, messageId, emitter) }
    }

    private fun subscribeMessageById(
        groupId: String,
        messageId: String,
        emitter: SingleEmitter<Chat>
    ) {
        val chatReference = db.child(groupId).child(getMessagesNode()).child(messageId)

        val listener = object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                emitter.onError(Throwable(databaseError.message))
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                dataSnapshot.getValue(Chat::class.java)?.let { chat ->
                    emitter.onSuccess(chat)
                }
                    ?: emitter.onError(Throwable("Message not found"))
            }
        }

        firebaseHelper.attachListener(chatReference, listener)
    }

    /**
     * Stores the callback and watches info/currentUserCount with messageCountEventListener.
     * removeChildCountListener detaches that listener from the query saved here.
     */
    fun observeUserCount(groupId: String, _firebaseListener: FirebaseListener<Long>) {
        childCountListener = _firebaseListener
        childCountQuery = db.child(groupId).child(infoNode).child(currentUserCountNode)
        childCountQuery?.let { query ->
            firebaseHelper.addValueListener(query, getMessageCountEventListener())
        }
    }

    /**
     * Emits a UserId for each member key under members/users, existing keys included when the
     * listener attaches. Other child events are only logged.
     */
    fun observeUsers(groupId: String): Observable<Any> {
        return Observable.create<Any> { emitter ->
            subscribeUsers(
                groupId,
                emitter
            )
        }
    }

    private fun subscribeUsers(
        groupId: String,
        emitter: ObservableEmitter<Any>
    ) {
        val usersReference = db.child(groupId).child(getMembersNode()).child(getUsersNode())
        firebaseHelper.addChildListener(usersReference, object : ChildEventListener {
            override fun onChildAdded(dataSnapShot: DataSnapshot, previousChildName: String?) {
                Log.d(tag, "getUsers:onChildAdded")
                Log.d(tag, dataSnapShot.key.toString())
                dataSnapShot.key?.let { emitter.onNext(UserId(it)) }
            }

            override fun onChildChanged(dataSnapShot: DataSnapshot, previousChildName: String?) {
                Log.d(tag, "getUsers:onChildChanged")
            }

            override fun onChildMoved(dataSnapShot: DataSnapshot, previousChildName: String?) {
                Log.d(tag, "getUsers:onChildMoved")
            }

            override fun onChildRemoved(dataSnapShot: DataSnapshot) {
                Log.d(tag, "getUsers:onChildRemoved")
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.d(tag, "getUsers:onCancelled")
            }
        })

    }

    /**
     * Emits an AdminId for each key under members/admins and detaches its listener on dispose;
     * every other admin event is ignored.
     */
    fun observeAdminsList(groupId: String): Observable<Any> {
        return Observable.create<Any> { emitter ->
            val adminsReference =
                db.child(groupId).child(getMembersNode()).child(getAdminsNode())
            val adminsListener = object : ChildEventListener {
                override fun onChildAdded(dataSnapShot: DataSnapshot, previousChildName: String?) {
                    Log.d(tag, dataSnapShot.key.toString())
                    // Every admin key is emitted; the take() limit that loadChat applies ends the
                    // stream.
                    dataSnapShot.key?.let { emitter.onNext(AdminId(it)) }
                }

                override fun onChildChanged(dataSnapShot: DataSnapshot, previousChildName: String?) {
                }

                override fun onChildMoved(dataSnapShot: DataSnapshot, previousChildName: String?) {
                }

                override fun onChildRemoved(dataSnapShot: DataSnapshot) {
                }

                override fun onCancelled(databaseError: DatabaseError) {
                }
            }
            firebaseHelper.addChildListener(adminsReference, adminsListener)
            emitter.setCancellable { adminsReference.removeEventListener(adminsListener) }
        }
    }

    /**
     * childCountEventListener reports the childrenCount of a last-50 query, so the count sent to
     * messageCountListener is at most 50. A group with 120 messages reports 50.
     */
    fun observeMessageCount(groupId: String, _firebaseListener: FirebaseListener<Long>) {
        messageCountListener = _firebaseListener

        messagesQuery = db.child(groupId).child(messagesNode).limitToLast(50)
        messagesQuery?.let { query ->
            firebaseHelper.addValueListener(query, getChildCountEventListener())
        }
    }

    /**
     * Detaches the shared listener from the query saved by observeMessageCount. Before that method
     * has run, this does nothing.
     */
    fun removeMessagesListener() {
        messagesQuery?.let { query ->
            firebaseHelper.removeValueListener(query, getChildCountEventListener())
        }
    }

    /** Disposes the id and message streams that loadChat started. */
    fun clearChat() = chatDisposables.clear()

    /**
     * Detaches messageCountEventListener from the query saved by observeUserCount. Before that
     * method has run, this does nothing.
     */
    fun removeChildCountListener() {
        childCountQuery?.let { query ->
            firebaseHelper.removeValueListener(query, getMessageCountEventListener())
        }
    }

    fun observeMutedUsers(groupId: String): Observable<MutedUser> {
        return Observable.create { emitter ->
            subscribeMutedUsers(
                groupId,
                emitter
            )
        }
    }

    /**
     * Each child event of <groupId>/muted-users becomes a MutedUser built from the key and tagged
     * with the event name. Null or empty keys are skipped, because TextUtils.isEmpty is true for
     * both.
     */
    private fun subscribeMutedUsers(groupId: String, emitter: ObservableEmitter<MutedUser>) {
        val usersReference = db.child(groupId).child(getMutedUsersNode())
        val childListener = object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val key = dataSnapshot.key
                if (!TextUtils.isEmpty(key)) {
                    val user = MutedUser(key).also {
                        it.operation = "added"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val key = dataSnapshot.key
                if (!TextUtils.isEmpty(key)) {
                    val user = MutedUser(key).also {
                        it.operation = "changed"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val key = dataSnapshot.key
                if (!TextUtils.isEmpty(key)) {
                    val user = MutedUser(key).also {
                        it.operation = "moved"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                val key = dataSnapshot.key
                if (!TextUtils.isEmpty(key)) {
                    val user = MutedUser(key).also {
                        it.operation = "removed"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                emitter.onError(Throwable(databaseError.message))
            }
        }
        firebaseHelper.addChildListener(usersReference, childListener)
    }


    fun observeGlobalBannedUsers(): Observable<BannedUser> {
        return Observable.create { emitter -> subscribeGlobalBannedUsers(emitter) }
    }

    /**
     * Reads banned-users-global at the database root, and the cast expects each child value to be
     * a Boolean. globalBanned is true for added, changed and moved events and false for removed
     * ones.
     */
    private fun subscribeGlobalBannedUsers(emitter: ObservableEmitter<BannedUser>) {
        val bannedUsersReference = db.child(getGlobalBannedUsersNode())

        val childListener = object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val userId = dataSnapshot.key
                val isBanned = dataSnapshot.value as Boolean
                if (!TextUtils.isEmpty(userId)) {
                    val user = BannedUser(userId, isBanned).also {
                        it.globalBanned = true
                        it.operation = "added"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                val userId = snapshot.key
                val isBanned = snapshot.value as Boolean
                if (!TextUtils.isEmpty(userId)) {
                    val user = BannedUser(userId, isBanned).also {
                        it.globalBanned = true
                        it.operation = "changed"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
                val userId = snapshot.key
                val isBanned = snapshot.value as Boolean
                if (!TextUtils.isEmpty(userId)) {
                    val user = BannedUser(userId, isBanned).also {
                        it.globalBanned = true
                        it.operation = "moved"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                val userId = dataSnapshot.key
                val isBanned = dataSnapshot.value as Boolean
                if (!TextUtils.isEmpty(userId)) {
                    val user = BannedUser(userId, isBanned).also {
                        it.globalBanned = false
                        it.operation = "removed"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                emitter.onError(Throwable(error.message))
            }
        }
        firebaseHelper.addChildListener(bannedUsersReference, childListener)
    }

    fun observeBannedUsers(groupId: String): Observable<BannedUser> {
        return Observable.create { emitter ->
            subscribeBannedUsers(
                groupId,
                emitter
            )
        }
    }

    /**
     * Same mapping as the global list, but on <groupId>/banned-users and without setting
     * globalBanned. In added and moved events the value is cast before the key check; in changed
     * and removed events it is cast after.
     */
    private fun subscribeBannedUsers(groupId: String, emitter: ObservableEmitter<BannedUser>) {
        val bannedUsersReference = db.child(groupId).child(getBannedUsersNode())

        val childListener = object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val userId = dataSnapshot.key
                val isBanned = dataSnapshot.value as Boolean
                if (!TextUtils.isEmpty(userId)) {
                    val user = BannedUser(userId, isBanned).also {
                        it.operation = "added"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val userId = dataSnapshot.key
                if (!TextUtils.isEmpty(userId)) {
                    val isBanned = dataSnapshot.value as Boolean
                    val user = BannedUser(userId, isBanned).also {
                        it.operation = "changed"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val userId = dataSnapshot.key
                val isBanned = dataSnapshot.value as Boolean
                if (!TextUtils.isEmpty(userId)) {
                    val user = BannedUser(userId, isBanned).also {
                        it.operation = "moved"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                val userId = dataSnapshot.key
                if (!TextUtils.isEmpty(userId)) {
                    val isBanned = dataSnapshot.value as Boolean
                    val user = BannedUser(userId, isBanned).also {
                        it.operation = "removed"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                emitter.onError(Throwable(databaseError.message))
            }
        }
        firebaseHelper.addChildListener(bannedUsersReference, childListener)
    }


    fun observeGlobalMutedUsers(): Observable<MutedUser> {
        return Observable.create { emitter -> subscribeGlobalMutedUsers(emitter) }
    }

    /**
     * Same mapping as subscribeMutedUsers, but on muted-users-global at the database root, so it
     * is not tied to a group.
     */
    private fun subscribeGlobalMutedUsers(emitter: ObservableEmitter<MutedUser>) {
        val mutedUsersReference = db.child(getGlobalMutedUsersNode())

        val childListener = object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val key = dataSnapshot.key
                if (!TextUtils.isEmpty(key)) {
                    val user = MutedUser(key).also {
                        it.operation = "added"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val key = dataSnapshot.key
                if (!TextUtils.isEmpty(key)) {
                    val user = MutedUser(key).also {
                        it.operation = "changed"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val key = dataSnapshot.key
                if (!TextUtils.isEmpty(key)) {
                    val user = MutedUser(key).also {
                        it.operation = "moved"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                val key = dataSnapshot.key
                if (!TextUtils.isEmpty(key)) {
                    val user = MutedUser(key).also {
                        it.operation = "removed"
                    }
                    emitter.onNext(user)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                emitter.onError(Throwable(databaseError.message))
            }
        }
        firebaseHelper.addChildListener(mutedUsersReference, childListener)
    }

    fun observePinnedMessages(groupId: String): Observable<PinnedMessage> {
        return Observable.create { emitter -> subscribePinnedMessages(groupId, emitter) }
    }

    /**
     * The child's value, not its key, is read as the pinned message id. Children with a null value
     * are skipped, and the operation records which event produced the item.
     */
    private fun subscribePinnedMessages(
        groupId: String,
        emitter: ObservableEmitter<PinnedMessage>
    ) {
        val pinnedMessagesReference = db.child(groupId).child(getPinnedMessagesNode())

        val childListener = object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val messageId = dataSnapshot.value as String?
                if (messageId != null) {
                    val pinnedMessage = PinnedMessage(messageId).apply {
                        operation = "added"
                    }
                    emitter.onNext(pinnedMessage)
                }
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val messageId = dataSnapshot.value as String?
                if (messageId != null) {
                    val pinnedMessage = PinnedMessage(messageId).apply {
                        operation = "changed"
                    }
                    emitter.onNext(pinnedMessage)
                }
            }

            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val messageId = dataSnapshot.value as String?
                if (messageId != null) {
                    val pinnedMessage = PinnedMessage(messageId).apply {
                        operation = "moved"
                    }
                    emitter.onNext(pinnedMessage)
                }
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                val messageId = dataSnapshot.value as String?
                if (messageId != null) {
                    val pinnedMessage = PinnedMessage(messageId).apply {
                        operation = "removed"
                    }
                    emitter.onNext(pinnedMessage)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                emitter.onError(Throwable(databaseError.message))
            }
        }
        firebaseHelper.addChildListener(pinnedMessagesReference, childListener)
    }

    fun getGroupInfo(groupId: String): Single<GroupInfo> {
        return Single.create { emitter ->
            fetchGroupInfo(groupId, emitter)
        }
    }

    fun observeGroupStatus(groupId: String): Observable<Any> {
        return Observable.create<Any> { emitter ->
            subscribeGroupStatus(groupId, emitter)
        }
    }

    /**
     * Emits only changes to existing children under info/status, read as Int. Additions are
     * ignored, including the children present when the listener attaches. A changed value that
     * can't be read as Int ends the stream with an error.
     */
    private fun subscribeGroupStatus(groupId: String, emitter: ObservableEmitter<Any>) {
        val infoReference = db.child(groupId).child(getInfoNode()).child(getStatusNode())
        firebaseHelper.addChildListener(infoReference, object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                Log.d(tag, "getGroupStatus:onDataChange")
                snapshot.getValue(Int::class.java)?.let { status ->
                    emitter.onNext(status)
                } ?: emitter.onError(Throwable("group info is null"))
            }

            override fun onChildRemoved(snapshot: DataSnapshot) {
            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onCancelled(error: DatabaseError) {
            }

        })
    }


    /**
     * One-shot read of <groupId>/info. It succeeds with the GroupInfo, or fails when the node is
     * absent, can't be read, or the read is cancelled.
     */
    private fun fetchGroupInfo(groupId: String, emitter: SingleEmitter<GroupInfo>) {
        val infoReference = db.child(groupId).child(getInfoNode())

        infoReference
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    Log.d(tag, "getGroupStatus:onDataChange")
                    dataSnapshot.getValue(GroupInfo::class.java)?.let { groupInfo ->
                        emitter.onSuccess(groupInfo)
                    } ?: emitter.onError(Throwable("group info is null"))
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    Log.d(tag, "getGroupStatus:onCancelled")
                    emitter.onError(Throwable(databaseError.message))
                }
            })
    }

    fun addUserToGroup(groupId: String, userId: String): Single<Any> {
        return Single.create<Any> { emitter -> putUserInGroup(groupId, userId, emitter) }
    }

    /**
     * Writes an empty string under members/users/<userId>; observeUsers picks up the new key.
     */
    private fun putUserInGroup(groupId: String, userId: String, emitter: SingleEmitter<Any>) {
        db
            .child(groupId)
            .child(getMembersNode())
            .child(getUsersNode())
            .child(userId)
            .setValue("")
            .addOnCompleteListener { emitter.onTaskComplete(it) }
    }

    /**
     * Succeeds with the Task object itself rather than a domain value. On failure it passes the
     * task's exception on.
     */
    private fun SingleEmitter<Any>.onTaskComplete(it: Task<Void>) {
        if (it.isSuccessful) {
            onSuccess(it)
        } else {
            onError(it.exception as Throwable)
        }
    }

    /**
     * Clears the previous streams first, so a reload does not leave an earlier message listener
     * running. onAddComplete runs only after usersCount user keys and adminsCount admin keys have
     * arrived.
     */
    fun loadChat(
        groupId: String,
        usersCount: Int,
        adminsCount: Int,
        size: Long,
        firebaseListener: FirebaseListener<List<Chat>>
    ) {
        chatDisposables.clear()
        val users = observeUsers(groupId)?.take(usersCount.toLong())
        val admins = observeAdminsList(groupId)?.take(adminsCount.toLong())
        // merge subscribes to users and admins together; the users stream ends only through
        // take(usersCount), and with usersCount 0 it ends at once.
        Observable.merge(users, admins)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { addIdToList(it) },
                { onAddError(it) },
                { onAddComplete() }
            ).also { chatDisposables.add(it) }
        loadMessages(groupId, size, firebaseListener)
    }

    /**
     * map runs on the io thread set in createMessageObservable, so the blocking member lookup in
     * checkMemberOnMessage stays off the main thread. observeOn then moves delivery to the main
     * thread, where onNewMessage sets LiveData values.
     */
    private fun loadMessages(groupId: String, size: Long, firebaseListener: FirebaseListener<List<Chat>>) {
        createMessageObservable(groupId, size, firebaseListener)
            .map { checkMemberOnMessage(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { chat ->
                    onNewMessage(chat)
                },
                { error ->
                    onMessagesError(
                        error
                    )
                },
                { onMessagesComplete() }
            ).also { chatDisposables.add(it) }
    }

    /**
     * Finds the emoji whose id equals emoID and copies its url onto the message. With no match, or
     * before emojis are loaded, emojiUrl keeps its current value.
     */
    private fun setEmojiForChat(message: Chat?) {
        if (message?.emoID != null && emojis?.firstOrNull { it.id == message.emoID } != null) {
            message.emojiUrl = emojis?.firstOrNull { it.id == message.emoID }?.url
        }
    }

    /**
     * Only added, removed and changed chats reach the LiveData; moved chats and non-Chat items are
     * dropped. setValue is allowed only on the main thread, which the observeOn in loadMessages
     * provides.
     */
    private fun onNewMessage(it: Any) {
        (it as? Chat)?.let { chat ->
            when (chat.operation) {
                "added", "removed", "changed" -> {
                    Log.d(tag, "new message: $it")
                    getChatLiveData().value = chat
                }
            }
        }
    }

    /**
     * An error ends the message stream and is only logged; nothing restarts it.
     */
    private fun onMessagesError(e: Throwable) {
        Log.d(tag, "getMessages: error")
    }

    private fun onMessagesComplete() {
        Log.d(tag, "getMessages: complete")
    }

    /**
     * For a Chat whose sender is not yet in the members map and whose operation is added, fetches
     * that sender with a blocking call and stores the result. Known senders and other operations
     * pass straight through. Errors are printed, and the item is returned unchanged in every case.
     */
    private fun checkMemberOnMessage(it: Any): Any {
        if (it is Chat
        ) {
            if (!getMembersMap().containsKey(it.userId)) {
                try {
                    val operation = it.operation
                    var memberResponse: MembersResponse? = null
                    if (operation.equals("added")) {
                        val membersResponseSingle = fetchMembersForChat(it)
                        if (membersResponseSingle != null) {
                            memberResponse = membersResponseSingle.blockingGet()
                        }
                        if (memberResponse != null) {
                            addMembers(memberResponse)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return it
    }

    /**
     * Synchronized because setInfo and checkMemberOnMessage may call it from different threads.
     * Null entries are skipped, and a repeated id replaces the earlier Member.
     */
    @Synchronized
    fun addMembers(membersResponse: MembersResponse) {
        for (item in membersResponse.data) {
            if (item != null) {
                members[item.id] = item
            }
        }
    }

    /**
     * Puts the sender in the user list for role participant (exact match) or in the admin list for
     * admin in any letter case. Any other role, or no role, still issues a call with both lists
     * empty. Returns null if building the call throws.
     */
    fun fetchMembersForChat(chat: Chat): Single<MembersResponse>? {
        try {
            val role = chat.role
            var userIds = ArrayList<UserId>()
            var adminIds = ArrayList<AdminId>()
            val membersResponseSingle: Single<MembersResponse>
            if (role != null) {
                when {
                    role == "participant" -> {
                        userIds = arrayListOf(UserId(chat.userId))
                    }
                    role.equals("admin", ignoreCase = true) -> {
                        adminIds = arrayListOf(AdminId(chat.userId))
                    }
                }
            }
            membersResponseSingle = fetchMembers(
                userIds = userIds,
                adminIds = adminIds
            )

            return membersResponseSingle
        } catch (ex: Exception) {
            return null
        }
    }

    /**
     * Replaces the local blocked list with the repository's result. A null result leaves
     * blockedStudents null, so no message is filtered.
     */
    suspend fun getBlockedUsers() {
        setBlockedStudents(getBlockedUserRepo().getBlockedUsers()?.toMutableList())
    }

    /**
     * On success the user is also added to the local list, which is created if needed.
     * processChildAdded then drops that sender's later messages without a reload.
     */
    suspend fun blockUser(userId: String): Boolean {
        val result = getBlockedUserRepo().blockUser(userId)
        if (result) {
            if (getBlockedStudents() == null) {
                setBlockedStudents(ArrayList())
            }
            getBlockedStudents()?.add(Student(userId))
        }
        return result
    }

    /**
     * Returns what StudentsRepo.unlockUser returns for this user.
     */
    suspend fun isBlockedUserRemote(userId: String): Boolean {
        return getBlockedUserRepo().unlockUser(userId)
    }


    /**
     * Caches the list for setEmojiForChat before returning it. Messages that arrive before this
     * call get no emoji url.
     */
    suspend fun getEmojiList(): List<Emoji>? {
        setEmojis(getEmojiRepo().getEmojis())
        return getEmojis()
    }

    /**
     * Searches only the ids collected by loadChat's admin stream, so it returns false for every
     * user until those ids arrive.
     */
    fun isAdmin(userId: String): Boolean {
        var isAdmin = false
        adminIds.forEach {
            if (userId == it.id) {
                return true
            }
        }
        return isAdmin
    }

    /**
     * Both tooltip methods pass straight through to MySharedPreferences.
     */
    fun setSavedFlag(setData: Boolean) {
        MySharedPreferences.setChatDoubtTooltip(setData)
    }

    fun getPrefsFlag(): Boolean? {
        return MySharedPreferences.isChatDoubtTooltipShown()
    }

    fun loadCurrentUserId(): String {
        return MySharedPreferences.getUserId()
    }

    /**
     * Must run before any method that builds a database path, since every path starts from db.
     */
    fun initDatabase() {
        db = TBFirebaseUtil.getDatabaseReference()
    }

    private fun initService() {
        service = retrofit.create(ChatReplayService::class.java)
    }

    fun getPinnedMessagesNode(): String {
        return pinnedMessagesNode
    }

    fun getUsersNode(): String {
        return usersNode
    }

    fun getAdminsNode(): String {
        return adminsNode
    }

    fun getChatLiveData(): MutableLiveData<Any> {
        return chatLiveData
    }

    fun getMessagesNode(): String {
        return messagesNode
    }

    fun getCurrentUserId(): String {
        return currentUserId
    }

    fun getBlockedStudents(): MutableList<Student>? {
        return blockedStudents
    }
    /**
     * Replaces the list that processChildAdded checks. Passing null stops blocking for later
     * messages.
     */
    fun setBlockedStudents(students: MutableList<Student>?) {
        blockedStudents = students
    }
    fun getEmojiRepo(): EmojiRepo {
        return emojiRepo
    }
    /**
     * Returns the one shared instance, so the add in observeMessageCount and the remove in
     * removeMessagesListener act on the same object.
     */
    fun getChildCountEventListener(): ValueEventListener {
        return childCountEventListener
    }

    /**
     * Sends messageCountListener the number of children in the snapshot, not a stored value. Only
     * observeMessageCount attaches it.
     */
    private val childCountEventListener = object : ValueEventListener {
        override fun onCancelled(error: DatabaseError) {
            Log.d("MSG_COUNT_ERROR", error.details)
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            Log.d("CHILD_COUNT", snapshot.childrenCount.toString())
            val count = snapshot.childrenCount
            getMessageCountListener()?.onData(count)
        }
    }

    /**
     * groupInfoEventListener reads this when each event arrives.
     */
    fun getGroupInfoListener(): FirebaseListener<GroupInfo>? {
        return groupInfoListener
    }

    fun getMessageCountListener(): FirebaseListener<Long>? {
        return messageCountListener
    }

    fun getChildCountListener(): FirebaseListener<Long>? {
        return childCountListener
    }

    /**
     * Shared instance used by observeUserCount to attach and by removeChildCountListener to
     * detach.
     */
    fun getMessageCountEventListener(): ValueEventListener {
        return messageCountEventListener
    }

    fun getTag(): String {
        return tag
    }

    fun getInfoNode(): String {
        return infoNode
    }

    fun getStatusNode(): String {
        return statusNode
    }

    fun getEmojis(): List<Emoji>? {
        return emojis
    }

    fun setEmojis(emojis: List<Emoji>?) {
        this.emojis = emojis
    }

    fun getGlobalBannedUsersNode(): String {
        return globalBannedUsersNode
    }

    fun getBannedUsersNode(): String {
        return bannedUsersNode
    }

    fun getGlobalMutedUsersNode(): String {
        return globalMutedUsersNode
    }

    fun getMutedUsersNode(): String {
        return mutedUsersNode
    }

    fun getBlockedUserRepo(): StudentsRepo {
        return blockedUserRepo
    }

    fun getReportRepo(): ReportRepo {
        return reportRepo
    }

    fun getMembersNode(): String {
        return membersNode
    }
    /**
     * reportChat uses this node for the admin report path messages/<key>/reports/<userID>.
     */
    fun getReportsNode(): String {
        return reportsNode
    }

}

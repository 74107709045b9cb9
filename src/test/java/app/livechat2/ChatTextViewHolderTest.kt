/*
 * Binds two admin chat messages into one reused LiveChatAdapter row and checks the sender name
 * shown before each message's text. The sender ids are resolved through the members map of
 * ChatsRepo, which holds only u1.
 */
package app.livechat2

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.livechat.LiveChatAdapter
import chat.replay.ChatItemClickListener
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.ixbeVex.firebase.Chat
import com.dornerio.tbapp.models.ixbeVex.model.Member
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.ChatsRepo
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** An admin's message in the live chat: the sender's name, or "Admin" when the sender is not among the class's members, then the text. */
@RunWith(RobolectricTestRunner::class)
class ChatTextViewHolderTest {

    @Test
    fun aReusedRowShowsTheMessageOfASenderWhoIsNotAMember() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup so the activity and the rows inflated in it use the app
        // theme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
        val chatsRepo = ChatsRepo(MutableLiveData())
        // The map holds u1 only, so u9, the sender of the second message, is not a member.
        chatsRepo.getMembersMap()["u1"] = Member().apply { id = "u1"; name = "Ravi" }
        val adapter = LiveChatAdapter(chatsRepo, object : ChatItemClickListener {})
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        adapter.submitList(listOf(
            Chat(text = "Class starts now", userId = "u1", role = "admin"),
            Chat(text = "Notes are in the description", userId = "u9", role = "admin")
        ))

        // The row is created and bound by hand instead of through layout, so the same holder can
        // be bound twice.
        val row = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(row, 0)
        assertEquals("Ravi Class starts now", row.itemView.findViewById<TextView>(R.id.chatTV).text.toString())
        // the same row, reused for the next message
        adapter.bindViewHolder(row, 1)
        // Binding the second message into the same row must replace Ravi with Admin.
        assertEquals("Admin Notes are in the description", row.itemView.findViewById<TextView>(R.id.chatTV).text.toString())
        // Tears the activity down, since this test built it.
        controller.pause().stop().destroy()
    }
}

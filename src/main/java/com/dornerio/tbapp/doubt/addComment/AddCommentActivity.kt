package com.dornerio.tbapp.doubt.addComment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import app.doubt.addcomment.AddCommentViewModel
import app.doubt.addcomment.AddCommentViewModelFactory
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import comments.AddCommentEvent
import de.greenrobot.event.EventBus
import events.PostCommentEvent

/** Writes a comment on an answer: the text goes to the view model's draft, Post sends it. */
class AddCommentActivity : BaseActivity() {

    companion object {
        fun start(context: Context, bundle: AddCommentBundle) {
            context.startActivity(Intent(context, AddCommentActivity::class.java).putExtra("add_comment_bundle", bundle))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doubt_reply_activity)
        val bundle = intent.getParcelableExtra<AddCommentBundle>("add_comment_bundle") ?: return finish()
        val viewModel = ViewModelProvider(this, AddCommentViewModelFactory()).get(AddCommentViewModel::class.java)
        val post = findViewById<Button>(R.id.reply_post)
        post.isEnabled = false
        viewModel.postEnabled.observe(this) { post.isEnabled = it }
        // The view model hears the text on the bus, as the draft rows send it.
        findViewById<EditText>(R.id.reply_text).doAfterTextChanged {
            EventBus.getDefault().post(AddCommentEvent("on_text_change", it.toString()))
        }
        post.setOnClickListener { viewModel.postComment(bundle.answerId, this) }
        EventBus.getDefault().register(this)
        viewModel.getAddComment(bundle.doubtId, bundle.answerId, true)
    }

    /** The view model posts this once the comment is saved. */
    fun onEventMainThread(event: PostCommentEvent) {
        if (event.type == "post_comment") finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

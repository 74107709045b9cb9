/*
 * Starts from the DoubtBundle in the "doubt_bundle" extra and loads that doubt's draft through the
 * view model. Typed text travels over the default EventBus rather than by a direct call, the Post
 * button follows imageUploaded, and a true answerPosted closes the screen.
 */
package com.dornerio.tbapp.doubt.answerDoubt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import app.doubt.answer.AddAnswerViewModel
import app.doubt.answer.AddAnswerViewModelFactory
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import comments.AddCommentEvent
import de.greenrobot.event.EventBus

/** Writes an answer to a doubt: the text goes to the view model's draft, Post sends it. */
class AddAnswerActivity : BaseActivity() {

    companion object {
        fun start(context: Context, doubtBundle: DoubtBundle) {
            context.startActivity(Intent(context, AddAnswerActivity::class.java).putExtra("doubt_bundle", doubtBundle))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doubt_reply_activity)
        // With no bundle the screen closes before any view model or listener is created; `return
        // finish()` returns Unit from onCreate.
        val bundle = intent.getParcelableExtra<DoubtBundle>("doubt_bundle") ?: return finish()
        val viewModel = ViewModelProvider(this, AddAnswerViewModelFactory()).get(AddAnswerViewModel::class.java)
        val post = findViewById<Button>(R.id.reply_post)
        // Post stays off until the view model first reports the draft state, so an empty draft
        // can't be sent.
        post.isEnabled = false
        // imageUploaded carries whether the draft has any text or image.
        viewModel.imageUploaded.observe(this) { post.isEnabled = it }
        viewModel.answerPosted.observe(this) { if (it) finish() }
        findViewById<EditText>(R.id.reply_text).doAfterTextChanged {
            // The text reaches the view model only as an AddCommentEvent of type on_text_change on
            // the default bus; nothing here calls the view model directly.
            EventBus.getDefault().post(AddCommentEvent("on_text_change", it.toString()))
        }
        post.setOnClickListener { viewModel.postAnswer(bundle.doubtId, false, this) }
        // The draft is fetched after the observers are attached, so the state it loads reaches the
        // Post button and the finish check.
        viewModel.fetchAnswer(bundle.doubtId, false)
    }
}

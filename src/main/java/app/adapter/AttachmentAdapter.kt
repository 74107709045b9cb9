/*
 * Maps each item to one of four layouts by its class, and a Note by whether its type is "image".
 * getItemViewType and onBindViewHolder use the same test, so each bind finds the views it expects.
 * Text notes are edited in place: the watcher writes into the Note object itself, and the note is
 * saved through NotesRepository when the box loses focus or Next is pressed. Requests to add, drop
 * or download rows go out as EventBus events, and the list then changes only when a new one is
 * submitted. Deleting a screenshot goes through RemoveTargetDialog.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.common.dialog.removeTarget.RemoveDialogParams
import com.dornerio.tbapp.models.courseVideo.notes.models.AddNotesClickedEvent
import com.dornerio.tbapp.models.courseVideo.notes.models.AddNotesItem
import com.dornerio.tbapp.models.courseVideo.notes.models.DownloadNotes
import com.dornerio.tbapp.models.courseVideo.notes.models.DownloadNotesEvent
import com.dornerio.tbapp.models.courseVideo.notes.models.NotesChangedEvent
import com.dornerio.tbapp.models.courseVideo.notes.models.entities.Note
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.repo.repositories.NotesRepository
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import removetarget.RemoveTargetDialog

/**
 * The rows of a video's notes: text notes (edited in place and saved for [moduleId]), screenshots,
 * the "add note" row and the "download notes" row. Inserting and removing rows goes through
 * EventBus to the notes screen, which owns the list.
 */
class AttachmentAdapter(
    private val context: Context,
    private val activity: FragmentActivity,
    private val moduleId: String
) : ListAdapter<Any, RecyclerView.ViewHolder>(Diff) {

    /**
     * Created on the first save, so a list that is only viewed never builds a repository.
     */
    private val repository by lazy { NotesRepository() }

    /**
     * Any item that is neither a Note nor DownloadNotes, AddNotesItem included, gets the add
     * layout.
     */
    override fun getItemViewType(position: Int) = when (val item = getItem(position)) {
        is Note -> if (item.type == "image") TYPE_IMAGE else TYPE_TEXT
        is DownloadNotes -> TYPE_DOWNLOAD
        else -> TYPE_ADD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            TYPE_TEXT -> R.layout.video_notes_item
            TYPE_IMAGE -> R.layout.video_notes_screenshot_item
            TYPE_DOWNLOAD -> R.layout.video_notes_download_notes_item
            else -> R.layout.video_notes_add_notes_item
        }
        // A bare holder: each bind looks its views up by id.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = getItem(position)) {
            is Note -> if (item.type == "image") bindImage(view, item) else bindText(view, item)
            is DownloadNotes -> view.findViewById<TextView>(R.id.download_notes_tv).apply {
                text = item.title
                setOnClickListener { EventBus.getDefault().post(DownloadNotesEvent()) }
            }
            is AddNotesItem -> view.findViewById<View>(R.id.add_notes_tv).setOnClickListener {
                // The position is read when tapped, not when bound, so it is still right after
                // rows move; NO_POSITION during a pending layout sends nothing.
                val index = holder.bindingAdapterPosition
                if (index != RecyclerView.NO_POSITION)
                    // Asks for insertion one above the add row, never below 0: with the add row at
                    // 4 the event carries 3, and at 0 it carries 0.
                    EventBus.getDefault().post(AddNotesClickedEvent().apply { this.position = (index - 1).coerceAtLeast(0) })
            }
        }
    }

    /** "new_note_$" marks a blank placeholder: shown empty, saved once text is typed. */
    @SuppressLint("SetTextI18n")
    private fun bindText(view: View, note: Note) {
        view.findViewById<TextView>(R.id.note_time_tv).text = note.timeStamp
        val editText = view.findViewById<EditText>(R.id.note_et)
        (editText.tag as? android.text.TextWatcher)?.let { editText.removeTextChangedListener(it) }
        // The placeholder shows as an empty box; the first keystroke replaces note.text, which
        // ends its placeholder status.
        editText.setText(if (note.text == PLACEHOLDER) "" else note.text)
        // Edits go straight into the shared Note, so the list item changes without a new list
        // being submitted.
        editText.tag = editText.doAfterTextChanged { note.text = it?.toString().orEmpty() }
        editText.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) save(note) }
        // Only Next saves the note and reports it with false; other actions return false and get
        // the default handling.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_NEXT) return@setOnEditorActionListener false
            save(note)
            EventBus.getDefault().post(NotesChangedEvent(note, false))
            true
        }
        // A long press on an empty box reports the note with true; a box with text returns false
        // and keeps the normal long-press behaviour.
        editText.setOnLongClickListener {
            if (editText.text.isNotEmpty()) return@setOnLongClickListener false
            EventBus.getDefault().post(NotesChangedEvent(note, true))
            true
        }
    }

    private fun bindImage(view: View, note: Note) {
        view.findViewById<TextView>(R.id.note_time_tv).text = note.timeStamp
        val image = view.findViewById<ImageView>(R.id.note_iv)
        // A note without a URL shows the local file at offlineImagePath, or no image when that
        // path is null; otherwise Glide loads the URL.
        if (note.imageUrl.isNullOrBlank()) image.setImageBitmap(note.offlineImagePath?.let { BitmapFactory.decodeFile(it) })
        else Glide.with(context).load(note.imageUrl).into(image)
        view.findViewById<View>(R.id.note_delete_tv).setOnClickListener {
            // Removal is passed to the dialog with the note's id and URL and the note-target flag
            // set; the adapter does not drop the row itself.
            RemoveTargetDialog.newInstance(
                RemoveDialogParams(
                    "", "", null, "CourseVideo", "CourseVideo", true, false, note.noteId, note.imageUrl.orEmpty(),
                    isExamTarget = false, isNoteTarget = true
                )
            ).show(activity.supportFragmentManager, RemoveTargetDialog::class.java.simpleName)
        }
    }

    private fun save(note: Note) {
        // A note still holding the placeholder text is never sent.
        if (note.text == PLACEHOLDER) return
        // Connectivity is checked once, when the save starts, and passed to updateNote as its
        // offline flag.
        val offline = !NetworkUtils.isConnected(context)
        // Runs in the activity's lifecycle scope, so a save still running is cancelled when the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            try {
                repository.updateNote(moduleId, note, offline)
            } catch (ignored: Exception) {
                // kept locally by the next change
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = when {
            // Notes match by noteId. Other rows match any row of the same class, so the add row
            // and the download row keep their identity, and a Note never matches a row of another
            // class.
            oldItem is Note && newItem is Note -> oldItem.noteId == newItem.noteId
            else -> oldItem.javaClass == newItem.javaClass && oldItem !is Note
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }

    private companion object {
        /**
         * Text carried by a new, still blank note until the student types over it.
         */
        const val PLACEHOLDER = "new_note_$"
        /**
         * View type ids; they only need to differ from each other.
         */
        const val TYPE_TEXT = 0
        const val TYPE_IMAGE = 1
        const val TYPE_ADD = 2
        const val TYPE_DOWNLOAD = 3
    }
}

/*
 * Shows a course video's notes in a RecyclerView, where the user can add text and image notes,
 * delete them and export them to a PDF. `onViewCreated` runs `init`, which reads the arguments
 * into `NoteIds` and fields, then sets up the list, adapter, view models and observers, and
 * finally loads notes from the network or from local storage. The working list lives in
 * `viewModel.notes` as a mixed list of `Note` and `AddNotesItem` entries, and `submitNotes` is the
 * single path that stores it and hands a copy to the adapter. EventBus events are received only
 * between `onStart` and `onStop`, and they drive adding, deleting and exporting. When the view
 * model reports an update, a WorkManager job is queued to post the notes.
 */
package app.courseVideo.notes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.courseVideo.fragments.notes.PostModuleNotesWorker
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.courseVideo.notes.models.AddNotesClickedEvent
import com.dornerio.tbapp.models.courseVideo.notes.models.AddNotesItem
import com.dornerio.tbapp.models.courseVideo.notes.models.DownloadNotes
import com.dornerio.tbapp.models.courseVideo.notes.models.DownloadNotesEvent
import com.dornerio.tbapp.models.courseVideo.notes.models.NotesChangedEvent
import com.dornerio.tbapp.models.courseVideo.notes.models.entities.Note
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import app.common.ImageLoader
import app.common.KeyboardUtils
import app.common.ToastUtils
import app.common.ViewHelper
import app.download.VideoNotesViewModel
import app.livedata.clicks
import app.viewmodel.CoursePlayerViewModel
import app.viewmodel2.ViewModelFactory
import course.video.CourseVideoViewModel
import course.video.CourseVideoViewModelFactory
import de.greenrobot.event.EventBus
import app.adapter.AttachmentAdapter
import app.adapter.ItemDecorator
import java.util.concurrent.Executors

class NotesFragment : BaseFragment()
{


    private val noteList: MutableList<Note> = mutableListOf()

    /**
     * This single download row is added only to the adapter's copy of the list and is never stored
     * in `viewModel.notes`.
     */
    private val downloadNotesItem = DownloadNotes("Download Notes")
    lateinit var viewModel: VideoNotesViewModel
    lateinit var courseVideoViewModel: CourseVideoViewModel
    lateinit var courseVideoSharedViewModel: CoursePlayerViewModel
    /**
     * This value comes from the `is_from_masterclass` argument and is sent to the worker as
     * `isFromNonCourse`.
     */
    private var isFromMasterclass = false

    /**
     * This is copied from the shared `lastKnownFlag`, which `onSaveInstanceState` sets to true.
     * When it is true, `loadNotes` reads local notes even when the device is online.
     */
    private var isFromBackend = false



    /**
     * Called with each `selectedIndex` value. Zero removes the bottom margin only if one was set
     * earlier. Any other value sets the margin to that value minus 90dp and scrolls by 90dp so the
     * last notes stay visible. For example, 300px at density 2 (90dp = 180px) gives a 120px
     * margin.
     */
    private fun updateNotesMargin(noteMargin: Int) {

        if (noteMargin == 0) {
            if (isBottomMarginSet) {
                val params = requireView().findViewById<RecyclerView>(R.id.notes_rv).layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = 0
                isBottomMarginSet = false
            }
        } else {
            val params = requireView().findViewById<RecyclerView>(R.id.notes_rv).layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = noteMargin - ViewHelper.dpToPxSystem(90)
            requireView().findViewById<RecyclerView>(R.id.notes_rv).smoothScrollBy(0, ViewHelper.dpToPxSystem(90))
            isBottomMarginSet = true
        }
        // Changing fields on the existing layout params does not trigger a layout pass, so one is
        // requested here.
        requireView().findViewById<RecyclerView>(R.id.notes_rv).requestLayout()

    }

    /**
     * Tracks whether a margin is applied, so a run of zero values resets the margin only once.
     */
    private var isBottomMarginSet: Boolean = false
    /**
     * Blocks a second export while one is running. It is cleared in the worker's `finally` block,
     * whether the export succeeds or fails.
     */
    var isDownloading:Boolean = false
    /**
     * Draws the PDF on a background thread in this order: logo, class titles, module name, each
     * instructor's photo, name and optional bio, a divider, a heading, then each note. The page is
     * 595 by 842 points, which is A4 at 72 points per inch.
     */
    private fun startNotesDownload() {

        // apply portrait dimensions
        val helper = ChapterCardMapper(resources, 595, 842, 30, 40)
        val courseName = courseVideoSharedViewModel.courseModuleDetails?.entity?.name
        // This is set before the guard, so a rejected second request still overwrites the name. A
        // null course name produces the literal text "null" in the file name.
        downloadFileName = "${courseName}_notes.pdf"
        // A new single-thread executor is created for each call. The `shutdown` call below lets
        // the queued task finish and then releases the thread.
        val executor = Executors.newSingleThreadExecutor()
        // The background task uses this handler to post the failure toast to the main thread.
        val handler = Handler(Looper.getMainLooper())

        if(!isDownloading) {
            isDownloading = true
            ToastUtils.show(context, "Downloading Notes")
            executor.execute {
                try {


                    // PREPARE NOTES LAYOUT
                    helper.startPage()
                    helper.drawLogo(R.drawable.ic_splash_tb_logo, 30, 40F, 110, 25)
                    courseVideoSharedViewModel.courseModuleDetails?.basicClassInfo?.titles?.let {
                        helper.drawText(
                            it,
                            0F,
                            60F,
                            Color.GRAY,
                            false
                        )
                    }
                    courseVideoSharedViewModel.courseModuleDetails?.entity?.name?.let {
                        helper.drawText(
                            it,
                            0F,
                            20F,
                            Color.BLACK,
                            false
                        )
                    }
                    courseVideoSharedViewModel.courseModuleDetails?.entity?.instructors?.forEach {
                        helper.drawBitmap(
                            helper.loadBitmap(it.photo),
                            0F,
                            60F,
                            50,
                            50,
                            false,
                            false
                        )
                        helper.drawText(
                            "${it.name}",
                            70F,
                            20F,
                            Color.BLACK,
                            false
                        )
                        if (it.shortBio != null)
                            helper.drawText(
                                "${it.shortBio}",
                                0F,
                                30F,
                                Color.GRAY,
                                false
                            )
                    }
                    // The divider is 595 − 100 = 495 points wide.
                    helper.drawLine(-70F, 30F, 595 - 100, 1, Color.parseColor("#646f79"))
                    helper.drawText(
                        "Your Notes",
                        0F,
                        30F,
                        Color.BLACK,
                        false
                    )
                    // Only `Note` entries are drawn. Text placeholders ("new_note_$") are skipped,
                    // and a text note with null text ends just that iteration of the lambda.
                    viewModel.notes.forEach {
                        if (it is Note)
                            {
                                if(it.type == "text")
                                {
                                    if(it.text != "new_note_$") {
                                        helper.drawText(
                                            it.text ?: return@forEach,
                                            0F,
                                            30F,
                                            Color.BLACK,
                                            true
                                        )
                                    }
                                }
                                else if(it.type == "image")
                                {

                                    // A remote image URL is preferred. A blank URL falls back to
                                    // the locally saved file path.
                                    val bitMap = if (it.imageUrl.isNullOrBlank()) {
                                        helper.loadOfflineBitmap(it.offlineImagePath)
                                    } else {
                                        helper.loadBitmap(it.imageUrl)
                                    }

                                    bitMap?.let { bitmap ->
                                        val aspectRatio = bitmap.height.toFloat() / bitmap.width
                                        val availableWidth = 595 - 60
                                        val scaledHeight = (availableWidth * aspectRatio).toInt()

                                        helper.drawBitmap(
                                            bitmap,
                                            0F,
                                            30F,
                                            availableWidth,
                                            scaledHeight,
                                            false,
                                            true
                                        )
                                    }
                                }



                        }
                    }

                    // save the document
                    context?.let { ctx -> helper.saveDocument(ctx, downloadFileName) }
                }
                catch (e: Exception) {
                    handler.post { ToastUtils.show(context, "Failed to download notes") }
                    // If the exception has no message, `return@execute` skips the log call. The
                    // `finally` block still runs.
                    Log.e("DownloadUtil", e.message?: return@execute)
                } finally {
                    isDownloading = false
                }
            }
            executor.shutdown()
        }
        else
        {
            ToastUtils.show(context, "Already Downloading...")
        }
    }





    /**
     * This field is readable from outside the class, but only `startNotesDownload` assigns it.
     */
    var  downloadFileName = ""
        private set


    private var lessonId: String = ""

    private var parentId = ""
    private var parentType = ""
    private lateinit var adapter: AttachmentAdapter
    private lateinit var itemDecorator: ItemDecorator

    /**
     * Removes the entry at the index equal to `noteId`, so it relies on `noteId` matching the
     * note's list position. If the first note was deleted and no notes remain, the list is cleared
     * and the empty state is shown. Otherwise the remaining notes are numbered 0, 1, 2… counting
     * only `Note` entries, and an `AddNotesItem` is appended when the list ends in a note.
     */
    private fun removeNote(deletedNote: Note)
    {
        val currentSubmitList: MutableList<Any> = viewModel.notes.toMutableList()

        currentSubmitList.removeAt(deletedNote.noteId)

        // case when last note of empty list.
        if(deletedNote.noteId == 0 && currentSubmitList.none { it is Note })
        {
            viewModel.notes.clear()
            currentSubmitList.clear()
            showEmptyState()
        }
        else {
            var id = 0
            currentSubmitList.forEach {
                if (it is Note) {
                    it.noteId = id
                    id += 1
                }
            }

            if(currentSubmitList[currentSubmitList.size-1] is Note)
                currentSubmitList.add(AddNotesItem())
        }

        submitNotes(currentSubmitList)

        // The delete is passed to the view model with an offline flag that is true when there is
        // no network connection.
        viewModel.deleteNote(NoteIds.getModuleId(), deletedNote, !NetworkUtils.isConnected(context = requireContext()))

    }


    /**
     * Builds a text placeholder marked "new_note_$", stamped with the player's elapsed time. For
     * example, 125000 ms becomes 125 s, which formats as "02:05". A null elapsed time gives
     * "00:00".
     */
    private fun createNewNote(id: Int): Note
    {
        val elapsed = (courseVideoSharedViewModel.elapsedTime.value ?: 0L) / 1000
        return Note(id, "text", "", "", "new_note_$", android.text.format.DateUtils.formatElapsedTime(elapsed), "")
    }

    private fun showNotesList()
    {
        setAddNoteClickListener()
        requireView().findViewById<RecyclerView>(R.id.notes_rv).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.no_notes_item).visibility = View.GONE
    }



    /**
     * The add-note button always creates a placeholder with id 0 and makes the list visible.
     */
    private fun setAddNoteClickListener()
    {
            requireView().findViewById<TextView>(R.id.add_note_tv).setOnClickListener {
                addNote(createNewNote(0))
                requireView().findViewById<RecyclerView>(R.id.notes_rv).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.no_notes_item).visibility = View.GONE
            }
    }
    /**
     * The module and course ids go into `NoteIds`; the other values go into fields. Wrapping the
     * values in string templates turns a null argument into the text "null".
     */
    private fun readArguments() {
        arguments?.let {
            if (it.containsKey("moduleId")) {
                NoteIds.setModuleId("${it.getString("moduleId")}")
            }
            if (it.containsKey("courseId")) {
                NoteIds.setCourseId("${it.getString("courseId")}")
            }
            if (it.containsKey("is_from_masterclass")) {
                isFromMasterclass = it.getBoolean("is_from_masterclass")
            }
            if (it.containsKey("parent_id")) {
                parentId = "${it.getString("parent_id")}"
            }
            if (it.containsKey("parent_type")) {
                parentType = "${it.getString("parent_type")}"
            }
            if (it.containsKey("lesson_id")) {
                lessonId = "${it.getString("lesson_id")}"
            }
        }
    }

    /**
     * Notes are fetched from the network only when the device is online and the screen was not
     * restored from saved state. Otherwise the locally stored notes are loaded.
     */
    private fun loadNotes() {
        if (NetworkUtils.isConnected(context = requireContext()) && !isFromBackend) {
            viewModel.fetchUserModuleNotes(NoteIds.getModuleId())
        } else {
            // load locally stored notes
            viewModel.loadOfflineModuleNotes(NoteIds.getModuleId())
        }
    }

    /**
     * Queues a one-time upload job that receives the module, product, parent and lesson
     * identifiers and the masterclass flag.
     */
    private fun enqueuePostModuleNotesWorker() {

        val request = OneTimeWorkRequest.Builder(PostModuleNotesWorker::class.java)
        val data = Data.Builder()
            .putString("moduleId", NoteIds.getModuleId())
            .putString("productId", NoteIds.getProductId())
            .putString("parentId", parentId)
            .putBoolean("isFromNonCourse", isFromMasterclass)
            .putString("parentType", parentType)
            .putString("lessonId", lessonId)
            .build()
        request.setInputData(data)
        WorkManager.getInstance(requireContext()).enqueue(request.build())
    }


    private fun handleNotesResult(result: RequestResult<Any>) {
        when (result) {
            is RequestResult.Loading -> {


            }
            is RequestResult.Success<*> -> handleNotesSuccess(result)
            is RequestResult.Error -> handleNotesError()
        }
    }

    /**
     * A failed load while online shows the empty state. While offline, it falls back to the
     * locally stored notes.
     */
    private fun handleNotesError() {
        if (NetworkUtils.isConnected(requireContext())) {
            showEmptyState()
        } else {
            viewModel.loadOfflineModuleNotes(NoteIds.getModuleId())
        }
    }

    private fun handleNotesSuccess(result: RequestResult.Success<*>) {
        // The data is cast without a type check to a mutable list. A null or empty list leads to
        // the empty state.
        val notes = result.data as MutableList<Any>?

        if (notes == null || notes.isEmpty()) {
            showEmptyState()
        } else {
            requireView().findViewById<RecyclerView>(R.id.notes_rv).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.no_notes_item).visibility = View.GONE
            submitNotes(notes)
        }
    }

    private fun handleNotesSuccessState(success: RequestResult.Success<*>)
    {

    }


    /**
     * A `Note` signal is added to the list. Any other value is cast to `String` and shown as a
     * message, but only while the fragment is not resumed.
     */
    private fun handleNoteChange(event: Any)
    {
        when (event)
        {
            is Note -> {
                addNote(event)
            }
            else -> {
                if(!isResumed)
                {
                    Common.showMessage(requireContext(), event as String)
                }
            }
        }
    }

    /**
     * Every branch here ends without any effect, because the success handler has an empty body.
     */
    private fun handleNotesLoadState(result: RequestResult<Any>) {
        when (result) {
            is RequestResult.Loading -> {
            }
            is RequestResult.Success<*> -> handleNotesSuccessState(result)
            is RequestResult.Error -> {
            }
        }
    }


    /**
     * Re-attaches the add-note listener and hides the keyboard before swapping the list for the
     * empty view.
     */
    private fun showEmptyState() {
        setAddNoteClickListener()
        activity?.let { KeyboardUtils.hideKeyboard(activity = it) }
        requireView().findViewById<RecyclerView>(R.id.notes_rv).visibility = View.GONE
        requireView().findViewById<View>(R.id.no_notes_item).visibility = View.VISIBLE
    }


    /**
     * Stores `notes` as the view model's list and gives the adapter a copy. The download row is
     * appended once there is at least one note that is not a placeholder. For example,
     * [placeholder] gets no row, while [Note("hi"), AddNotesItem] becomes [Note, AddNotesItem,
     * DownloadNotes].
     */
    private fun submitNotes(notes: MutableList<Any>)
    {
        viewModel.notes = notes

        val addNotesList: MutableList<Any> = notes.toMutableList()

        // set download button
        if (notes.size > 0)
        {
            showNotesList()
            if (!addNotesList.contains(downloadNotesItem))
            {
                for ((index, note) in addNotesList.withIndex()) {
                    if ((note is Note)
                    )
                    {

                        if (note.text != "new_note_$") {
                            // found a note that is not a new placeholder -> show button
                            addNotesList.add(downloadNotesItem)
                            break
                        }
                    }
                }
            }
        }
        adapter.submitList(addNotesList)
    }






    /**
     * The order matters. Arguments are read first because the adapter needs the module id. The
     * layout manager is set before the adapter. View models exist before observers use them, and
     * loading starts last.
     */
    private fun init() {
        readArguments()
        initRV()
        initAdapter()
        initViewModel()
        initViewModelObservers()
        loadNotes()
    }

    private fun initAdapter() {
        adapter = AttachmentAdapter(requireContext(), requireActivity(), NoteIds.getModuleId())
        itemDecorator = ItemDecorator(requireContext(), isLandScape)
        requireView().findViewById<RecyclerView>(R.id.notes_rv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.notes_rv).addItemDecoration(itemDecorator)
    }

    private fun initRV() {
        // Turning off change animations stops the default cross-fade when an item is updated in
        // place.
        requireView().findViewById<RecyclerView>(R.id.notes_rv).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        (requireView().findViewById<RecyclerView>(R.id.notes_rv).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * The player view model is scoped to the activity and shared with it. The two notes view
     * models are scoped to this fragment.
     */
    private fun initViewModel() {
        courseVideoSharedViewModel = ViewModelProvider(requireActivity()).get(CoursePlayerViewModel::class.java)
        viewModel = ViewModelProvider(this, ViewModelFactory(VideoNotesViewModel::class) { VideoNotesViewModel(requireContext()) })
            .get(VideoNotesViewModel::class.java)
        val factory = CourseVideoViewModelFactory(resources)
        courseVideoViewModel = ViewModelProvider(this, factory).get(CourseVideoViewModel::class.java)
        isFromBackend = courseVideoSharedViewModel.lastKnownFlag ?: false
    }

    private fun initViewModelObservers()
    {
        viewModel.apply {

            // An edited note replaces the entry at its `noteId` index, the list is resubmitted,
            // and a screenshot is posted for that note.
            courseVideoViewModel.noteEvent.clicks().observe(viewLifecycleOwner) {
                (it.content as Note?)?.let { note ->
                    val newNotes = viewModel.notes.toMutableList()
                    newNotes[note.noteId] = note
                    submitNotes(newNotes)
                    postScreenshot(note, NoteIds.getModuleId())
                }
            }

            // Each selected index value is passed straight to `updateNotesMargin` as a pixel
            // margin.
            courseVideoSharedViewModel.selectedIndex.clicks().observe(viewLifecycleOwner)
            {
                   updateNotesMargin(it)
            }

            notesState.observe(viewLifecycleOwner) { result ->
                handleNotesResult(result)
            }

            actionResult.observe(viewLifecycleOwner) { result ->
                handleNotesLoadState(result)
            }

            noteSignal.observe(viewLifecycleOwner) { event ->
                handleNoteChange(event)
            }

            // The upload worker is queued only when the update event carries `true`.
            noteUpdated.observe(viewLifecycleOwner) { event ->
                if (event.content == true) {
                    enqueuePostModuleNotesWorker()
                }
            }
        }
    }




    /**
     * Unlike the numbering in `removeNote`, this uses the full list index, so positions held by
     * `AddNotesItem` entries also count.
     */
    private fun renumberNotes(notes: MutableList<Any>) {
        notes.forEachIndexed { index, note -> if (note is Note) note.noteId = index }
    }

    /**
     * An empty list takes the note, plus a trailing `AddNotesItem` if the note is an image. A text
     * note is inserted after index `noteId`, or at the end, where it replaces a trailing
     * `AddNotesItem` if there is one. An image is appended with a new `AddNotesItem`, or replaces
     * a last entry that is not a note. For example, [A, B, Add] with a text note at id 0 becomes
     * [A, new, B, Add], renumbered 0, 1, 2.
     */
    private fun addNote(note: Note) {
        val notes = viewModel.notes.toMutableList()
        if (notes.size == 0) {
            notes.add(note)
            if (note.type == "image") {
                notes.add(AddNotesItem())
            }
        }
        else {
            if (note.type == "text") {
                if (note.noteId < notes.size - 1) {
                    notes.add(note.noteId + 1, note)
                } else {
                    if (notes.lastOrNull() is AddNotesItem)
                    {
                        notes[notes.size - 1] = note
                    }
                    else{
                        notes.add(note)
                    }

                }
            } else if (note.type == "image") {
                if (notes.lastOrNull() is Note) {
                    notes.add(note)
                    notes.add(AddNotesItem())
                } else {
                    notes[notes.size - 1] = note
                    notes.add(AddNotesItem())
                }
            }
        }
        renumberNotes(notes)
        submitNotes(notes)
        // `note.noteId` has already been renumbered here, so the scroll goes to the row after the
        // new note.
        requireView().findViewById<RecyclerView>(R.id.notes_rv).scrollToPosition(note.noteId+1)
        courseVideoSharedViewModel.triggerReset()
        // The new note is persisted with an offline flag that is true when there is no network
        // connection.
        viewModel.addNote(NoteIds.getModuleId(), note, !NetworkUtils.isConnected(context = requireContext()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // `retainInstance = true` keeps this fragment object across configuration changes, so its
        // fields survive recreation.
        retainInstance = true
        return inflater.inflate(R.layout.video_notes_fragment, container, false)
    }

    /**
     * greenrobot EventBus delivers events on the main thread to methods with this name. A delete
     * event removes the note; any other event inserts a new placeholder after the note's position.
     */
    fun onEventMainThread(notesChangedEvent: NotesChangedEvent) {
        val note = notesChangedEvent.note
        if (notesChangedEvent.isNoteDelete) {
            removeNote(deletedNote = note)
        } else {
            addNote(createNewNote(note.noteId))
        }
    }

    fun onEventMainThread(addNotesClickedEvent: AddNotesClickedEvent) {
        addNote(createNewNote(addNotesClickedEvent.position))
    }

    fun onEventMainThread(downloadNotesEvent: DownloadNotesEvent) {
        DownloadNotesHelper.start(this)
    }

    /**
     * This is a public entry point for starting the PDF export.
     */
    fun downloadNotes() {
        startNotesDownload()
    }

    /**
     * Marks the shared state so that a recreated fragment reads `isFromBackend` as true and loads
     * local notes.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        courseVideoSharedViewModel.lastKnownFlag = true
    }

    /**
     * Leaving the screen asks the view model to check for note changes, which can then emit
     * `noteUpdated`.
     */
    override fun onPause() {
        super.onPause()
        viewModel.apply {
            checkNoteUpdated(NoteIds.getModuleId())
        }

    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in `onStop` means events are received only while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d("ONATTACH", "yes")
    }

    /**
     * Does nothing if the fragment is detached. Otherwise it saves the bitmap to a file and
     * creates an image note whose id is the list's last index, or 0 when the list is empty. A
     * "loading..." timestamp also asks the server for the live video timestamp before the note is
     * added.
     */
    fun onImageCaptured(bitmap: Bitmap, timeStamp:String) {
        val moduleId = NoteIds.getModuleId()
        if (isAdded) {
            val savedPath = ImageLoader.saveBitmap(requireContext(), bitmap, moduleId)

            val noteSize = if(viewModel.notes.isEmpty()) 0 else viewModel.notes.size - 1
            val newNote = Note(noteSize, "image", savedPath, "", "", timeStamp, "")
            if(timeStamp.equals("loading...", ignoreCase = true))
            {
                courseVideoViewModel.getLiveVideoTimeStampFromServer(newNote, NoteIds.getModuleId())
            }
            addNote(newNote)
        }
    }

    companion object Factory {
        /**
         * Passes the bundle through as the fragment's arguments, which `readArguments` reads
         * later.
         */
        fun newInstance(bundle: Bundle): NotesFragment {
            val fragment = NotesFragment()
            fragment.arguments = bundle
            return fragment
        }
    }



}

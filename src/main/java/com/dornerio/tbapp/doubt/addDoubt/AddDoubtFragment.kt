/*
 * Lets a user write a doubt from question text and up to four images, then either posts it
 * directly or passes it on to a category or tag screen. Images come from the camera or the
 * gallery. Camera photos first get their EXIF orientation fixed, every image goes through a UCrop
 * crop, and then it is uploaded as a multipart part through DoubtViewModel. LiveData results come
 * back into imageUrls and uploadedImages, which feed the list adapter and the post body. A loading
 * placeholder in imageUrls marks an upload in progress and keeps posting disabled. EventBus events
 * handle image deletion and close the activity after a post or an exit.
 */
package com.dornerio.tbapp.doubt.addDoubt

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.DoubtsAttributes
import com.dornerio.tbapp.analytics.analytics_events.DoubtPostedEvent
import com.dornerio.tbapp.analytics.analytics_events.DoubtPostingInitiatedEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.doubt.addDoubtCategory.AddDoubtCategoryActivity
import com.dornerio.tbapp.doubt.addDoubtCategory.AddDoubtCategoryActivity.AddDoubtCategoryStartExtras
import com.dornerio.tbapp.doubt.common.CustomAlertDialog
import com.dornerio.tbapp.doubt.doubtTag.DoubtTagActivity
import com.dornerio.tbapp.models.dnd.DoubtDescription
import com.dornerio.tbapp.models.doubts.DoubtImageResponse
import com.dornerio.tbapp.models.doubts.OcrInfo
import com.dornerio.tbapp.models.doubts.PostDoubtBody
import com.dornerio.tbapp.models.doubts.PostDoubtDetails
import com.dornerio.tbapp.models.doubts.PostDoubtDoubt
import com.dornerio.tbapp.models.doubts.PostDoubtDoubtDetails
import com.dornerio.tbapp.models.doubts.SelectedDoubtTag
import com.dornerio.tbapp.models.doubts.UploadedImageData
import com.dornerio.tbapp.models.doubts.calteBex.DraftDoubtResponse
import com.dornerio.tbapp.models.exam.examScreen.StringUtil
import com.dornerio.tbapp.models.misc.ImageConfig
import com.dornerio.tbapp.network.RequestResult

import com.yalantis.ucrop.UCrop

import de.greenrobot.event.EventBus

import adddoubt.DoubtAdapter
import adddoubt.DoubtViewModel
import adddoubt.PermissionHelper
import adddoubt.ViewModelFactory
import app.payment.DoubtPostingInitiatedEventAttributes
import comments.AddCommentEvent
import events.DoubtsEvent
import imagepicker.ImagePickerHelper
import images.ImageListItem
import app.common.ImageLoader
import app.common.ToastUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.UUID

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AddDoubtFragment : Fragment(), CustomAlertDialog.Listener {
    lateinit var alertDialog: CustomAlertDialog
    /**
     * Set by createImageFile just before the camera starts, and read by handleCapturedPhoto when
     * the camera returns. The capture must therefore go through createImageFile first.
     */
    private var currentPhotoPath: String = ""
    /**
     * Request code for the gallery picker. The camera uses 100 and the crop uses
     * UCrop.REQUEST_CROP, and onActivityResult tells the three apart by these values.
     */
    private val pickImageRequestCode = 1
    /**
     * Compared against imageUrls.size, so an upload still in progress (the loading placeholder)
     * counts toward the limit.
     */
    private val maxImageCount = 4
    /**
     * Mirrors the button's enabled state. Only setPostButtonEnabled writes it, and
     * onQuestionTextChanged reads it to skip redundant updates.
     */
    var isPostButtonEnabled = false
        private set
    /**
     * Holds uploaded image URLs and, during an upload, the loadingKey placeholder. The same list
     * object goes into the adapter's ImageListItem and into the post body.
     */
    var imageUrls = ArrayList<String>()
        private set
    /**
     * Upload responses in upload order. The first entry supplies the OCR and image config for the
     * post, and deletion events remove entries by index.
     */
    var uploadedImages = ArrayList<UploadedImageData>()
        private set
    var questionText = ""
    var isPremiumCourse = false
    var isExamScreen = false
    var courseName = ""
    var entityId: String? = ""

    var subjectId: String? = ""

    lateinit var viewModel: DoubtViewModel
    lateinit var adapter: DoubtAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.add_doubt_fragment, container, false)
    }

    /**
     * The order matters. The arguments must be read before initViews, because the header and
     * button texts depend on isExamScreen. The ViewModel must exist before it is observed and
     * before initAdapter hands it to the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so the event handlers below are live only
        // while the view exists.
        EventBus.getDefault().register(this)
        readArguments()
        initViewModel()
        observeViewModel()
        initViews()
        initClickListeners()
    }

    private fun readArguments() {
        // Each value is read whenever arguments exist; the key lookup does not gate the read.
        arguments?.containsKey(isPremiumCourseKey)?.let {
            // getBoolean falls back to false when the key is absent, so a missing key leaves the
            // flag false.
            isPremiumCourse = arguments?.getBoolean(isPremiumCourseKey)!!
        }
        arguments?.containsKey(COURSE_NAME)?.let {
            courseName = arguments?.getString(COURSE_NAME)!!
        }
        arguments?.containsKey(isExamScreenKey)?.let {
            isExamScreen = arguments?.getBoolean(isExamScreenKey)!!
        }
        arguments?.containsKey(entityIdKey)?.let {
            entityId = arguments?.getString(entityIdKey)
        }
        arguments?.containsKey(entityIdKey)?.let {
            subjectId = arguments?.getString(subjectIdKey)
        }
    }


    private fun observeViewModel() {
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed and start
        // again with a new view.
        viewModel.getQuestionTextLiveData().observe(viewLifecycleOwner, Observer { onQuestionTextChanged(it) })
        viewModel.getImageUploadLiveData().observe(viewLifecycleOwner, Observer { onUploadResultChanged(it) })
        viewModel.getImageCountLiveData().observe(viewLifecycleOwner, Observer { onImageCountChanged(it) })
        viewModel.getPostDoubtLiveData().observe(viewLifecycleOwner, Observer { onPostResultChanged(it) })
    }


    private fun onQuestionTextChanged(text: String) {
        questionText = text
        // Skips work once the text has at least 2 characters and the button is already on. For
        // example, typing a third character into "ab" with the button enabled returns here, while
        // clearing the text to "" falls through and may disable the button.
        if (questionText.length >= 2 && isPostButtonEnabled)
            return

        updatePostButtonState()
    }


    private fun onUploadResultChanged(result: RequestResult<*>?) {
        result?.let {
            handleUploadResult(it)
        }
    }

    /**
     * Any non-null count just triggers a recheck of the button; the value itself is not used.
     */
    private fun onImageCountChanged(count: Int?) {
        count?.let {
            updatePostButtonState()
        }
    }

    private fun onPostResultChanged(result: RequestResult<*>) {
        handlePostResult(result)
    }


    private fun initViewModel() {
        viewModel =
            ViewModelProvider(this, ViewModelFactory()).get(DoubtViewModel::class.java)
    }


    private fun initViews() {
        // The visible text comes from the resource id that StringUtil.stringSwitcher picks for the
        // isExamScreen flag.
        requireView().findViewById<Button>(R.id.post_tv).text =
            getString(StringUtil.stringSwitcher(com.dornerio.tbapp.resource_module.R.string.next, isExamScreen))
        requireView().findViewById<TextView>(R.id.ask_a_doubt_header_tv).text =
            getString(StringUtil.stringSwitcher(com.dornerio.tbapp.resource_module.R.string.ask_a_doubt, isExamScreen))
        initAdapter()
        updatePostButtonState()
    }

    private fun initAdapter() {
        // The adapter gets the question row and the image row, plus the ViewModel, which it uses
        // to report text edits and image counts back.
        adapter = DoubtAdapter(buildListItems(), viewModel)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
    }

    private fun initClickListeners() {
        requireView().findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            onCloseClick()
        }
        requireView().findViewById<ImageView>(R.id.camera_iv).setOnClickListener {
            requestCameraPermission()
        }
        requireView().findViewById<TextView>(R.id.attach_image_tv).setOnClickListener {
            requestStoragePermission()
        }
        requireView().findViewById<ImageView>(R.id.attach_file_iv).setOnClickListener {
            requestStoragePermission()
        }
        requireView().findViewById<Button>(R.id.post_tv).setOnClickListener {
            submitPost()
        }
    }


    /**
     * With nothing entered, the exit flag is set and the screen closes at once. Otherwise the user
     * must confirm, because the draft would be lost.
     */
    fun onCloseClick() {
        if (isQuestionEmpty()) {
            ((activity as AddDoubtActivity).setExitClicked(true))
            requireActivity().onBackPressed()
        } else
            showExitConfirmDialog()
    }

    /**
     * A pending upload counts as content here, since the placeholder is in imageUrls.
     */
    private fun isQuestionEmpty() =
        questionText.isEmpty() && imageUrls.size == 0


    /**
     * Example: three uploaded images plus one loading placeholder give size 4, so a toast is shown
     * instead of starting the camera.
     */
    fun tryTakePicture() {
        if (imageUrls.size < maxImageCount) dispatchTakePictureIntent()
        else {
            ToastUtils.showToast(context, getString(com.dornerio.tbapp.resource_module.R.string.atmax_images))
        }
    }


    @Throws(IOException::class)
    private fun createImageFile(): File {
        // A timestamped prefix plus createTempFile's random suffix gives each capture its own file
        // in the app's external pictures directory.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // The !! throws if external storage is unavailable. The caller catches only IOException.
        val storageDir: File = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir).apply {
            currentPhotoPath = absolutePath
        }
    }

    private fun dispatchTakePictureIntent() =
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(requireActivity().packageManager)?.also {
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    null
                }
                photoFile?.also {
                    // The camera app writes to this content URI. The authority must match a
                    // FileProvider declared for the package, or getUriForFile throws.
                    val photoURI: Uri = FileProvider.getUriForFile(
                        requireContext(),
                        requireContext().packageName + ".com.dornerio.tbapp.provider",
                        it
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    // Request code 100 sends the result to handleCapturedPhoto in
                    // onActivityResult.
                    startActivityForResult(takePictureIntent, 100)
                }
            }
        }


    private fun handleCapturedPhoto() {
        // The camera wrote the full image to currentPhotoPath, so the photo is read from that file
        // rather than from the result intent.
        val capturedImageUri: Uri = Uri.fromFile(File(currentPhotoPath))
        val bitmap: Bitmap? =
            MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, capturedImageUri)
        // A null result, from a missing path or a failed decode, means no crop is started.
        fixImageOrientation(bitmap, currentPhotoPath)?.let { startImageCrop(it) }
    }


    /**
     * Uses the same size limit as tryTakePicture. A pick leads to a crop, and only the crop result
     * is uploaded.
     */
    fun pickImageFromGallery() {
        if (imageUrls.size < maxImageCount) {
            val photoPickerIntent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            startActivityForResult(photoPickerIntent, pickImageRequestCode)
        } else {
            ToastUtils.showToast(context, getString(com.dornerio.tbapp.resource_module.R.string.atmax_images))
        }
    }

    private fun submitPost() {
        // From the exam screen the doubt is posted here with a fixed tag. Everywhere else the
        // draft goes to a later screen that chooses its category or tags.
        if (isExamScreen) {
            submitDoubtForExistingCourse()
        } else {
            navigateToCategorySelection()
        }
    }

    private fun submitDoubtForExistingCourse() {
        // The post result comes back through getPostDoubtLiveData to handlePostResult.
        viewModel.postDoubt(buildPostBody(), buildDefaultTags())
        if (isPremiumCourse) {
            // Only premium courses log this event. Its label is the post button's current text.
            Analytics.trackEvent(
                SelectScreenClickEvent(
                    AddDoubtCategoryActivity().buildSelectCourseEvent(
                        entityId ?: "",
                        courseName,
                        "SelectCourseEntity",
                        requireView().findViewById<Button>(R.id.post_tv).text.toString(),
                        ""
                    )
                ),
                requireContext()
            )
        }
    }

    private fun navigateToCategorySelection() {
        // With a null entityId nothing happens, not even tracking. An empty id still goes on, to
        // the tag screen.
        entityId?.let { id ->

            val extras: AddDoubtCategoryStartExtras =
                AddDoubtCategoryStartExtras(
                    id,
                    subjectId ?: "",
                    questionText,
                    imageUrls,
                    isPremiumCourse,
                    isExamScreen,
                    courseName,
                    uploadedImages
                )
            trackCourseSelection(id, isPremiumCourse)
            // A non-empty entity id opens category selection for that entity. An empty id means a
            // global doubt, which goes straight to tag selection.
            if (id.isNotEmpty()) {
                context?.let {
                    AddDoubtCategoryActivity.start(requireContext(), extras)
                }
            } else
                DoubtTagActivity.start(requireContext(), extras)
        }
    }

    private fun buildPostBody(): PostDoubtBody {
        // Example: a non-empty entityId with isExamScreen true gives "target", and with it false
        // gives "product". A null or empty entityId gives "global".
        val entityType =
            if (!entityId.isNullOrEmpty()) {
                if (isExamScreen) "target" else "product"
            } else "global"
        var ocrInfo: OcrInfo? = null
        var imageConfig: ImageConfig? = null
        // Only the first uploaded image's OCR data and config go into the body, even when several
        // images are attached.
        if (uploadedImages.size > 0) {
            ocrInfo = uploadedImages[0].ocrInfo
            imageConfig = uploadedImages[0].imageConfig
        }
        return PostDoubtBody(
            entityId,
            subjectId,
            entityType,
            PostDoubtDetails(
                "",
                questionText,
                imageUrls,
                ocrInfo,
                imageConfig
            ),
            PostDoubtDoubt(PostDoubtDoubtDetails("", "")),
            null
        )
    }

    /**
     * Exam-screen posts always carry exactly this one fixed tag, built fresh on each call.
     */
    private fun buildDefaultTags(): ArrayList<SelectedDoubtTag> {
        val defaultTag: ArrayList<SelectedDoubtTag> = ArrayList()
        defaultTag.add(
            SelectedDoubtTag(
                "5e860e54c139ea8c51fa08c2",
                "Exam related query",
                "other"
            )
        )
        return defaultTag
    }

    /**
     * upload image
     */


    private fun handleUploadResult(result: RequestResult<*>) {
        // Loading adds the placeholder, success swaps it for the real URL, and an error removes
        // it. Each path refreshes the list, and the button state follows.
        when (result) {
            is RequestResult.Loading -> {
                showUploadLoading()
            }
            is RequestResult.Success -> {
                handleImageUploadSuccess(result)
            }
            is RequestResult.Error -> {
                // Removes one placeholder entry, so the list matches what it was before the upload
                // began.
                imageUrls.remove(loadingKey)
                refreshImageList()
                ToastUtils.showErrorToast(
                    requireContext(),
                    getString(com.dornerio.tbapp.resource_module.R.string.could_not_get_image)
                )
            }
        }
    }

    private fun showUploadLoading() {
        // Added once per Loading emission. If Loading arrives twice before a result, two
        // placeholders exist and only one is removed by the next result.
        imageUrls.add(loadingKey)
        refreshImageList()
    }

    private fun handleImageUploadSuccess(result: RequestResult.Success<*>) {
        // A response of any other type is ignored, which leaves the placeholder in place.
        val imageResponse = result.data as? DoubtImageResponse
        imageResponse?.let {
            imageUrls.remove(loadingKey)
            it.data.images?.let {
                // Only the first returned image URL is kept. If the images list is null, the
                // placeholder is still removed and the response is still recorded in
                // uploadedImages.
                it[0]?.let { url ->
                    imageUrls.add(
                        url
                    )
                }
            }
            uploadedImages.add(imageResponse.data)
            refreshImageList()
        }
    }


    private fun updatePostButtonState() {
        // Enabled only when there is text or at least one image and no upload is pending. Example:
        // empty text with imageUrls equal to ["loading"] is not empty, but the placeholder
        // disables the button.
        if (isQuestionEmpty()) {
            setPostButtonEnabled(false)
        } else {
            setPostButtonEnabled((!imageUrls.contains(loadingKey)))
        }
    }


    /**
     * PermissionHelper receives this fragment and, through onRequestPermissionsResult, decides
     * what happens after the user answers.
     */
    fun requestCameraPermission() {
        PermissionHelper.requestCameraPermission(this)
    }

    private fun requestStoragePermission() {
        PermissionHelper.requestStoragePermission(this)
    }

    fun showGalleryRationale() {
        ImagePickerHelper.showGalleryRationale(requireContext())
    }

    fun showCameraRationale() {

        context?.let { ImagePickerHelper.showCameraRationale(requireContext()) }

    }

    fun showStorageRationale() {

        context?.let { ImagePickerHelper.showGalleryRationale(requireContext()) }

    }

    fun showPermissionRationale() {


        context?.let { ImagePickerHelper.showPermissionRationale(requireContext()) }

    }

    private fun startImageCrop(source: Uri) {
        // A random UUID name keeps each crop output in the cache directory from overwriting an
        // earlier one.
        val destination: String = StringBuilder(UUID.randomUUID().toString()).append(".png")
            .toString()
        val options: UCrop.Options = configureCropOptions(UCrop.Options())
        val uCrop = UCrop.of(source, Uri.fromFile(File(context?.cacheDir, destination)))
        // The output is a 1:1 crop, capped at 1000 by 1000 pixels. The options below also turn on
        // free-style cropping and use the source aspect ratio.
        uCrop.withAspectRatio(1f, 1f)
        uCrop.withMaxResultSize(1000, 1000)
        uCrop.withOptions(options)
        // With no context the crop screen is not started and the picked image is dropped quietly.
        context?.let {
            startActivityForResult(uCrop.getIntent(it), UCrop.REQUEST_CROP)
        }
    }

    private fun configureCropOptions(options: UCrop.Options): UCrop.Options {
        options.setFreeStyleCropEnabled(true)
        options.useSourceImageAspectRatio()
        // Quality 100 applies the least compression the crop output allows.
        options.setCompressionQuality(100)
        options.setToolbarColor(resources.getColor(com.dornerio.tbapp.resource_module.R.color.dodger_blue))
        options.setStatusBarColor(resources.getColor(com.dornerio.tbapp.resource_module.R.color.dodger_blue))
        options.setActiveWidgetColor(resources.getColor(com.dornerio.tbapp.resource_module.R.color.dodger_blue))
        options.setCropFrameColor(resources.getColor(com.dornerio.tbapp.resource_module.R.color.dodger_blue))
        // Limits the size of the bitmap UCrop decodes for editing, separately from the 1000-pixel
        // output cap.
        options.setMaxBitmapSize(10000)
        return options
    }

    /**
     * Returns a new filtered bitmap rotated by the angle. For 90 or 270 degrees the width and
     * height swap, so 4000x3000 becomes 3000x4000.
     */
    fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(
            source,
            0,
            0,
            source.width,
            source.height,
            matrix,
            true
        )
    }

    /**
     * A scale of -1 on an axis mirrors the image across it, and 1 leaves that axis as it is. The
     * size stays the same.
     */
    fun flipBitmap(source: Bitmap, horizontal: Boolean, vertical: Boolean): Bitmap {
        val matrix = Matrix()
        matrix.preScale(if (horizontal) -1f else 1f, if (vertical) -1f else 1f)
        return Bitmap.createBitmap(
            source,
            0,
            0,
            source.width,
            source.height,
            matrix,
            true
        )
    }

    /**
     * Returns Uri.parse of whatever path ImageLoader.insertImage gives back for the bitmap, stored
     * with the title "Title". That URI becomes the crop source.
     */
    fun saveBitmapToUri(inContext: Context, inImage: Bitmap?): Uri? {
        val bytes = ByteArrayOutputStream()
        val resolver: ContentResolver = inContext.contentResolver
        val path: String =
            ImageLoader.insertImage(resolver, inImage, "Title", null)
        return Uri.parse(path)
    }

    fun fixImageOrientation(bitmap: Bitmap?, imagePath: String?): Uri? {
        if (imagePath == null) return null
        var photoBitmap: Bitmap? = null
        photoBitmap = bitmap
        // The orientation comes from the file's EXIF data, not from the bitmap, because decoding
        // drops that tag. A missing tag reads as ORIENTATION_NORMAL.
        val exif = ExifInterface(imagePath)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        // A missing path or bitmap returns null, so the caller skips the crop.
        photoBitmap ?: return null
        // Only the three rotations and two flips are handled. Normal, transpose, transverse and
        // unknown values keep the bitmap as it is, but it is still saved and cropped.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> photoBitmap = rotateBitmap(photoBitmap, 90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> photoBitmap = rotateBitmap(photoBitmap, 180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> photoBitmap = rotateBitmap(photoBitmap, 270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> photoBitmap =
                flipBitmap(photoBitmap, horizontal = true, vertical = false)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> photoBitmap =
                flipBitmap(photoBitmap, horizontal = false, vertical = true)
            else -> {
            }
        }
        return saveBitmapToUri(requireContext(), photoBitmap)
    }

    /**
     * Besides enabling the button, the alpha gives a visual cue: 0.5 when disabled and 1 when
     * enabled. The field keeps both in sync.
     */
    private fun setPostButtonEnabled(enabled: Boolean) {
        if (enabled) {
            requireView().findViewById<Button>(R.id.post_tv).isEnabled = true
            requireView().findViewById<Button>(R.id.post_tv).alpha = 1f
            isPostButtonEnabled = true
        } else {
            requireView().findViewById<Button>(R.id.post_tv).isEnabled = false
            requireView().findViewById<Button>(R.id.post_tv).alpha = .5f
            isPostButtonEnabled = false
        }
    }

    private fun showExitConfirmDialog() {
        val extras =
            CustomAlertDialog.CustomAlertDialogExtras(
                getString(com.dornerio.tbapp.resource_module.R.string.exit_doubt),
                getString(com.dornerio.tbapp.resource_module.R.string.all_doubt_will_be_lost),
                getString(com.dornerio.tbapp.resource_module.R.string.exit),
                getString(com.dornerio.tbapp.resource_module.R.string.cancel)
            )
        // Runs only while attached, because both the strings and the dialog need a context.
        if (context != null) {
            alertDialog = CustomAlertDialog(requireContext(), extras, this)
            alertDialog.apply {
                // Fires on every dismissal, including the one made in onExitConfirmed, and always
                // resets the activity's exit flag to false.
                setOnDismissListener { onExitDialogDismissed(it) }
                show()
            }
        }
    }

    private fun onExitDialogDismissed(dialog: DialogInterface) {
        //here we pass it to activity
        (activity as AddDoubtActivity).setExitClicked(false)
    }

    /**
     * Always two rows: the question at index 0 and the images at index 1. refreshImageList relies
     * on these positions.
     */
    private fun buildListItems(): ArrayList<Any> {
        val listItems = ArrayList<Any>()
        listItems.add(createQuestionItem())
        listItems.add(createImageAttachmentItem())
        return listItems
    }

    private fun createQuestionItem(): DoubtDescription {
        // Seeds the description row with the current question text and the hint resource that
        // stringSwitcher chooses.
        return DoubtDescription(
            questionText,
            StringUtil.stringSwitcher(com.dornerio.tbapp.resource_module.R.string.ask_a_doubt, isExamScreen)
        )
    }


    private fun createImageAttachmentItem(): ImageListItem {
        return ImageListItem(imageUrls)
    }


    /**
     * The check makes an upload result that arrives before initAdapter a no-op, button update
     * included.
     */
    private fun refreshImageList() {
        if (::adapter.isInitialized) {
            // buildListItems always puts the ImageListItem at index 1, so the loop notifies
            // position 1 and stops. The else branch only matters for a list without an image row.
            for (i in 0..(buildListItems().size) - 1) {
                if (buildListItems()[i] is ImageListItem) {
                    adapter.notifyItemChanged(i)
                    break
                } else if (i == buildListItems().size - 1) {
                    adapter.notifyItemChanged(1)
                    break
                }
            }
            val smoothScroller =
                LinearSmoothScroller(context)
            // Scrolls to the last adapter row so a new image or placeholder comes into view.
            smoothScroller.targetPosition = adapter.items.size - 1
            requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager?.startSmoothScroll(
                smoothScroller
            )
            // Any change to the image list can flip the enabled state, for example when a
            // placeholder is removed.
            updatePostButtonState()
        }
    }


    override fun onExitConfirmed() {
        (activity as AddDoubtActivity).setExitClicked(true)
        // The exit flag is set before going back, and the activity reads it there. Dismissing the
        // dialog afterwards also runs onExitDialogDismissed.
        activity?.onBackPressed()
        if (::alertDialog.isInitialized) {
            alertDialog.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        try {
            when {
                // Gallery pick: the selected content URI goes straight to the crop. A null data
                // URI is ignored with no toast.
                requestCode == pickImageRequestCode && resultCode == Activity.RESULT_OK && intent != null && context != null -> {
                    val selectedImage: Uri? = intent.data
                    if (selectedImage != null) startImageCrop(selectedImage)
                }
                // Camera capture: the result intent isn't read, because the photo is already in
                // currentPhotoPath.
                requestCode == 100 && resultCode == Activity.RESULT_OK -> handleCapturedPhoto()
                // Crop done: UCrop's output URI is uploaded, and a null output is ignored.
                resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP && intent != null -> {
                    val result: Uri? = UCrop.getOutput(intent)
                    if (result != null) uploadCroppedImage(result)
                }
                else -> Toast.makeText(context, "No image was selected", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: Exception) {
            // Any failure in decoding, EXIF reading, saving or starting the crop is logged to
            // Crashlytics and shown as a generic image error, so it never escapes.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            Toast.makeText(
                context,
                getString(com.dornerio.tbapp.resource_module.R.string.could_not_get_image),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // PermissionHelper decides, from the request code and grant results, whether to continue
        // or show a rationale.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    private fun uploadCroppedImage(fileUri: Uri) {
        val path = fileUri.toString()
        // ImageLoader resolves the URI string to a file path. A null path means no upload starts
        // and no placeholder is added.
        val croppedImagePath = ImageLoader.getRealPath(path, requireActivity().applicationContext)
        croppedImagePath?.apply {
            val file = File(croppedImagePath)
            val absolutePath = file.absolutePath
            // The MIME subtype is the text after the last dot. Crop outputs from startImageCrop
            // end in ".png", so this gives "image/png".
            val type = absolutePath.substring(absolutePath.lastIndexOf(".") + 1)
            val requestBody: RequestBody = RequestBody.create(
                "image/$type".toMediaTypeOrNull(),
                file
            )
            val fileUpload =
                MultipartBody.Part.createFormData("file", file.name, requestBody)
            viewModel.uploadImage(fileUpload)
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)

        super.onDestroyView()
    }

    /**
     * EventBus calls this on the main thread when an image row is deleted.
     */
    fun onEventMainThread(addCommentEvent: AddCommentEvent) {
        if (addCommentEvent.eventType == "on_img_delete") {
            updatePostButtonState()
            // The payload must be an Int index into uploadedImages. The button is rechecked before
            // that entry is removed.
            uploadedImages.removeAt(addCommentEvent.payload as Int)
        }
    }

    /**
     * Any post_doubt or exit_doubt_posting event closes the activity. Since this fragment is
     * registered, that includes the post_doubt event that handlePostSuccess posts. The sticky
     * open_doubts event stays for a subscriber that registers later.
     */
    fun onEventMainThread(doubtsEventBus: DoubtsEvent) {
        if (doubtsEventBus.type == "post_doubt" || doubtsEventBus.type == "exit_doubt_posting") {
            EventBus.getDefault().postSticky(DoubtsEvent("open_doubts"))
            requireActivity().finish()
        }
    }

    /**
     * Analytics Tracking
     */


    private fun trackCourseSelection(entityId: String, isPremiumCourse: Boolean) {

        // hasImage is 1 or 0. doubtType is "Select" for premium courses with an entity, "Course"
        // for other entity doubts, and "Global" when the id is empty.
        val analyticsAttributes =
            DoubtPostingInitiatedEventAttributes()
        if (imageUrls.size > 0) {
            analyticsAttributes.hasImage = 1
        } else
            analyticsAttributes.hasImage = 0
        if (entityId.isNotEmpty()) {
            if (isPremiumCourse)
                analyticsAttributes.doubtType = "Select"
            else
                analyticsAttributes.doubtType = "Course"
        } else {
            analyticsAttributes.doubtType = "Global"
        }

        Analytics.trackEvent(
            DoubtPostingInitiatedEvent(analyticsAttributes),
            context
        )
    }

    private fun trackDoubtPosted(result: RequestResult.Success<*>) {
        // handlePostSuccess only calls this with non-null data, so the cast holds whenever the
        // type check passes.
        if (result.data is DraftDoubtResponse?) {
            val doubtResponse = result.data as DraftDoubtResponse
            val doubtAttribute = DoubtsAttributes()
            doubtResponse.doubt.id?.apply {
                doubtAttribute.doubtID = this
            }
            // Uses the same entity rule as buildPostBody, but then renames "product" to "Course"
            // and writes "Global" with a capital. "target" is reported as it is.
            if (!entityId.isNullOrEmpty()) {
                doubtAttribute.type = if (isExamScreen) "target" else "product"
            } else
                doubtAttribute.type = "Global"

            if (doubtAttribute.type == "product")
                doubtAttribute.type = ("Course")

            // hasImage is set only when there are images. Otherwise it keeps whatever default
            // DoubtsAttributes gives it.
            if (imageUrls.size > 0)
                doubtAttribute.hasImage = true
            Analytics.trackEvent(
                DoubtPostedEvent(doubtAttribute),
                requireContext()
            )
        }
    }

    private fun handlePostResult(result: RequestResult<*>) {
        // Loading is deliberately ignored here. Success and Error are the only states that give
        // feedback.
        when (result) {
            is RequestResult.Loading -> {

            }
            is RequestResult.Success -> {
                handlePostSuccess(result)
            }
            is RequestResult.Error -> {
                ToastUtils.showErrorToast(
                    requireContext(),
                    getString(
                        StringUtil.stringSwitcher(
                            com.dornerio.tbapp.resource_module.R.string.doubt_could_not_be_posted,
                            isExamScreen
                        )
                    )
                )
            }
        }
    }

    private fun handlePostSuccess(result: RequestResult.Success<*>) {
        // A success with null data does nothing, so the screen stays open.
        result.data?.also {
            ToastUtils.showToast(
                requireContext(),
                getString(StringUtil.stringSwitcher(com.dornerio.tbapp.resource_module.R.string.doubt_posted_success, isExamScreen))
            )
            trackDoubtPosted(result)
            // This is posted before finish, and the fragment's own DoubtsEvent handler also reacts
            // to it.
            EventBus.getDefault().post(DoubtsEvent("post_doubt"))
            requireActivity().finish()

        }
    }

    companion object {

        val entityIdKey = "entity_id"
        val subjectIdKey = "subject_id"
        val COURSE_NAME = "course_name"
        val isPremiumCourseKey = "is_premium_course"
        val isExamScreenKey = "is_exam_screen"

        /**
         * Placeholder value in imageUrls while an upload is pending. It disables posting, and
         * errors and successes remove it.
         */
        val loadingKey = "loading"

        /**
         * The bundle should use the key constants above. readArguments reads them when the view is
         * created.
         */
        fun newInstance(arguments: Bundle): AddDoubtFragment {
            val doubtFragment = AddDoubtFragment()
            doubtFragment.arguments = arguments
            return doubtFragment
        }
    }

}

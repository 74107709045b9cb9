/*
 * Lets the user view and edit their profile on a Compose screen hosted by a fragment: name,
 * mobile, birth date, category, pincode, education and photo. Loaded server values are copied into
 * private baseline fields and into the shared view model's live data. Edits write only to the view
 * model, and hasUnsavedChanges compares the view model with the baselines to decide whether the
 * save button, the leave sheet or a plain finish applies. Saving validates the values, logs
 * analytics for changed fields, moves the view model values into the baselines and asks the view
 * model to update the server; a successful result then writes the baselines to preferences. A
 * photo goes through the gallery picker and a crop step and is uploaded on save, and a mobile
 * change is submitted after a verification dialog reports success.
 */
package app.profile.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import app.common.ImageLoader
import app.common.ImageUrlUtils
import app.common.ToastUtils
import app.editprofile.leavedialog.LeaveWithoutSavingBottomSheet
import app.editprofile.leavedialog.VerificationSuccessDialog
import app.editprofile.leavedialog.VerifyMobileNumberDialog
import app.profile.selectors.DefaultProfileImage
import app.profile.selectors.ProfileImage
import app.profile.utils.ProfileDateFormatter
import app.theme.BaseComposeFragment
import app.theme.backIconColor
import app.theme.editProfileBackground
import app.theme.initialsTextStyle
import app.theme.saveButtonBackground
import app.theme.saveButtonContent
import app.theme.verifyIconColor
import app.ui.components.GenericDatePickerField
import app.ui.components.RetrySnackbarHost
import app.ui.components.ShowErrorSnackbar
import app.ui.messages.MessageHelper
import app.ui.widgets.PrimaryButton
import app.ui.widgets.ProfileEditText
import app.ui.widgets.VerifiableEditText
import app.ui.widgets.profileBackgroundBrush
import app.utils.NameUtils
import profile.ui.CategoryField as CategorySelector
import profile.ui.EducationField as EducationSelector
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ServiceSpecificDetailsChange
import com.dornerio.tbapp.analytics.analytics_events.ShareInviteEvent
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.userprofile.edit.models.UserDetailsData
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import java.util.UUID

/**
 * initViews does nothing; all setup runs inside renderContent through init, so
 * editProfileViewModel can only be used once the first composition has started.
 */
class EditProfileFragment : BaseComposeFragment() {
    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with anything else using the
     * same activity scope and outlives this fragment's composition.
     */
    internal lateinit var editProfileViewModel: EditProfileViewModel
    private var leaveDialog: LeaveWithoutSavingBottomSheet? = null
    /**
     * Set from the "scroll_down" intent extra; when true, scrollToTop animates the form to its
     * end.
     */
    private var scrollDown = false
    /**
     * Baseline values from the last load or save. Edits never change these fields directly. They
     * are compared with the view model values to detect unsaved changes and are overwritten only
     * by onUserDetailsLoaded, clearInvalidDob and updateSavedValues.
     */
    private var name: String = ""
    private var email: String = ""
    private var mobile: String = ""
    /**
     * The last 10 characters of the server's verified number. The verify action in showMobileField
     * is hidden only while the edited number equals this.
     */
    private var mobileVerified: String = ""
    private var dob: String = ""
    private var pincode: String = ""
    private var category: String = ""
    private var image: String = ""
    /**
     * Newline-joined degree names, e.g. "B.Sc\nM.Sc". sameEducation splits this back on newlines
     * to compare it with the view model's degree set.
     */
    private var education: String = ""
    /**
     * Degree set copied from the view model by updateSavedValues and written to preferences by
     * saveToPrefs.
     */
    private var degrees = mutableSetOf<String>()
    /**
     * Read once when the fragment is constructed. It decides whether the mobile number counts
     * toward unsaved changes and whether saveToPrefs stores it.
     */
    private val isMobVerificationRequired = MySharedPreferences.isMobileVerificationRequired()
    /**
     * Request code for the gallery pick; onActivityResult uses it to tell the pick result apart
     * from the crop result.
     */
    private val PICK_IMAGE = 1

    override fun initViews() = Unit

    @Composable
    override fun renderContent() {
        // Order matters: the extra must be read before the form composes, and init must create
        // editProfileViewModel before showTopBar, whose composables all read it.
        readScrollExtra()
        init()
        showTopBar()
    }

    @Composable
    fun scrollToTop(scope: CoroutineScope, scrollState: ScrollState) {
        if (scrollDown) {
            LaunchedEffect(scope) {
                scope.launch {
                    scrollState.animateScrollTo(scrollState.maxValue)
                }
            }
        }
    }

    @Composable
    private fun showTopBar() {
        // The scaffold's own snackbar slot emits no UI. Snackbars are drawn by RetrySnackbarHost
        // at the bottom of the box, and its retry action calls loadProfile again.
        val scaffoldState = rememberScaffoldState()
        Scaffold(
            scaffoldState = scaffoldState,
            snackbarHost = { scaffoldState.snackbarHostState }
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                showContent(scaffoldState)
                // Sits beside the form in the same box, so the update result is observed whatever
                // the load state shown by showContent.
                showSaveResult()
                RetrySnackbarHost(
                    scaffoldState.snackbarHostState,
                    Modifier.align(Alignment.BottomCenter),
                    { loadProfile() }
                )
            }
        }
    }

    @Composable
    fun showContent(scaffoldState: ScaffoldState) {
        // Picks the screen from the profile load result. A null value before the first emission
        // draws nothing.
        val state = editProfileViewModel.userDetailsResult.observeAsState().value
        when (state) {
            is RequestResult.Loading -> {
                CircularProgressIndicator()
            }
            is RequestResult.Success -> {
                // The success payload is treated as a list whose first element is the
                // UserDetailsData; showProfileContent draws nothing if that element is of another
                // type.
                showProfileContent(state.data as ArrayList<Any>)
            }
            is RequestResult.Error -> {
                showErrorContent(state.error, scaffoldState)
            }
            else -> {}
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun showProfileContent(userDetailsList: ArrayList<Any>) {
        val data = userDetailsList[0]
        if (data is UserDetailsData) {
            // Runs before the state holders below, so their initial values come from the freshly
            // copied baselines.
            onUserDetailsLoaded(data)
            Box(modifier = Modifier.background(editProfileBackground)) {
                // These are initial values only: remember and rememberSaveable ignore later
                // changes to the baseline fields, so after the first composition these states
                // follow user input alone. The saveable ones also survive configuration changes;
                // dobState and categoryState use plain remember and are rebuilt.
                var nameState by rememberSaveable { mutableStateOf(name) }
                var pincodeState by rememberSaveable { mutableStateOf(pincode) }
                // The date picker works in epoch milliseconds, so the stored date string is
                // converted here and formatted back with formatDateDisplay on change. A null from
                // DateUtils.toDate leaves the picker without a date.
                var dobState by remember { mutableStateOf(DateUtils.toDate(dob)?.time) }
                var mobileState by rememberSaveable { mutableStateOf(mobile) }
                var categoryState by remember { mutableStateOf(category) }
                var educationState by rememberSaveable { mutableStateOf(education) }
                // The cast requires the composition's context to be an AppCompatActivity; its
                // supportFragmentManager is used to show the verify dialog.
                val activity = LocalContext.current as AppCompatActivity
                val scrollState = rememberScrollState()
                val bringIntoViewRequester = remember { BringIntoViewRequester() }
                val coroutineScope = rememberCoroutineScope()
                val focusManager = LocalFocusManager.current
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .background(profileBackgroundBrush()),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // The card starts 154 dp down and its column adds 90 dp of top padding. This
                    // leaves room for the avatar, placed 80 dp from the top by showAvatar, to
                    // overlap the card's upper edge.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .fillMaxHeight()
                            .padding(top = 154.dp),
                        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
                        elevation = 2.dp
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = 90.dp)
                        ) {
                            ProfileEditText(
                                Modifier
                                    .padding(16.dp)
                                    .fillMaxWidth()
                                    .wrapContentHeight(),
                                KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                                getString(R.string.full_name),
                                nameState,
                                {
                                    // Every editable field follows the same three steps. It
                                    // updates the local state so the field redraws, writes the
                                    // view model value that hasUnsavedChanges and
                                    // submitProfileUpdate read, then flips isEditing so
                                    // showSaveButton recomposes and re-checks for changes.
                                    nameState = it
                                    editProfileViewModel.name.value = it
                                    toggleVerificationFlag()
                                },
                                isFilled(nameState),
                                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() })
                            )
                            showEmailField()
                            // mobileState is passed down as the displayed text, while the callback
                            // stores each edit in both the local state and the view model.
                            showMobileField(mobileState, activity, {
                                mobileState = it
                                editProfileViewModel.mobile.value = it
                                toggleVerificationFlag()
                            })
                            GenericDatePickerField(
                                dobState,
                                {
                                    dobState = it
                                    // Stored as the formatted display string, so hasUnsavedChanges
                                    // compares it with the loaded dob string as text.
                                    editProfileViewModel.dob.value = formatDateDisplay(it)
                                    toggleVerificationFlag()
                                },
                                getString(R.string.dob_string),
                                focusManager
                            )
                            CategorySelector(
                                categoryState,
                                {
                                    categoryState = it
                                    editProfileViewModel.category.value = it
                                    toggleVerificationFlag()
                                },
                                editProfileViewModel,
                                getString(R.string.title_category_profile_settings),
                                focusManager
                            )
                            ProfileEditText(
                                Modifier
                                    .padding(16.dp)
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .bringIntoViewRequester(bringIntoViewRequester)
                                    .onFocusEvent {
                                        if (it.isFocused) {
                                            coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                                        }
                                    },
                                KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                                getString(R.string.pincode),
                                pincodeState,
                                {
                                    pincodeState = it
                                    editProfileViewModel.pincode.value = it
                                    toggleVerificationFlag()
                                },
                                isValidPincode(pincodeState),
                                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() })
                            )
                            EducationSelector(
                                educationState,
                                {
                                    // Only the local selection is set here. The selector also
                                    // receives editProfileViewModel, and hasUnsavedChanges reads
                                    // degrees from the view model, not from this state.
                                    educationState = it
                                },
                                editProfileViewModel,
                                getString(R.string.title_education_profile_settings),
                                focusManager
                            )
                            showSaveButton()
                            // Gets the same scroll state that drives the form's verticalScroll, so
                            // the scroll it animates is the form's.
                            scrollToTop(coroutineScope, scrollState)
                        }
                    }
                    // Composed after the card in the same Box, so it is drawn on top of the card.
                    showAvatar(data)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                            .align(Alignment.TopCenter)
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.ArrowBack,
                            contentDescription = "Back",
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .size(30.dp)
                                .clickable {
                                    // Same decision as the system back handler in
                                    // registerBackHandler: unsaved changes open the leave sheet,
                                    // otherwise the screen finishes with RESULT_OK.
                                    if (hasUnsavedChanges()) {
                                        showLeaveDialog()
                                    } else {
                                        finishWithResult()
                                    }
                                },
                            tint = backIconColor
                        )
                    }
                    // Composed last, so the verification success dialog is layered above the form.
                    showVerificationResult()
                }
            }
        }
    }

    @Composable
    private fun showErrorContent(throwable: Throwable, scaffoldState: ScaffoldState) {
        val context = LocalContext.current
        // Shows the message derived from the throwable with a "Retry" label on the scaffold's
        // snackbar host. The retry action itself is wired in RetrySnackbarHost in showTopBar.
        ShowErrorSnackbar(NetworkUtils.getNetworkErrorMessage(context, throwable), "Retry", scaffoldState)
    }

    @Composable
    fun showAvatar(userDetailsData: UserDetailsData) {
        val imagePath = editProfileViewModel.image.observeAsState().value
        if (imagePath != null) {
            if (imagePath.isNotEmpty() &&
                imagePath != "http://www.eduportal.example/img/mobile_default_pic.png" &&
                imagePath != "//cdn.eduportal.example/static/assets/assets/img/utility/ep-avatar.svg" &&
                imagePath != "//storage.googleapis.com/eduportal/static/dp/587b91ce995a2d1749f0b3ef_ep"
            ) {
                ProfileImage(
                    if (imagePath.contains("cdn.eduportal.example")) ImageUrlUtils.getCdnImageUrl(imagePath) else imagePath,
                    Modifier.padding(top = 80.dp),
                    { openPhotoPicker() }
                )
            } else {
                DefaultProfileImage(
                    Modifier
                        .padding(top = 80.dp)
                        .size(128.dp),
                    { openPhotoPicker() }
                )
                // Initials come from the loaded data's name, not the edited one, so they do not
                // change while the user types.
                Text(
                    text = NameUtils.getInitials(userDetailsData.name),
                    modifier = Modifier
                        .width(98.dp)
                        .padding(top = 120.dp),
                    color = MaterialTheme.colors.secondary,
                    fontSize = 40.sp,
                    textAlign = TextAlign.Center,
                    style = initialsTextStyle
                )
            }
        }
    }

    @Composable
    private fun showEmailField() {
        // The email row is read-only, since its change callback discards input. It is left out
        // entirely when no email was loaded.
        if (email.isNotEmpty()) {
            ProfileEditText(
                Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                getString(R.string.email),
                email,
                {},
                true,
                false,
                KeyboardActions(onDone = {})
            )
        }
    }

    @Composable
    fun showMobileField(
        mobileChagned: String,
        activity: AppCompatActivity,
        updatedMobileNumber: (String) -> Unit
    ) {
        val mobileValue = editProfileViewModel.mobile.observeAsState().value
        if (mobileValue != null) {
            val areSame = mobileValue == mobileVerified
            VerifiableEditText(
                Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                KeyboardOptions(keyboardType = KeyboardType.Phone),
                getString(R.string.mobile_number),
                Icons.Filled.CheckCircle,
                verifyIconColor,
                getString(R.string.Verify),
                { showVerifyMobileDialog(activity, mobileChagned) },
                mobileChagned,
                { updatedMobileNumber(it) },
                isValidMobile(mobileChagned),
                isVerifyVisible = !areSame
            )
        }
    }

    @Composable
    fun showSaveButton() {
        if (editProfileViewModel.isEditing.observeAsState().value != null) {
            if (hasUnsavedChanges()) {
                PrimaryButton(
                    Modifier,
                    getString(R.string.save_profile),
                    contentPadding = PaddingValues(vertical = 12.dp),
                    backgroundColor = MaterialTheme.colors.saveButtonBackground,
                    textColor = MaterialTheme.colors.saveButtonContent,
                    buttonModifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 30.dp),
                    onClick = { saveButtonClick() }
                )
            }
        }
    }

    @Composable
    fun showVerificationResult() {
        // Animated from 0 to 1 once, when a success result arrives.
        val scale = remember { Animatable(0f) }
        val state = editProfileViewModel.mobileVerificationResult.observeAsState().value
        when (state) {
            is RequestResult.Success -> {
                LaunchedEffect(true) {
                    scale.animateTo(1f)
                }
                // A dialog with no title, subtitle or content, a transparent background and scrim,
                // and a dismiss that does nothing. Submitting the profile and finishing on success
                // are driven separately, by the isMobileVerified observer set up in
                // initViewModelObservers.
                VerificationSuccessDialog(
                    onDismissRequest = {},
                    title = null,
                    subtitle = null,
                    content = {},
                    backgroundColor = Color.Transparent,
                    scrimColor = Color.Transparent
                )
            }
            is RequestResult.Error -> {
                // A failed verification only shows a toast; the form and its values stay as they
                // are.
                Toast.makeText(
                    context,
                    stringResource(R.string.mobile_couldnot_verified),
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {}
        }
    }

    @Composable
    fun showSaveResult() {
        val state = editProfileViewModel.updateUserDetailsResult.observeAsState().value
        when (state) {
            is RequestResult.Success -> {
                saveToPrefs()
                toggleVerificationFlag()
                Toast.makeText(
                    context,
                    getString(R.string.profile_updated_successfully),
                    Toast.LENGTH_SHORT
                ).show()
            }
            is RequestResult.Error -> {
                if (NetworkUtils.isConnected(requireContext())) {
                    val errorMessage = NetworkUtils.getErrorMessage(requireContext(), state.error)
                    MessageHelper.showError(requireContext(), errorMessage)
                } else {
                    onNetworkError()
                }
            }
            else -> {}
        }
    }

    /**
     * Flips the isEditing Boolean. Only the change matters, not the value, because it makes
     * observers such as showSaveButton recompose.
     */
    internal fun toggleVerificationFlag() {
        editProfileViewModel.isEditing?.let {
            editProfileViewModel.isEditing.value = !it.value!!
        }
    }

    /**
     * True when any view model value differs from its baseline. The mobile number is compared only
     * when mobile verification is required; otherwise editing just the mobile returns false, and
     * saveButtonClick asks for verification instead. A null view model image counts as "".
     * Education is compared as sets through sameEducation, ignoring order and empty entries.
     */
    private fun hasUnsavedChanges(): Boolean {
        if (!isMobVerificationRequired) {
            return !(editProfileViewModel.pincode.value == pincode &&
                editProfileViewModel.name.value == name &&
                editProfileViewModel.category.value == category &&
                editProfileViewModel.dob.value == dob &&
                (editProfileViewModel.image.value ?: "") == image &&
                sameEducation(
                    editProfileViewModel.degrees.value,
                    education
                ))
        } else return !(editProfileViewModel.pincode.value == pincode &&
            editProfileViewModel.name.value == name &&
            editProfileViewModel.category.value == category &&
            editProfileViewModel.dob.value == dob &&
            (editProfileViewModel.image.value ?: "") == image &&
            editProfileViewModel.mobile.value == mobile &&
            sameEducation(
                editProfileViewModel.degrees.value,
                education
            ))

    }

    /**
     * Compares the view model's degree set with the newline-joined education string, ignoring
     * order and empty entries. Example: {"M.Sc", "", "B.Sc"} and "B.Sc\nM.Sc" both become the
     * sorted [B.Sc, M.Sc], so the result is true. A null set makes valueSorted null, whose size
     * never equals an Int, so the result is false.
     */
    private fun sameEducation(value: Set<String>?, currentString: String): Boolean {
        val valueSorted = value?.filter { it.isNotEmpty() }?.toSortedSet()
        val currentStringSorted = currentString.split("\n").filter { it.isNotEmpty() }.toSortedSet()
        if (valueSorted?.size != currentStringSorted.size) return false
        val valueArray = valueSorted.toTypedArray()
        val currentStringArray = currentStringSorted.toTypedArray()
        return Arrays.equals(valueArray, currentStringArray)

    }

    /**
     * Empty input counts as valid, so a cleared field is not flagged here; submitProfileUpdate
     * separately refuses clearing a value that was previously set.
     */
    private fun isValidPincode(pincode: String?) = pincode != null && (pincode.length == 6 || pincode.isEmpty())

    /**
     * Accepts exactly 10 characters or empty. The characters are not checked to be digits.
     */
    private fun isValidMobile(mobile: String?) = mobile != null && (mobile.length == 10 || mobile.isEmpty())

    /**
     * Both null and "" give false.
     */
    private fun isFilled(profileField: String?) = !profileField.isNullOrEmpty()

    /**
     * Crops the picked image to a square of at most 1000×1000 pixels and writes it as a new PNG,
     * named by a random UUID, in the app cache directory. The result returns to onActivityResult
     * under UCrop.REQUEST_CROP. Without a context the crop activity is not started.
     */
    private fun startCrop(uri: Uri) {
        val fileName = StringBuilder(UUID.randomUUID().toString()).append(".png").toString()

        val uCrop = UCrop.of(uri, Uri.fromFile(File(context?.cacheDir, fileName)))

        uCrop.withAspectRatio(1f, 1f)

        uCrop.withMaxResultSize(1000, 1000)

        uCrop.withOptions(configureCrop(UCrop.Options()))

        context?.let {
            startActivityForResult(uCrop.getIntent(it), UCrop.REQUEST_CROP)
        }
    }

    /**
     * The gallery itself is opened by openGallery; this entry point goes through the storage
     * permission request first.
     */
    private fun openPhotoPicker() {
        requestStoragePermission()
    }

    /**
     * After a successful verification the profile is submitted only if the mobile field
     * differs from the saved number. The screen finishes either way.
     */
    private fun onVerificationResult(success: Boolean?) {
        if (success == true) {
            if (editProfileViewModel.mobile.value != mobile) {
                submitProfileUpdate()
            }
            finishWithResult()
        }
    }

    private fun showUploadError(result: RequestResult<*>) {
        // Only an Error result shows the toast; Loading and Success are ignored.
        if (result !is RequestResult.Success && result is RequestResult.Error) {
            Toast.makeText(context, "Profile Image Couldn't be Updated", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Tied to this fragment's lifecycle, so the dispatcher uses the callback only while the
     * fragment is started and drops it when the fragment is destroyed. The callback is always
     * enabled, so the default back behaviour does not run while it is active. Leaving happens
     * through finishWithResult or the leave sheet.
     */
    private fun registerBackHandler() {
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (hasUnsavedChanges()) {
                    showLeaveDialog()
                } else {
                    finishWithResult()
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered here rather than in composition, so it is added once per attach instead of on
        // each recomposition.
        registerBackHandler()
    }

    private fun readScrollExtra() {
        // When the extra is absent, scrollDown keeps its current value.
        if (requireActivity().intent.hasExtra("scroll_down"))
            scrollDown = requireActivity().intent.getBooleanExtra("scroll_down", false)
    }

    /**
     * Also serves as the snackbar retry action. It starts both the user details load and the field
     * options load; the details arrive through userDetailsResult, which showContent observes.
     */
    internal fun loadProfile() {
        editProfileViewModel.loadUserDetails()
        editProfileViewModel.loadFieldOptions()
    }


    /**
     * Scoped to the activity, so repeated calls return the same instance for as long as the
     * activity lives.
     */
    private fun createViewModel() {
        editProfileViewModel =
            ViewModelProvider(requireActivity()).get(EditProfileViewModel::class.java)
    }

    /**
     * The view model must exist before the observers are attached and before the load is started.
     */
    private fun init() {
        createViewModel()
        initViewModelObservers()
        loadProfile()
    }

    /**
     * The observer's lifetime follows the activity, not this fragment. Each emitted value goes to
     * onVerificationResult, which acts only on true.
     */
    private fun initViewModelObservers() {
        editProfileViewModel.isMobileVerified.observe(requireActivity()) {
            onVerificationResult(it)
        }
    }

    /**
     * Turns the picker's epoch milliseconds into the text stored in the view model's dob, using
     * ProfileDateFormatter. A null input, meaning no date was picked, stays null.
     */
    internal fun formatDateDisplay(timeInMillis: Long?): String? {
        if (timeInMillis == null) return null
        val date = Date(timeInMillis)
        return ProfileDateFormatter.formatDate(date)
    }

    private fun onNetworkError() {
        MessageHelper.showError(
            requireContext(),
            getString(com.dornerio.tbapp.login.R.string.network_not_found)
        )
    }

    /**
     * Must run before updateSavedValues, because each log function detects a change by comparing
     * the view model with the baselines that updateSavedValues overwrites. updatedDegrees is the
     * comma-joined string sent with the education events.
     */
    private fun logProfileChanges(updatedDegrees: String?) {
        logNameChange()
        logLocationChange()
        logDobChange()
        logCategoryChange()
        logEducationChange(updatedDegrees)
    }

    /**
     * Reuses one sheet instance and shows it only when it is not already added, so repeated back
     * presses do not stack sheets. Nothing is shown if the fragment has no activity.
     */
    private fun showLeaveDialog() {
        if (leaveDialog == null) {
            leaveDialog = LeaveWithoutSavingBottomSheet()
        }

        leaveDialog?.let { dialog ->
            if (!dialog.isAdded) {
                activity?.supportFragmentManager?.let {
                    dialog.show(it, "leaveDialog")
                }
            }
        }
    }

    private fun showVerifyMobileDialog(activity: AppCompatActivity, mobile: String) {
        // Only the length is checked. Exactly 10 characters opens the verification dialog for that
        // number; anything else shows the wrong-number toast.
        if (mobile.length == 10) {
            VerifyMobileNumberDialog.newInstance(mobile).show(
                activity.supportFragmentManager,
                "VerifyMobileNumberDialog"
            )
        } else {
            ToastUtils.showToast(
                context,
                getString(R.string.custom_note_wrong_mob_number)
            )
        }
    }

    private fun logNameChange() {
        // Like the location, birth date, category and education loggers, this fires only when the
        // view model value differs from its baseline, and the event carries the new value.
        if (editProfileViewModel.name.value != name) {
            Analytics.trackEvent(
                ShareInviteEvent(
                    "EDIT PROFILE", "",
                    "Name Updated",
                    editProfileViewModel.name.value
                ), context
            )
        }
    }

    /**
     * Sets each baseline and its view model value from the server data. Null fields leave both
     * untouched, and ensureDefaults then fills the view model with empty values. Email and the
     * verified number are kept only as fields, because neither is edited through the view model
     * here.
     */
    private fun onUserDetailsLoaded(data: UserDetailsData) {
        // store loaded values locally and in the view model
        data.name?.let {
            name = it
            editProfileViewModel.name.value = it
        }
        //save values for email
        data.email?.let {
            email = it
        }
        //save values for image
        data.image?.let {
            image = it
            editProfileViewModel.image.value = it
        }
        //save values for mobile field
        data.mobile?.let { mobileNumber ->
            if (mobileNumber.isNotEmpty()) {
                // Keeps only the last 10 characters, so a value stored as "+91" followed by ten
                // digits keeps just the ten digits.
                mobile = mobileNumber.substring(mobileNumber.length - 10)
                editProfileViewModel.mobile.value = mobile
            } else {
                // An empty server number writes the current mobile baseline to the view model.
                editProfileViewModel.mobile.value = mobile
            }
        }
        data.mobileVerified?.let { mobileNumber ->
            if (mobileNumber.isNotEmpty()) {
                mobileVerified = mobileNumber.substring(mobileNumber.length - 10)
            }
        }
        //save values for dob
        data.dob?.let {
            dob = it
            editProfileViewModel.dob.value = it
        }
        //save values for pincode field
        data.location?.pincode?.let {
            pincode = it
            editProfileViewModel.pincode.value = it
        }
        //save values for category
        data.meta?.category?.let {
            category = it
            editProfileViewModel.category.value = it
        }
        data.meta?.degrees?.let {
            it.forEach { degree ->
                degree?.let {
                    if (it.isNotEmpty())
                        // Non-empty degrees are appended one per line, and the trailing newline is
                        // dropped below; ["B.Sc", null, "M.Sc"] gives "B.Sc\nM.Sc".
                        education += "$it\n"
                }
            }
            if (education.length > 1) education = education.dropLast(1)
            // The view model gets the same degrees as a sorted set without nulls or empty strings,
            // which is the shape sameEducation compares against education.
            val sortedSet = it.filterNotNull().toSortedSet()
            sortedSet.remove("")
            editProfileViewModel.degrees.value = sortedSet.toSortedSet()
        }
        // Runs last, so only the values still missing after the copy are replaced.
        ensureDefaults()
    }

    /**
     * Makes sure the view model fields compared in hasUnsavedChanges hold empty values rather than
     * null, so an absent server value matches its empty baseline. The image is left as it is,
     * since hasUnsavedChanges already treats a null image as "".
     */
    private fun ensureDefaults() {
        // replace missing values with defaults
        if (editProfileViewModel.name.value == null) {
            editProfileViewModel.name.value = ""
        }
        // Also turns the fixed timestamps listed in clearInvalidDob into an empty birth date.
        clearInvalidDob()
        if (editProfileViewModel.pincode.value == null) {
            editProfileViewModel.pincode.value = ""
        }
        if (editProfileViewModel.degrees.value == null) {
            editProfileViewModel.degrees.value = LinkedHashSet()
        }
        if (editProfileViewModel.category.value == null) {
            editProfileViewModel.category.value = ""
        }
        if (editProfileViewModel.mobile.value == null) {
            editProfileViewModel.mobile.value = ""
        }
    }

    private fun logLocationChange() {
        if (editProfileViewModel.pincode.value != pincode) {
            // Sends two events: a user detail change addressed to the service named in the call,
            // and a generic "EDIT PROFILE" event. Both carry the new pincode.
            Analytics.trackUserDetailsChange(
                ServiceSpecificDetailsChange(
                    ServiceSpecificDetailsChange.SpecificUserDetails.USER_LOCATION,
                    Analytics.ServicesName.WEB_ENGAGE,
                    editProfileViewModel.pincode.value
                )
            )
            Analytics.trackEvent(
                ShareInviteEvent("EDIT PROFILE", "",
                    "Location Updated",
                    editProfileViewModel.pincode.value
                ), context
            )
        }
    }

    private fun logDobChange() {
        if (editProfileViewModel.dob.value != dob) {
            Analytics.trackUserDetailsChange(
                ServiceSpecificDetailsChange(
                    ServiceSpecificDetailsChange.SpecificUserDetails.USER_BIRTH_DATE,
                    Analytics.ServicesName.WEB_ENGAGE,
                    editProfileViewModel.dob.value
                )
            )
            Analytics.trackEvent(
                ShareInviteEvent(
                    "EDIT PROFILE", "",
                    "DOB Updated",
                    editProfileViewModel.dob.value
                ), context
            )
        }
    }

    fun logCategoryChange() {
        if (editProfileViewModel.category.value != category) {
            Analytics.trackUserDetailsChange(
                ServiceSpecificDetailsChange(
                    ServiceSpecificDetailsChange.SpecificUserDetails.USER_RESERVATION_CATEGORY,
                    Analytics.ServicesName.WEB_ENGAGE,
                    editProfileViewModel.category.value
                )
            )
            Analytics.trackEvent(
                ShareInviteEvent(
                    "EDIT PROFILE", "",
                    "Category Updated",
                    editProfileViewModel.category.value
                ), context
            )
        }
    }

    private fun logEducationChange(educationData: String?) {
        // Uses the same comparison as hasUnsavedChanges. The logged value is the comma-joined
        // string passed from submitProfileUpdate, not the newline form.
        if (!sameEducation(editProfileViewModel.degrees.value, education)) {
            Analytics.trackUserDetailsChange(
                ServiceSpecificDetailsChange(
                    ServiceSpecificDetailsChange.SpecificUserDetails.USER_EDUCATION,
                    Analytics.ServicesName.WEB_ENGAGE,
                    educationData
                )
            )
            Analytics.trackEvent(
                ShareInviteEvent(
                    "EDIT PROFILE", "",
                    "Education Updated",
                    educationData
                ), context
            )
        }
    }

    /**
     * Joins non-empty degrees with commas, in the set's iteration order; this is the format sent
     * to updateUserDetails. Example: {"B.Sc", "", "M.Sc"} builds "B.Sc,M.Sc,", and the trailing
     * comma is then dropped to give "B.Sc,M.Sc". An empty or null set gives "".
     */
    private fun joinEducation(degrees: Set<String>?): String {
        var result = ""
        degrees?.forEach {
            result = if (it.isNotEmpty()) "$result$it," else result
        }
        if (result.length > 1) {
            result = result.dropLast(1)
        }
        return result
    }

    /**
     * The steps run in order: upload a changed local image, refuse to clear education, pincode or
     * mobile, log changes, then check all values and send the update. The image upload starts
     * before the checks, so it goes ahead even when a later check stops the text update. Each
     * refusal returns early without touching the baselines.
     */
    private fun submitProfileUpdate() {
        val imageValue = editProfileViewModel.image.value
        // A path containing the CDN host is an image already on the server. Anything else is a
        // local cropped file URI, which is uploaded only if it differs from the baseline.
        if (imageValue != null && !imageValue.contains("cdn.eduportal.example")) {
            if (editProfileViewModel.image.value != image) {
                uploadImage(Uri.parse(imageValue))
            }
        }
        val pincodeValue = editProfileViewModel.pincode.value
        val nameValue = editProfileViewModel.name.value
        val dobValue = editProfileViewModel.dob.value
        val categoryValue = editProfileViewModel.category.value
        val mobileValue = editProfileViewModel.mobile.value
        val degreesValue = editProfileViewModel.degrees.value
        val degreesString = degreesValue?.let { joinEducation(it) }
        // Clearing a previously set value is refused, while an empty value that was already empty
        // passes. With pincode, a baseline of "123456" edited to "" stops at that check, but a
        // baseline of "" left as "" continues.
        if (!sameEducation(degreesValue, education) && degreesValue.isNullOrEmpty()) {
            ToastUtils.showToast(context, "Education Field Can't be Empty")
            return
        }
        if (pincodeValue != pincode && pincodeValue.isNullOrEmpty()) {
            ToastUtils.showToast(context, "Pin Code Field Can't be Empty")
            return
        }
        if (mobileValue != mobile && mobileValue.isNullOrEmpty()) {
            ToastUtils.showToast(context, "Mobile Number Field Can't be Empty")
            return
        }
        logProfileChanges(degreesString)
        // Final gate: pincode is 6 characters or empty, name is non-empty, mobile is 10 characters
        // or empty, and no value is null.
        if (pincodeValue != null && isValidPincode(pincodeValue) &&
            nameValue != null && isFilled(nameValue) &&
            dobValue != null && categoryValue != null &&
            mobileValue != null && isValidMobile(mobileValue) &&
            degreesString != null
        ) {
            // The baselines are replaced before the request completes. hasUnsavedChanges therefore
            // turns false at once, and showSaveResult writes these new values to preferences on
            // success.
            updateSavedValues()
            editProfileViewModel.updateUserDetails(
                pincodeValue,
                nameValue,
                dobValue,
                categoryValue,
                degreesString,
                mobileValue
            )
        } else {
            ToastUtils.showToast(context, "Incorrect Data, Profile Couldn't be Updated")
        }
    }

    /**
     * Copies the view model values into the baselines. Education is rebuilt newline-joined from
     * the degree set, so sameEducation compares equal afterwards, and a null image becomes "".
     */
    private fun updateSavedValues() {
        pincode = editProfileViewModel.pincode?.value.toString()
        name = editProfileViewModel.name?.value.toString()
        category = editProfileViewModel.category?.value.toString()
        image = editProfileViewModel.image?.value ?: ""
        mobile = editProfileViewModel.mobile?.value.toString()
        dob = editProfileViewModel.dob?.value.toString()
        degrees = editProfileViewModel.degrees?.value?.toMutableSet() ?: LinkedHashSet()
        var degreesText = ""
        editProfileViewModel.degrees?.value?.let { savedDegrees ->
            savedDegrees.forEach {
                if (!it.isNullOrEmpty()) {
                    degreesText = "$degreesText$it\n"
                }
            }
            if (degreesText.length > 1) {
                degreesText = degreesText.dropLast(1)
            }
        }
        education = degreesText
    }

    /**
     * Stores the baselines in preferences. dob is converted to dd/MM/yyyy through DateUtils.toDate
     * and becomes null when that yields no date. The mobile number is stored only when
     * verification is required, matching the fields hasUnsavedChanges compares.
     */
    private fun saveToPrefs() {
        MySharedPreferences.setName(name)
        MySharedPreferences.setPin(pincode)
        val date = DateUtils.toDate(dob)
        MySharedPreferences.setDob(formatDateDisplayDob(date?.time))
        MySharedPreferences.setCategory(category)
        MySharedPreferences.setDegrees(degrees)
        MySharedPreferences.setUserImage(image)
        if (isMobVerificationRequired) {
            MySharedPreferences.setMobile(mobile)
        }
    }

    private fun formatDateDisplayDob(timeInMillis: Long?): String? {
        if (timeInMillis == null) return null
        // Locale.US keeps the digits and separators independent of the device locale. The calendar
        // uses the default time zone, so the day shown follows the device's zone.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        return simpleDateFormat.format(calendar.time)
    }

    /**
     * Null and the two fixed timestamp strings all mean no birth date. Both the view model value
     * and the baseline become "", so they still compare equal.
     */
    private fun clearInvalidDob() {
        if (editProfileViewModel.dob.value == null || editProfileViewModel.dob.value == "1970-01-01T00:00:00Z"
            || editProfileViewModel.dob.value == "0001-01-01T00:00:00Z") {
            editProfileViewModel.dob.value = ""
            dob = ""
        }
    }

    /**
     * Reports RESULT_OK with an empty intent to the caller, then finishes the activity and removes
     * its task.
     */
    private fun finishWithResult() {
        val intent = Intent();
        activity?.setResult(Activity.RESULT_OK, intent);
        activity?.finishAndRemoveTask();
    }

    /**
     * Shows the denial toast only while the fragment has a context.
     */
    fun showStoragePermissionDenied() {
        context?.let {
            ToastUtils.showToast(context, getString(R.string.permission_file_storage_denied))

        }
    }

    fun checkContext() {
        context
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the framework's default handling, passes the request code and grant results to the
        // two-argument handler.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Opens the image picker on external media; the result returns to onActivityResult under
     * PICK_IMAGE.
     */
    fun openGallery() {
        val gallery = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(gallery, PICK_IMAGE)
    }

    /**
     * Handles a two-step flow. A gallery pick starts the crop, and a crop result puts the cropped
     * file's URI into the view model image and flips isEditing, so the avatar and save button
     * update. Any other code or result, including a cancelled pick or crop, shows "No image was
     * selected". Exceptions are recorded to Crashlytics and reported with a toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, dataIntent: Intent?) {
        try {
            when {
                requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && dataIntent != null && context != null -> {
                    // Returns without feedback when the result intent carries no URI.
                    val selectedImage = dataIntent.data ?: return
                    startCrop(selectedImage)
                }

                resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP && dataIntent != null -> {
                    val resultUri = UCrop.getOutput(dataIntent)
                    resultUri?.let { uri ->
                        editProfileViewModel.image.value = uri.toString()
                        toggleVerificationFlag()
                    }
                }

                else -> {
                    Toast.makeText(context, "No image was selected", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            Toast.makeText(context, getString(R.string.could_not_get_image), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Enables free-style cropping, keeps the source aspect ratio, saves at compression quality 100
     * and sets the maximum bitmap size to 10000. All four colours come from the same resource.
     */
    private fun configureCrop(options: UCrop.Options): UCrop.Options {
        options.setFreeStyleCropEnabled(true)
        options.useSourceImageAspectRatio()
        options.setCompressionQuality(100)

        options.setToolbarColor(resources.getColor(R.color.dodger_blue))
        options.setStatusBarColor(resources.getColor(R.color.dodger_blue))
        options.setActiveWidgetColor(resources.getColor(R.color.dodger_blue))
        options.setToolbarWidgetColor(resources.getColor(R.color.dodger_blue))
        options.setMaxBitmapSize(10000)
        return options
    }

    /**
     * Resolves the URI to a file path through ImageLoader and takes the MIME subtype from the text
     * after the last dot, so ".../abc.png" gives "image/png". The file is sent as a multipart part
     * named "file".
     */
    private fun uploadImage(data: Uri) {
        val uriTemp = data.toString()
        val filePath = ImageLoader.getFilePath(uriTemp, requireActivity().applicationContext)
        val file = File(filePath)
        val imageType: String = file.absolutePath.substring(
            file.absolutePath.lastIndexOf(".") + 1
        )
        val reqFile = RequestBody.create("image/$imageType".toMediaTypeOrNull(), file)
        val body = MultipartBody.Part.createFormData("file", file.name, reqFile)
        editProfileViewModel.uploadProfileImage(body)
        // The observer is attached after the request starts. Only errors give feedback, through
        // showUploadError.
        observeUploadResult()
    }

    private fun observeUploadResult() {
        editProfileViewModel.imageUploadResult.observe(this) {
            showUploadError(it)
        }
    }

    /**
     * When there are no unsaved changes, a differing mobile can only occur when verification is
     * not required, because hasUnsavedChanges skips the mobile then. The user is told to verify
     * first; otherwise the profile is reported as already up to date.
     */
    private fun saveButtonClick() {
        if (hasUnsavedChanges()) {
            submitProfileUpdate()
        } else {
            if (editProfileViewModel.mobile.value != mobile) {
                ToastUtils.showToast(context, "Verify Mobile Number to Update")
            } else {
                ToastUtils.showToast(context, getString(R.string.profile_already_uptodate))
            }
        }
    }

    companion object {
        /**
         * Takes no arguments. The fragment gets what it needs from the activity intent and the
         * activity-scoped view model.
         */
        fun newInstance(): EditProfileFragment {
            return EditProfileFragment()
        }
    }
}

/*
 * Shows a scrolling timeline of recent activity events in a Compose-based fragment, with a loading
 * spinner, the list or an error view with retry. renderContent asks RecentActivityViewModel to
 * fetch and then builds a scaffold. Inside it, renderState watches the view model's LiveData of
 * RequestResult and picks what to draw. Successful data is grouped under date headers, and each
 * event is followed by an inset divider. The snackbar's action and the error retry path both go
 * back through loadRecentActivities.
 */
package app.recentactivity

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels

import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.userprofile.quicklinks.models.Data

import app.components.DefaultSnackbar
import app.components.ErrorView
import quicklinks.ui.EventCard
import app.preferences.TBPreferencesManager
import app.theme.BaseComposeFragment
import app.theme.dateTextStyle
import app.theme.dividerColor
import app.theme.dividerInsetColorDark
import app.theme.dividerInsetColorLight
import app.theme.screenBackground
import app.toolbar.TBToolbar
import app.viewmodel2.ViewModelFactory
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.network.NetworkUtils

import java.util.ArrayList

class RecentActivityFragment : BaseComposeFragment() {

    /**
     * Scoped to this fragment and created lazily on first access. The factory builds it with the
     * fragment's resources, so it must not be touched before the fragment is attached.
     */
    private val viewModel: RecentActivityViewModel by viewModels {
        ViewModelFactory(RecentActivityViewModel::class) { RecentActivityViewModel(resources) }
    }

    @Composable
    private fun renderRecentActivities(
        response: ArrayList<ArrayList<Any>>?
    ) {
        // A null or empty outer list draws nothing at all. Only the first inner list, response[0],
        // is ever rendered, and any further lists are ignored.
        if (response != null && response.size > 0) {
            val isDarkMode = TBPreferencesManager.getNightModeStatus()
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .background(MaterialTheme.colors.screenBackground)
            ) {
                Column {
                    // Entries that are not Data are skipped without output, so a mixed list
                    // renders only its Data items.
                    response[0].forEach { timelineListData ->
                        if (timelineListData is Data) {
                            // A group gets a header and cards only when recorded_on is set and it
                            // has at least one event. The header date comes from the first event's
                            // created_at, not from recorded_on.
                            if (timelineListData.recorded_on != null && timelineListData.events.isNotEmpty()) {
                                val formatUpdatedDate = DateFormatter.getFormattedDate(
                                    DateUtils.parseServerTime(
                                        timelineListData.events[0].created_at
                                    )
                                )
                                Text(
                                    text = formatUpdatedDate,
                                    modifier = Modifier
                                        .padding(start = 20.dp, top = 32.dp, bottom = 16.dp)
                                        .wrapContentSize(),
                                    color = MaterialTheme.colors.onSecondary,
                                    style = dateTextStyle
                                )
                                // Each event is drawn as a card followed by a one-pixel-high
                                // divider row. The row is a 16dp inset, a line filling 95% of the
                                // available width, and another 16dp inset. The inset color follows
                                // the night-mode flag read once above.
                                timelineListData.events?.forEach { record ->
                                    EventCard(record)
                                    Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        val insetColor =
                                            if (isDarkMode) dividerInsetColorDark else dividerInsetColorLight
                                        Spacer(
                                            modifier = Modifier
                                                .width(16.dp)
                                                .height(1.dp)
                                                .background(color = insetColor)
                                        )
                                        Spacer(
                                            modifier = Modifier
                                                .fillMaxWidth(0.95f)
                                                .height(1.dp)
                                                .background(color = MaterialTheme.colors.dividerColor)
                                        )
                                        Spacer(
                                            modifier = Modifier
                                                .width(16.dp)
                                                .height(1.dp)
                                                .background(color = insetColor)
                                        )
                                    }
                                }
                            }
                            // Adds a 10dp vertical gap after every Data entry. This includes
                            // entries whose header and events were skipped by the check above.
                            Spacer(
                                modifier = Modifier
                                    .height(10.dp)
                                    .background(
                                        color = MaterialTheme.colors.onSecondary
                                    )
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun RecentActivitiesScaffold() {
        // The same scaffold state is passed to the error view and to DefaultSnackbar, so both work
        // with one snackbar host.
        val scaffoldState = rememberScaffoldState()
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TBToolbar(title = "Recent Activites", navigationClick = {
                    requireActivity().finish()
                })
            },
            // Snackbars are drawn by DefaultSnackbar inside the content instead of the scaffold's host
            snackbarHost = { scaffoldState.snackbarHostState },
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                // The state content is placed first and the snackbar second, so the snackbar is
                // drawn over it at the bottom center of the Box. The snackbar's action reruns the
                // fetch.
                renderState(scaffoldState)
                DefaultSnackbar(
                    scaffoldState.snackbarHostState,
                    Modifier.align(Alignment.BottomCenter)
                ) {
                    loadRecentActivities()
                }
            }
        }
    }

    @Composable
    override fun renderContent() {
        // Called from the composable body, so a fetch is requested each time renderContent
        // composes, before the scaffold is built.
        init()
        RecentActivitiesScaffold()
    }

    private fun init() {
        loadRecentActivities()
    }

    /**
     * The only entry point for fetching, shared by the initial load and the snackbar action.
     */
    private fun loadRecentActivities() {
        viewModel.fetchRecentActivities()
    }

    override fun initViews() {
    }

    @Composable
    private fun showErrorRetry(
        throwable: Throwable,
        scaffoldState: ScaffoldState
    ) {
        // The context is needed only to turn the throwable into a default user-facing message.
        val context: Context = LocalContext.current
        ErrorView(
            NetworkUtils.getDefaultErrorMsg(context, throwable),
            "Retry",
            scaffoldState
        )
    }

    @Composable
    fun renderState(scaffoldState: ScaffoldState) {
        // observeAsState is given no initial value, so this is null until the LiveData emits. A
        // null value falls to the else branch and draws nothing.
        val timelines = viewModel.getRecentActivitiesData().observeAsState().value
        when (timelines) {
            is RequestResult.Loading -> {
                CircularProgressIndicator()
            }
            is RequestResult.Success -> {
                // At runtime the cast checks only that data is an ArrayList (or null). Element
                // types are checked later, when renderRecentActivities indexes and iterates it.
                renderRecentActivities(timelines.data as ArrayList<ArrayList<Any>>?)
            }
            is RequestResult.Error -> {
                showErrorRetry(timelines.error, scaffoldState)
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments. The fragment reads nothing from its arguments
         * bundle.
         */
        fun newInstance(): RecentActivityFragment {
            return RecentActivityFragment()
        }
    }
}

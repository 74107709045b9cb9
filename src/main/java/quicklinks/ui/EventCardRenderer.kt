/*
 * Renders one Event as a card with three side-by-side parts: an icon chosen by theme, the entity's
 * text with a time and a date taken from created_at, and a call-to-action button. Each value is
 * read from the possibly-null entity chain and falls back to null or an empty string. The button
 * click sends the CTA deeplink and the Context captured during composition to BaseUiModule through
 * startDeeplinkActivity. The theme flag is read directly from ThemeSettings whenever the card is
 * composed.
 */
@file:JvmName("EventCardRenderer")

package quicklinks.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import appearance.ThemeSettings
import coil.compose.rememberImagePainter
import com.dornerio.tbapp.base.BaseUiModule
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.SelectBannerDeeplinkBundle
import com.dornerio.tbapp.userprofile.R
import com.dornerio.tbapp.userprofile.quicklinks.models.Event
import components.ClickableCard
import components.PrimaryButton
import designsystem.accentColor
import designsystem.bodyTextStyle

/**
 * Reads LocalContext inside the card's content lambda so the button's click handler can hand that
 * Context on later, outside composition.
 */
@Composable
fun EventCard(event: Event) {
    ClickableCard(
        content = {
            val context = LocalContext.current
            val modifier = Modifier
                .clickable { }
                .padding(16.dp)

            Column(modifier = modifier) {
                // SpaceBetween keeps the icon column at the start and the button column at the
                // end, with the text column between them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Column(modifier = Modifier.wrapContentSize()) {
                        // Picks the icon variant matching the current theme
                        val iconUrl = if (ThemeSettings.isDarkTheme) {
                            // If the entity or its icon is missing, iconUrl is null and that null
                            // is passed straight to rememberImagePainter.
                            event.entity?.icon?.dark
                        } else {
                            event.entity?.icon?.light
                        }
                        Image(
                            painter = rememberImagePainter(iconUrl),
                            contentDescription = "",
                            modifier = Modifier.width(46.dp).height(60.dp)
                        )
                    }
                    Column {
                        // Limits each text row to 70% of the width offered to this column, with a
                        // 12dp gap after the icon.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(0.7f)
                                .padding(start = 12.dp)
                        ) {
                            // orEmpty turns a missing entity or display_text into an empty string,
                            // so the Text always gets a non-null value.
                            Text(
                                text = event?.entity?.display_text.orEmpty(),
                                modifier = Modifier.wrapContentSize(),
                                color = MaterialTheme.colors.onSecondary,
                                style = bodyTextStyle
                            )
                        }
                        // Adds 8dp of vertical space between the title and the time/date row.
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(0.7f)
                                .padding(start = 12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_watch_timer_activity),
                                contentDescription = ""
                            )
                            // Parses created_at and formats it with "hh:mm aa". That pattern asks
                            // for a 12-hour hour and minute plus an AM/PM marker, so a 14:05
                            // timestamp reads 02:05 PM.
                            Text(
                                text = DateUtils.getReadableDateString(
                                    DateUtils.parseServerTime(event?.created_at),
                                    "hh:mm aa"
                                ),
                                modifier = Modifier
                                    .wrapContentSize()
                                    .padding(start = 4.dp, end = 15.dp),
                                color = MaterialTheme.colors.onSecondary,
                                style = bodyTextStyle
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_calender_three_dots),
                                contentDescription = ""
                            )
                            // created_at is parsed a second time, independently of the time text.
                            // The formatted date falls back to an empty string when formatDate
                            // returns null.
                            Text(
                                text = DateFormatter.formatDate(
                                    DateUtils.parseServerTime(event?.created_at)
                                ).orEmpty(),
                                modifier = Modifier
                                    .wrapContentSize()
                                    .padding(start = 4.dp),
                                color = MaterialTheme.colors.onSecondary,
                                style = bodyTextStyle
                            )
                        }
                    }
                    // The 16dp start padding separates the button from the text column.
                    // wrapContentSize lets the button keep its own width.
                    Column(
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .wrapContentSize()
                    ) {
                        // The label is null when the entity or the cta is absent. The deeplink is
                        // read from the event when the button is clicked, not when the card is
                        // built.
                        PrimaryButton(
                            modifier = Modifier,
                            text = event?.entity?.cta?.text,
                            backgroundColor = accentColor,
                            contentPadding = PaddingValues(
                                start = 8.dp,
                                top = 4.dp,
                                end = 8.dp,
                                bottom = 4.dp
                            ),
                            onClick = {
                                startDeeplinkActivity(event?.entity?.cta?.deeplink, context)
                            }
                        )
                    }
                }
            }
        },
        onClick = {}
    )
}

// Hands the deeplink to the base UI module together with the calling context
private fun startDeeplinkActivity(deepLink: String?, context: Context?) {
    // A null deeplink sends nothing, so the button's click has no effect. A null context is still
    // passed through unchanged.
    deepLink?.let {
        // Packs the context and a SelectBannerDeeplinkBundle that wraps the deeplink into one Pair
        // for sendSelectChannelData.
        BaseUiModule.sendSelectChannelData(
            Pair(
                context,
                SelectBannerDeeplinkBundle(deepLink)
            )
        )
    }
}

/*
 * Lays out a label and a pill-shaped badge in one row, vertically centred with 8 dp between them.
 * Both texts take their styles from the current Material theme.
 */
package composewidgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A section label followed by a small rounded badge holding [badge] (e.g. a count). */
@Composable
fun BadgedLabel(label: String, badge: String, modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // subtitle1 for the label against caption for the badge keeps the badge text smaller than
        // the label.
        Text(text = label, style = MaterialTheme.typography.subtitle1)
        // The tint is the theme primary at 12% alpha. Background comes before padding in the
        // chain, so the tint also covers the padding: 8 dp left and right, 2 dp top and bottom.
        Text(
            text = badge,
            style = MaterialTheme.typography.caption,
            modifier = Modifier
                .background(MaterialTheme.colors.primary.copy(alpha = 0.12f), RoundedCornerShape(10.dp))
                .padding(horizontal = 8.dp, vertical = 2.dp)
        )
    }
}

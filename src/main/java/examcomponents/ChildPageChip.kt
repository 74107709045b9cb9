/*
 * Draws one child page as a full-width outlined surface that holds its name. A tap passes the same
 * ChildPage back, so one callback can serve a whole list of chips.
 */
package examcomponents

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dornerio.tbapp.models.examPages.info.ChildPage

/** One of an exam's pages as an outlined chip with its name; a tap hands the page to [onClick]. */
@Composable
fun ChildPageChip(childPage: ChildPage, onClick: (ChildPage) -> Unit) {
    // clickable comes after fillMaxWidth on the Surface, so the whole row takes the tap, padding
    // included. The border is onBackground at 20% alpha, so it follows the theme.
    Surface(
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, MaterialTheme.colors.onBackground.copy(alpha = 0.2f)),
        modifier = Modifier.fillMaxWidth().clickable { onClick(childPage) }
    ) {
        Text(text = childPage.name, modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp))
    }
}

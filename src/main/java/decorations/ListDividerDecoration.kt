package decorations

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** A divider line under each row of a vertical list, in the theme's list divider. */
class ListDividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)

package app.toolbar

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

/** A screen's top bar: its title and a back arrow that runs [navigationClick]. */
@Composable
fun TBToolbar(title: String, navigationClick: () -> Unit) = TopAppBar(
    title = { Text(title) },
    navigationIcon = {
        IconButton(onClick = navigationClick) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
    }
)

/*
 * Draws a round profile photo loaded with Coil, falling back to a tinted empty circle while the
 * photo loads or when it can't be shown. Both variants share the 128dp size, circle clip and tap
 * handler.
 */
package app.profile.selectors

import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.request.ImageRequest

/** The profile photo at [url] in a 128dp circle; a tap calls [onClick] (the photo picker). */
@Composable
fun ProfileImage(url: String, modifier: Modifier, onClick: () -> Unit) {
    val context = LocalContext.current
    // Keyed on url, so a new url resets photo to null and the placeholder shows until the new
    // image arrives.
    var photo by remember(url) { mutableStateOf<ImageBitmap?>(null) }
    // Restarts, cancelling any load still running, whenever url changes.
    LaunchedEffect(url) {
        val request = ImageRequest.Builder(context).data(url).allowHardware(false).build()
        // A failed load or a drawable that isn't a BitmapDrawable leaves photo null, so the
        // placeholder stays.
        photo = (ImageLoader(context).execute(request).drawable as? BitmapDrawable)?.bitmap?.asImageBitmap()
    }
    val circle = modifier.size(128.dp).clip(CircleShape).clickable(onClick = onClick)
    val loaded = photo
    if (loaded != null) {
        Image(loaded, contentDescription = "Profile photo", modifier = circle, contentScale = ContentScale.Crop)
    } else {
        // Gets the caller's modifier, not circle, and applies the same size, clip and click
        // itself.
        DefaultProfileImage(modifier, onClick)
    }
}

/** The empty avatar circle the caller writes the user's initials over; a tap calls [onClick]. */
@Composable
fun DefaultProfileImage(modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier.size(128.dp).clip(CircleShape)
            .background(MaterialTheme.colors.primary.copy(alpha = 0.15f))
            .clickable(onClick = onClick)
    )
}

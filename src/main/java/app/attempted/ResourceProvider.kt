package app.attempted

import android.content.res.Resources

/** Home's access to the app's resources (texts, sizes) outside a view. */
class ResourceProvider(val resources: Resources)

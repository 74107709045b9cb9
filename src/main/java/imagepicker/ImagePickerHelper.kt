package imagepicker

import android.content.Context
import app.common.ToastUtils
import com.dornerio.tbapp.R

/** Tells the student why attaching a picture needs the camera or the gallery permission. */
object ImagePickerHelper {
    fun showGalleryRationale(context: Context) =
        ToastUtils.showLongToast(context, context.getString(R.string.doubt_gallery_permission_rationale))

    fun showCameraRationale(context: Context) =
        ToastUtils.showLongToast(context, context.getString(R.string.doubt_camera_permission_rationale))

    fun showPermissionRationale(context: Context) =
        ToastUtils.showLongToast(context, context.getString(R.string.permission_denied_settings))
}

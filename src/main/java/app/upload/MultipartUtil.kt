package app.upload

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** Builds the multipart "file" part an image upload sends. */
object MultipartUtil {
    fun createMultipartPart(filePath: String): MultipartBody.Part {
        val file = File(filePath)
        return MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
    }
}

/*
 * Uploads a non-null multipart image part through uploadStudentImage and returns the API's
 * nullable response directly.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.doubts.UploadImageResponse
import okhttp3.MultipartBody

suspend fun DoubtsRepo.uploadImageSuspend(file: MultipartBody.Part): UploadImageResponse? {
    return this.getDoubtApi().uploadStudentImage(file)
}

/*
 * Uploads one multipart image part for a doubt through uploadDoubtImage. The part may be null and
 * is passed on as it is.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.doubts.DoubtImageResponse
import okhttp3.MultipartBody

suspend fun DoubtsRepo.uploadDoubtImageSuspend(file: MultipartBody.Part?): DoubtImageResponse? {
    return this.getDoubtApi().uploadDoubtImage(file = file)
}

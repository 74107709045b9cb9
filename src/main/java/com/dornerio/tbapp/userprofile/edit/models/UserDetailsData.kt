package com.dornerio.tbapp.userprofile.edit.models

/** The student's profile as the edit-profile screen reads it from api/v2/students/me. */
data class UserDetailsData(
    var name: String? = null,
    var email: String? = null,
    var image: String? = null,
    var mobile: String? = null,
    /** The last mobile number verified by OTP. */
    var mobileVerified: String? = null,
    var dob: String? = null,
    var location: Location? = null,
    var meta: Meta? = null
) {
    data class Location(var pincode: String? = null)

    data class Meta(var category: String? = null, var degrees: List<String?>? = null)
}

class UserDetailsResponse(var success: Boolean = false, var data: UserDetailsData? = null)

package exceptions

import com.dornerio.tbapp.models.events.EventGsonStudent

/** Reported when a sign-up returns a student without an id or a session token. */
class StudentLoginException(event: EventGsonStudent) :
    Exception("Student signed in without id or token: id='${event.data._id}', message=${event.message}")

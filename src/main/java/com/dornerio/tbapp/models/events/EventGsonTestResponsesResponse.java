package com.dornerio.tbapp.models.events;

import androidx.annotation.Keep;

import com.dornerio.tbapp.models.misc.TestResponse;

import java.util.HashMap;

/** The student's saved responses of a test by question id, posted on the EventBus for the test screen. */
@Keep
public class EventGsonTestResponsesResponse {
    public boolean success;
    public String message;
    public HashMap<String, TestResponse> data = new HashMap<>();
}

package com.dornerio.tbapp.models.events;

import androidx.annotation.Keep;

import java.util.HashMap;

/** A test's answer key by question id, posted on the EventBus once loaded. */
@Keep
public class EventGsonTestAnswersResponse {
    public boolean success;
    public String message;
    public HashMap<String, String> data = new HashMap<>();
}

package com.dornerio.tbapp.models.events;

import androidx.annotation.Keep;

import com.dornerio.tbapp.models.misc.TestToTake;

/** The test endpoint's answer, posted on the EventBus for the test screen. */
@Keep
public class EventGsonTestResponse {
    public boolean success;
    public String message;
    public TestToTake data;
}

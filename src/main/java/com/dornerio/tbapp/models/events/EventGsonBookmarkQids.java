package com.dornerio.tbapp.models.events;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/** Ids of the questions the student bookmarked, posted on the EventBus once loaded. */
@Keep
public class EventGsonBookmarkQids {
    public boolean success;
    public String message;
    public List<String> data;

    public List<String> getBookmarkQidsList() {
        return data == null ? new ArrayList<>() : data;
    }
}

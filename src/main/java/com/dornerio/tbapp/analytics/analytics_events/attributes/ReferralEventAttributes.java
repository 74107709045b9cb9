/*
 * Stores four String attributes of a referral event behind getters and setters, with no checks,
 * and each unset field reads back as null.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ReferralEventAttributes {
    /**
     * Held as plain text, and nothing here parses or checks it.
     */
    private String sid;
    private String pageType;
    private String client;
    private String source;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

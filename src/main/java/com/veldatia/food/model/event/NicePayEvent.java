/*
 * Holds a URL string and a boolean flag that starts false; both setters return the same instance,
 * so calls can be chained.
 */
package com.veldatia.food.model.event;

public class NicePayEvent {
    private String PayUrl;

    private boolean isNew = false;

    public String getPayUrl() {
        return PayUrl;
    }

    public NicePayEvent setPayUrl(String payUrl) {
        PayUrl = payUrl;
        return this;
    }

    public boolean isNew() {
        return isNew;
    }

    public NicePayEvent setNew(boolean aNew) {
        isNew = aNew;
        return this;
    }
}

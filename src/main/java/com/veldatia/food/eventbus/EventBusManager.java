/*
 * Passes Serializable values between parts of the app through the process-local broadcast manager.
 * sendEvent wraps a value in an Intent whose action is the event name. register subscribes a
 * listener by wrapping it in a BroadcastReceiver whose filter matches that name. Senders and
 * receivers share only the event name string and the fixed extra key.
 */
package com.veldatia.food.eventbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class EventBusManager extends BaseEventHelper {

    /**
     * Extra key shared by sendEvent and every receiver made by createReceiver; the value travels
     * under it.
     */
    private static final String EVENT_VALUE = "event_value";

    public EventBusManager(@NotNull Context context) {
        super(context);
    }

    /**
     * 发送事件
     *
     * @param eventName 事件名称
     * @param value  事件值
     */
    public static <T extends Serializable> void sendEvent(Context context, String eventName,
            T value) {
        Intent intent = new Intent(eventName);
        intent.putExtra(EVENT_VALUE, value);

        LocalBroadcastManager.getInstance(context)
                             .sendBroadcast(intent);
    }

    /**
     * 注册事件
     *
     * @param eventName 事件名称
     * @param listener  事件监听
     */
    public synchronized <T extends Serializable> EventBusManager register(String eventName,
            EventListener<T> listener) {
        // A null name or listener is ignored without error; returning this still allows call
        // chaining.
        if (eventName == null || listener == null) {
            return this;
        }

        IntentFilter intentFilter = getIntentFilter(eventName);

        BroadcastReceiver broadcastReceiver = createReceiver(listener);

        // Each receiver is also stored in the list kept by the base class, alongside its
        // registration with the broadcast manager.
        getBroadcastReceiverList().add(broadcastReceiver);
        LocalBroadcastManager.getInstance(getContext())
                             .registerReceiver(broadcastReceiver, intentFilter);
        return this;
    }

    private <T extends Serializable> BroadcastReceiver createReceiver(
            final EventListener<T> listener) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The cast is unchecked, so the listener gets whatever the sender stored, or null
                // when the intent carries no such extra.
                T data = (T) intent.getSerializableExtra(EVENT_VALUE);
                if (listener != null) {
                    listener.event(data);
                }
            }
        };
    }

}

/*
 * A process-wide event bus built on an RxJava PublishSubject: post pushes an object to current
 * subscribers, and toObserverable gives a stream filtered to one class. A subject delivers only to
 * those subscribed at the time of posting, and post drops events when there are none.
 */
package com.veldatia.food.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private static volatile RxBus mInstance;
    // SerializedSubject makes the bus thread safe
    private final Subject bus = new SerializedSubject<>(PublishSubject.create());

    private Subject getBus() {
        return bus;
    }

    /**
     * Double-checked locking on the volatile field creates the single instance once, even if
     * several threads call this at the same time.
     */
    public static RxBus getInstance() {
        RxBus rxBus = mInstance;
        if (null == rxBus) {
            synchronized (RxBus.class) {
                rxBus = mInstance;
                if (null == mInstance) {
                    mInstance = rxBus = new RxBus();
                }
            }
        }
        return rxBus;
    }

    public static void post(Object o) {
        if (hasObservers()) {
            getInstance().getBus().onNext(o);
        }
    }

    /**
     * ofType passes through only events that are instances of type, cast to it.
     */
    public static <T> Observable<T> toObserverable(Class<T> type) {
        return getInstance().getBus().ofType(type);
    }

    public static boolean hasObservers() {
        return getInstance().getBus().hasObservers();
    }

}

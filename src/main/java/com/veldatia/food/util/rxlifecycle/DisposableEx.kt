/*
 * Registers a one-shot lifecycle observer whose destroy callback removes itself and then disposes
 * the receiver subscription, unless it is already disposed.
 */
package com.veldatia.food.util.rxlifecycle

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.Disposable

/**
 * Disposes this subscription when the owner (activity or fragment) is destroyed.
 */
fun Disposable.addToOwner(owner: LifecycleOwner) {
    owner.lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Removing the observer first lets the lifecycle drop its reference to this observer
            // and, through it, to the subscription.
            owner.lifecycle.removeObserver(this)
            if (!isDisposed) {
                dispose()
            }
        }
    })
}

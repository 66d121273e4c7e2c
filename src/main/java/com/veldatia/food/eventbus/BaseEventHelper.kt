/*
 * A lifecycle observer base class that keeps local broadcast receivers for its subclasses and
 * unregisters all of them when the owner is destroyed. Subclasses add receivers to the shared list
 * and may override the create, resume and destroy hooks. The start, pause and stop hooks cannot be
 * overridden and do nothing.
 */
package com.veldatia.food.eventbus

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

open class BaseEventHelper(var context: Context?) : LifecycleObserver {
    /**
     * Receivers added here are unregistered through LocalBroadcastManager in onDestroy.
     */
    protected val broadcastReceiverList = arrayListOf<BroadcastReceiver>()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        broadcastReceiverList.forEach {
            context?.let { it1 ->
                LocalBroadcastManager.getInstance(it1).unregisterReceiver(it)
            }
        }
        broadcastReceiverList.clear()
        // Once the context is null, a later onDestroy call has nothing left to unregister.
        context = null
    }

    /**
     * Builds one filter that matches every given action. For example, two action names give a
     * filter with two actions.
     */
    fun getIntentFilter(vararg actions: String) = IntentFilter().apply {
        actions.forEach {
            addAction(it)
        }
    }
}

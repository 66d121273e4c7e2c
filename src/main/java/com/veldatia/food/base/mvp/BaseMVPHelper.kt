/*
 * Lifecycle-aware base for helpers that hold a context, a listener and a CompositeDisposable. Once
 * registered as an observer, its annotated methods follow the owner's lifecycle, and on ON_DESTROY
 * it clears the subscriptions and drops both references.
 */
package com.veldatia.food.base.mvp

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.Intent
import io.reactivex.disposables.CompositeDisposable

open class BaseMVPHelper<V : IMVPListener>(
    context: Context,
    mListener: V
) : LifecycleObserver {

    protected var mContext: Context? = context
    protected var mListener: V? = mListener
    protected val compositeDisposable = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
    }

    /**
     * Has no lifecycle annotation, like onBackPressed, so it runs only when the owner calls it.
     */
    fun onNewIntent(intent: Intent) {
    }

    open fun onBackPressed() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        compositeDisposable.clear()
        mContext = null
        mListener = null
    }


    protected fun showLoading() {

    }

    protected fun dismissLoading() {

    }
}

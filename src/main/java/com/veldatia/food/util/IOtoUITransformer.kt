/*
 * Applies one thread policy to every RxJava stream type: work is subscribed on the io scheduler
 * and results are delivered on the Android main thread. A single instance can be passed to compose
 * on a Single, Flowable, Maybe, Observable or Completable, because the class implements all five
 * transformer interfaces. Each apply runs the same two steps, and the Completable overload never
 * uses the type parameter.
 */
package com.veldatia.food.util

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

class IOtoUITransformer<T> : SingleTransformer<T, T>,
                             FlowableTransformer<T, T>,
                             MaybeTransformer<T, T>,
                             ObservableTransformer<T, T>,
                             CompletableTransformer {
    /**
     * subscribeOn moves the upstream subscription, and so the blocking work, off the caller's
     * thread; observeOn then moves every signal, errors included, back to the main thread for UI
     * updates.
     */
    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun apply(upstream: Flowable<T>): Publisher<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun apply(upstream: Maybe<T>): MaybeSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun apply(upstream: Completable): CompletableSource =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

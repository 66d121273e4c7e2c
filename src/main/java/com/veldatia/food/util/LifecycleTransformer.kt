/*
 * Ends RxJava streams once a lifecycle signal source emits, so subscriptions tied to a screen stop
 * delivering. The observable passed to the constructor is shared by all five apply overloads. Each
 * overload converts it to the matching stream type and passes it to takeUntil. Completable is the
 * exception and races it with ambArray instead.
 */
package com.veldatia.food.util

import io.reactivex.BackpressureStrategy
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
import org.reactivestreams.Publisher
import java.util.concurrent.CancellationException

/**
 * 生命周期统一处理类
 */
class LifecycleTransformer<T>(private val lifeObservable: Observable<*>) : ObservableTransformer<T, T>, FlowableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {
    /**
     * LifeObservable发出数据或者结束，RxJava就会取消订阅转换流
     * @param upstream Observable
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.takeUntil(lifeObservable)
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        // LATEST backpressure keeps only the newest lifecycle item, which is enough because any
        // item ends the stream.
        return upstream.takeUntil(lifeObservable.toFlowable(BackpressureStrategy.LATEST))
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        // Only the first lifecycle item matters, so the Observable is narrowed to a Single before
        // it is used as the stop signal.
        return upstream.takeUntil(lifeObservable.firstOrError())
    }

    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.takeUntil(lifeObservable.firstElement())
    }

    override fun apply(upstream: Completable): CompletableSource {
        //amb操作符判断条件中会订阅LifeObservable，lifeObservable会发射一个error，用以取消订阅
        val lifeCompletable = lifeObservable.flatMapCompletable {
            Completable.error(CancellationException())
        }
        // Whichever source finishes first wins and the other is disposed, so a lifecycle item ends
        // the upstream with CancellationException, which handleError ignores.
        return Completable.ambArray(upstream, lifeCompletable)
    }

}

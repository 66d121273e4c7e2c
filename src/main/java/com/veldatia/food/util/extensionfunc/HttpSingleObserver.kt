/*
 * Adapts a Single subscription to three optional lambdas, each a no-op by default, so callers pass
 * only the callbacks they need.
 */
package com.veldatia.food.util.extensionfunc

import com.veldatia.food.util.handleError
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

open class  HttpSingleObserver<T>(private val successAction: ((t: T) -> Unit) = {  }, private val subscribeAction: ((d: Disposable) -> Unit) = {  }, private val errorAction: ((e: Throwable) -> Unit) = {  }) : SingleObserver<T> {

    override fun onSuccess(t: T) {
        successAction.invoke(t)
    }

    override fun onSubscribe(d: Disposable) {
        subscribeAction.invoke(d)
    }

    override fun onError(e: Throwable) {
        //处理错误信息
        handleError(e)
        // Runs after the shared handleError message, so callers can add screen-specific handling
        // without repeating the network messages.
        errorAction.invoke(e)
        e.printStackTrace()
    }
}

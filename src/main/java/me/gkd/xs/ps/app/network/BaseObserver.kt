/*
 * Gives onSubscribe and onComplete empty bodies, so subclasses implement only onNext and onError.
 */
package me.gkd.xs.ps.app.network

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}
}

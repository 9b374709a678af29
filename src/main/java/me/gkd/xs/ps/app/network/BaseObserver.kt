package me.gkd.xs.ps.app.network

import e.a.e_2
import io.reactivex.disposables.Disposable

/**
 * Completion and subscription are no-ops, so subclasses implement only the remaining callbacks.
 */
abstract class BaseObserver<T : Any> : e_2<T> {
    override fun a(d: Disposable) {}

    override fun onComplete() {}
}

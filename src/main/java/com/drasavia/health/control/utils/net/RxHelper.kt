/*
 * Supplies RxJava transformers that run subscription work on the IO scheduler and deliver results
 * on the Android main thread. The overloads differ in lifecycle handling. The context variant
 * binds through composeContext to the activity's destroy event. The fragment variant binds through
 * rxFragment.bindToLifecycle. The bare variant adds no binding and leaves disposal to the caller.
 */
package com.drasavia.health.control.utils.net

import android.content.Context

import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.RxActivity
import com.trello.rxlifecycle2.components.RxFragment
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragmentActivity

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxHelper {
    /**
     * Rx线程调度
     */
    fun <T> observableIO2Main(context: Context): ObservableTransformer<T, T> {
        // The lifecycle binding is composed after observeOn, so the stream that reaches the main
        // thread ends when the activity's DESTROY event fires.
        return ObservableTransformer { upstream -> composeContext(context, upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())) }
    }

    /**
     * Rx线程调度
     */
    fun <T> observableIO2Main(rxFragment: RxFragment): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).compose(rxFragment.bindToLifecycle())
        }
    }

    /**
     * Rx线程调度
     */
    fun <T> observableIO2Main(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Binds the observable to the activity's DESTROY event when the context is an Rx lifecycle activity.
     */
    internal fun <T> composeContext(context: Context, observable: Observable<T>): ObservableSource<T> {
        var observable = observable
        if (context is RxActivity) {
            observable = observable.compose((context as RxActivity).bindUntilEvent(ActivityEvent.DESTROY))
        } else if (context is RxFragmentActivity) {
            observable = observable.compose((context as RxFragmentActivity).bindUntilEvent(ActivityEvent.DESTROY))
        } else if (context is RxAppCompatActivity) {
            observable = observable.compose((context as RxAppCompatActivity).bindUntilEvent(ActivityEvent.DESTROY))
        }
        // Any other context, such as an application context, gets the observable back unbound, so
        // it runs until it completes or the caller disposes it.
        return observable
    }
}

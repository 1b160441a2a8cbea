/*
 * Subscribes an observable with its upstream work on the IO scheduler and its callbacks on the
 * main thread. The subscribe overloads also compose the provider's bindToLifecycle transformer,
 * which ends the stream at the matching lifecycle event. The four-argument overload passes an
 * empty completion action. subscribeForDialog has no lifecycle binding, so its subscription lasts
 * until the stream terminates.
 */
package com.velmerel.p2501.utils;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class RxAndroidUtil {

    public static <T> void subscribe(LifecycleProvider<?> lifecycle, Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        subscribe(lifecycle, observable, onNext, onError, Functions.EMPTY_ACTION);
    }

    public static <T> void subscribe(LifecycleProvider<?> lifecycle, Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle.<T>bindToLifecycle())
                .subscribe(onNext, onError, onComplete);
    }

    public static <T> void subscribeForDialog(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError, onComplete);
    }
}

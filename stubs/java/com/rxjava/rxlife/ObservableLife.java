package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Replacement for RxLife's bound observable (not served by any registry): delivers what the
 * Observable emits on the main thread, unless the owner is destroyed.
 */
public class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /**
     * The observer gets each value then completion, or an error.
     */
    public void subscribe(Observer<? super T> observer) {
        upstream.observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post)).subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                observer.onSubscribe(disposable);
            }

            @Override
            public void onNext(T value) {
                if (isAlive()) {
                    observer.onNext(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isAlive()) {
                    observer.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (isAlive()) {
                    observer.onComplete();
                }
            }
        });
    }

    private boolean isAlive() {
        return owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}

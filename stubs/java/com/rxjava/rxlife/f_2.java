package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Callable;

/**
 * Replacement for RxLife's bound observable (not served by any registry): runs a call on a
 * background thread and delivers its result on the main thread, unless the owner is destroyed.
 */
public class f_2<T> {

    private final Callable<T> source;
    private LifecycleOwner owner;

    public f_2(Callable<T> source) {
        this.source = source;
    }

    /**
     * Binds this call to the scope's owner.
     */
    public f_2<T> g(h_2 scope) {
        owner = scope.owner;
        return this;
    }

    /**
     * Runs the call; the observer gets d(result) then onComplete(), or onError(error).
     */
    public void a(i.a.a.g.a<T> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T result = source.call();
                main.post(() -> {
                    if (isAlive()) {
                        observer.d(result);
                        observer.onComplete();
                    }
                });
            } catch (Throwable e) {
                main.post(() -> {
                    if (isAlive()) {
                        observer.onError(e);
                    }
                });
            }
        }).start();
    }

    private boolean isAlive() {
        return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}

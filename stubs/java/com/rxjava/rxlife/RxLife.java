package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

/**
 * Replacement for RxLife (not served by any registry): binds an Observable to a lifecycle owner.
 */
public class RxLife {

    /**
     * Reports on the main thread; nothing is delivered once the owner is destroyed.
     */
    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}

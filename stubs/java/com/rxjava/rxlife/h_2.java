package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

/**
 * Replacement for RxLife's scope (not served by any registry): the lifecycle owner that a call is
 * bound to.
 */
public class h_2 {

    final LifecycleOwner owner;

    private h_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    /**
     * Binds a call to the owner: nothing is delivered once the owner is destroyed.
     */
    public static h_2 c(LifecycleOwner owner) {
        return new h_2(owner);
    }
}

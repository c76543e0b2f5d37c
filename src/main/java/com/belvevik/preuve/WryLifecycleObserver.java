package com.belvevik.preuve;

import androidx.lifecycle.u_2;

/** Forwards the lifecycle events to the native side. */
public final class WryLifecycleObserver implements androidx.lifecycle.f_2 {
    /**
     * Holds no state, so one shared instance serves every owner.
     */
    public static final WryLifecycleObserver INSTANCE = new WryLifecycleObserver();

    /**
     * On creation, Rust.create runs before Rust.wryCreate. Both run before the start and resume
     * callbacks.
     */
    @Override
    public void d(u_2 owner) {
        Rust.create();
        Rust.wryCreate();
    }

    @Override
    public void onStart(u_2 owner) {
        Rust.start();
    }

    @Override
    public void onResume(u_2 owner) {
        Rust.resume();
    }

    @Override
    public void onPause(u_2 owner) {
        Rust.pause();
    }

    @Override
    public void onStop(u_2 owner) {
        Rust.stop();
    }
}

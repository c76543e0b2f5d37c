/*
 * A stateless singleton lifecycle observer that forwards create, start, resume, pause and stop to
 * static Rust calls. On create it calls create before wryCreate. Destroy is not overridden, so the
 * interface's empty default means destroy makes no native call.
 */
package com.belvevik.preuve;

import androidx.lifecycle.LifecycleOwner;

/** Forwards the lifecycle events to the native side. */
public final class WryLifecycleObserver implements androidx.lifecycle.DefaultLifecycleObserver {
    public static final WryLifecycleObserver INSTANCE = new WryLifecycleObserver();

    @Override
    public void onCreate(LifecycleOwner owner) {
        Rust.create();
        Rust.wryCreate();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Rust.start();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Rust.resume();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        Rust.pause();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Rust.stop();
    }
}

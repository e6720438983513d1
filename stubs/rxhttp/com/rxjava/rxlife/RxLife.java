package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Stand-in for RxLife (liujingxing, RxJava 2), which is not served: asOnMain delivers on the main
 * thread and disposes the subscription when the owner is destroyed.
 */
public final class RxLife {

    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream.observeOn(AndroidSchedulers.mainThread()), owner);
    }
}

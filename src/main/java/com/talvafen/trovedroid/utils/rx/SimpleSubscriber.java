package com.talvafen.trovedroid.utils.rx;

import rx.Subscriber;

/**
 * Subscriber whose callbacks do nothing until overridden.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    /**
     * An error delivered here is dropped silently unless a subclass overrides this.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}

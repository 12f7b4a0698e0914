/*
 * Wraps an onNext callback as an RxJava subscriber that ignores completion and logs any error
 * under a label naming the operation.
 */
package com.talvafen.trovedroid.utils.rx;

import rx.Subscriber;
import rx.functions.Action1;

import timber.log.Timber;

public class LogErrorSubscriber<T> extends Subscriber<T> {
    private String label;
    private final Action1<? super T> onNextFunc;

    public static <T> Subscriber<T> build(String label, Action1<? super T> onNextFunc) {
        return new LogErrorSubscriber<T>(label, onNextFunc);
    }
    
    public LogErrorSubscriber(String label, Action1<? super T> onNextFunc) {
        super();
        this.label = label;
        this.onNextFunc = onNextFunc;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The error is only logged, not rethrown; by the Rx contract no further items arrive after
        // it.
        Timber.e(e, "Error while: %s", label);
    }

    @Override
    public void onNext(T t) {
        // Each item is passed straight to the callback.
        onNextFunc.call(t);
    }
}

/*
 * Adapts RxJava 2's Observer to three abstract callbacks: each next item, the error and completion
 * are forwarded one-to-one to onResponse, onFailure and onCompleted.
 */
package app.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An RxJava 2 Observer that names its three events onResponse, onCompleted and onFailure.
 */
public abstract class SimpleSubscriber<T> implements Observer<T> {

    public abstract void onResponse(T response);

    public abstract void onCompleted();

    public abstract void onFailure(Throwable e);

    /**
     * The Disposable is dropped, so a subscriber of this type has no handle to cancel its stream.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResponse(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
        onCompleted();
    }
}

package com.torderix.metro.base.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the requests made for it; detachView drops both.
 */
public abstract class AbstractPresenter<V extends BaseView> {

    private V mView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mDisposables.clear();
        mView = null;
    }

    public V getView() {
        return mView;
    }

    protected void addDisposable(Disposable disposable) {
        if (disposable != null) {
            mDisposables.add(disposable);
        }
    }

    /**
     * Disposes the request and forgets it; null is ignored.
     */
    protected void removeDisposable(Disposable disposable) {
        if (disposable != null) {
            mDisposables.remove(disposable);
        }
    }
}

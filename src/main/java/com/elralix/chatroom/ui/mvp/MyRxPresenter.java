/*
 * Base presenter that holds the attached view and collects Rx subscriptions, so that detaching
 * clears the view and disposes all subscriptions together.
 */
package com.elralix.chatroom.ui.mvp;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MyRxPresenter<T extends BaseView> implements MyBasePresenter<T> {
    protected T view;
    /**
     * Created lazily on the first addDisposable call and null until then.
     */
    protected CompositeDisposable disposables;

    public MyRxPresenter() {
        AppMethodBeat.i(9623);
        AppMethodBeat.o(9623);
    }

    protected void unsubscribe() {
        AppMethodBeat.i(9623);
        if (disposables != null) {
            disposables.dispose();
        }
        AppMethodBeat.o(9623);
    }

    protected void addDisposable(Disposable d) {
        AppMethodBeat.i(9624);
        // After detachView the disposed container is kept, and a disposed CompositeDisposable
        // disposes anything added to it immediately.
        if (null == disposables) {
            disposables = new CompositeDisposable();
        }
        disposables.add(d);
        AppMethodBeat.o(9624);
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        AppMethodBeat.i(9623);
        // The view is cleared before subscriptions are disposed, so code that reads view
        // afterwards sees null.
        this.view = null;
        unsubscribe();
        AppMethodBeat.o(9623);
    }
}

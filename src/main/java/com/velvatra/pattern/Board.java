/*
 * Base for the parts a Container builds by reflection, so each subclass needs a public constructor
 * that takes only a Container. create runs setup on the root and then onCreate; destroy runs
 * onDestroy and then disposes whatever was registered. Messages and shared objects never pass from
 * board to board directly: each call is forwarded to the container, which reaches every board, the
 * sender included.
 */
package com.velvatra.pattern;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * One part of a container's screen: it sets up its views on the root it is given, reacts to the
 * container's messages and shares objects through the container's provider.
 */
public abstract class Board {

    /**
     * One handler on the main looper, shared by all boards, carries the work posted from other
     * threads.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Container container;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public Board(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public Context getContext() {
        return container.getContext();
    }

    public FragmentManager getFragmentManager() {
        return container.getFragmentManager();
    }

    public void setup(ViewGroup root) {
    }

    public boolean canHandleMessage(int msgType) {
        return false;
    }

    public void onReceiveMessage(int msgType, Object msg) {
    }

    public void dispatchMessage(int msgType) {
        container.sendMessage(msgType);
    }

    public void dispatchMessage(int msgType, Object msg) {
        container.sendMessage(msgType, msg);
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void create(ViewGroup root) {
        setup(root);
        onCreate();
    }

    void destroy() {
        onDestroy();
        // Runs after onDestroy, so subscriptions stay live while it runs; clear disposes them but
        // leaves the composite open for new registrations.
        disposables.clear();
    }

    /**
     * Disposed when the board is destroyed.
     */
    public void register(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public void runOnUIThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; otherwise it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public void provide(Object obj) {
        container.provide(obj);
    }

    public <T> T acquire(Class<T> clz) {
        return container.acquire(clz);
    }

    public <T> void remove(Class<T> clz) {
        container.remove(clz);
    }

    public <T> Observable<T> observe(Class<T> clz) {
        return container.observe(clz);
    }
}

/*
 * Drives a list of boards through one lifecycle. attachTo must come before show, because onCreate
 * hands the stored root to each board as it builds it. The created flag lets show build only once
 * and gates resume, pause and destroy; start and stop are not gated. destroy tears the boards down
 * in reverse and resets the flag, so a later show builds a fresh set. Shared objects and observers
 * go through getProvider, so overriding it replaces the store for every board.
 */
package com.velvatra.pattern;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a set of boards on one root view: builds them from getBoardClasses, passes them the
 * lifecycle and delivers messages to every board that can handle them. The objects the boards
 * share live in the provider.
 */
public abstract class Container {

    private final Context context;
    private final IProvider defaultProvider = new Provider();
    private final List<Board> boards = new ArrayList<>();
    private ViewGroup root;
    private boolean created;

    public Container(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public IProvider getProvider() {
        return defaultProvider;
    }

    public abstract List<Class<? extends Board>> getBoardClasses();

    public FragmentManager getFragmentManager() {
        // Works only when the context is a FragmentActivity; any other context throws
        // ClassCastException here.
        return ((FragmentActivity) context).getSupportFragmentManager();
    }

    public void attachTo(ViewGroup root) {
        this.root = root;
    }

    public ViewGroup getRootView() {
        return root;
    }

    /**
     * Builds the boards on the attached root; later calls do nothing.
     */
    public void show() {
        if (created) {
            return;
        }
        // Set before building, so a show reached from a board's setup or onCreate returns at once.
        created = true;
        onCreate();
    }

    public void start() {
        onStart();
    }

    public void resume() {
        if (created) {
            onResume();
        }
    }

    public void pause() {
        if (created) {
            onPause();
        }
    }

    public void stop() {
        onStop();
    }

    public void destroy() {
        if (!created) {
            return;
        }
        created = false;
        onDestroy();
    }

    protected void onCreate() {
        List<Class<? extends Board>> classes = getBoardClasses();
        if (classes == null) {
            return;
        }
        // Each board is set up and created before the next is built, so objects an earlier board
        // provides can be acquired by later ones.
        for (Class<? extends Board> clazz : classes) {
            // A board that cannot be built throws out of show, leaving the earlier boards built
            // and created still true.
            Board board = createBoard(this, clazz);
            if (board != null) {
                boards.add(board);
                board.create(root);
            }
        }
    }

    protected void onStart() {
    }

    protected void onResume() {
        for (Board board : boards) {
            board.onResume();
        }
    }

    protected void onPause() {
        for (Board board : boards) {
            board.onPause();
        }
    }

    protected void onStop() {
    }

    protected void onDestroy() {
        // The last board built is destroyed first, the reverse of creation.
        for (int i = boards.size() - 1; i >= 0; i--) {
            boards.get(i).destroy();
        }
        boards.clear();
    }

    public void sendMessage(int msgType) {
        sendMessage(msgType, null);
    }

    /**
     * Delivers the message, in board order, to each board whose canHandleMessage accepts it.
     */
    public void sendMessage(int msgType, Object msg) {
        // Iterates a copy, so a handler that destroys the container or changes the list does not
        // break the loop.
        for (Board board : new ArrayList<>(boards)) {
            if (board.canHandleMessage(msgType)) {
                board.onReceiveMessage(msgType, msg);
            }
        }
    }

    public void provide(Object obj) {
        IProvider provider = getProvider();
        if (provider != null) {
            provider.provide(obj);
        }
    }

    public <T> T acquire(Class<T> clz) {
        IProvider provider = getProvider();
        return provider == null ? null : provider.acquire(clz);
    }

    public <T> void remove(Class<T> clz) {
        IProvider provider = getProvider();
        if (provider != null) {
            provider.remove(clz);
        }
    }

    public <T> Observable<T> observe(Class<T> clz) {
        IProvider provider = getProvider();
        return provider == null ? null : provider.observe(clz);
    }

    static Board createBoard(Container container, Class<? extends Board> clazz) {
        try {
            // getConstructor finds only a public constructor whose sole parameter is Container; a
            // missing constructor, or an exception thrown inside it, is wrapped below.
            Constructor<? extends Board> constructor = clazz.getConstructor(Container.class);
            return constructor.newInstance(container);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create board " + clazz.getName(), e);
        }
    }
}

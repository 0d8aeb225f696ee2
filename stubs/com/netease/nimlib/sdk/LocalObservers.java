// Part of the NIM stand-in: the observers registered for one kind of event.
package com.netease.nimlib.sdk;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalObservers<T> {
    private final CopyOnWriteArrayList<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public void observe(Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            observers.addIfAbsent(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void notify(T event) {
        for (Observer<T> observer : observers) {
            observer.onEvent(event);
        }
    }
}

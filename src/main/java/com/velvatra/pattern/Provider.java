/*
 * Objects are keyed by their exact runtime class, and each class's Observable is made on the first
 * observe and then kept. provide replaces the stored object and tells its observers; remove tells
 * them null only when an object was stored; clear drops everything without telling anyone.
 */
package com.velvatra.pattern;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IProvider that keeps the objects in memory; providing or removing one notifies the observers of
 * its class.
 */
public class Provider implements IProvider {

    /**
     * An ArrayList provided here is not found by acquire(List.class), only by
     * acquire(ArrayList.class).
     */
    private final Map<Class<?>, Object> objects = new ConcurrentHashMap<>();
    private final Map<Class<?>, Observable<?>> observables = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public void provide(Object obj) {
        if (obj == null) {
            return;
        }
        Class<Object> clz = (Class<Object>) obj.getClass();
        objects.put(clz, obj);
        Observable<Object> observable = (Observable<Object>) observables.get(clz);
        if (observable != null) {
            // Observers run on the calling thread after the object is stored, so they can acquire
            // it.
            observable.notifyObservers(obj);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T acquire(Class<T> clz) {
        if (clz == null) {
            return null;
        }
        return (T) objects.get(clz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void remove(Class<T> clz) {
        if (clz == null || objects.remove(clz) == null) {
            return;
        }
        Observable<T> observable = (Observable<T>) observables.get(clz);
        if (observable != null) {
            observable.notifyObservers(null);
        }
    }

    /**
     * Drops every object and every observer.
     */
    @Override
    public void clear() {
        objects.clear();
        for (Observable<?> observable : observables.values()) {
            observable.clearObservers();
        }
        // Observables returned earlier stay detached after this; a later observe makes a new one.
        observables.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Observable<T> observe(Class<T> clz) {
        Observable<?> observable = observables.get(clz);
        if (observable == null) {
            // The lock makes two threads observing the same class share a single Observable.
            synchronized (observables) {
                observable = observables.get(clz);
                if (observable == null) {
                    observable = new Observable<>(this, clz);
                    observables.put(clz, observable);
                }
            }
        }
        return (Observable<T>) observable;
    }
}

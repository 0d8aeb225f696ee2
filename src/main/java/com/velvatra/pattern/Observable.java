package com.velvatra.pattern;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observable slot of one class in a provider: setting it through a Setter stores the result
 * in the provider, and every change is passed to the observers.
 */
public class Observable<T> {

    private final IProvider provider;
    private final Class<T> clz;
    private final List<IObserver<T>> observers = new CopyOnWriteArrayList<>();

    public Observable(IProvider provider, Class<T> clz) {
        this.provider = provider;
        this.clz = clz;
    }

    public void addObserver(IObserver<T> observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(IObserver<T> observer) {
        observers.remove(observer);
    }

    /**
     * Gives the setter the current value and provides what it returns; a null result removes the
     * value.
     */
    public void set(Setter<T> setter) {
        if (setter == null) {
            return;
        }
        T value = setter.set(provider.acquire(clz));
        if (value != null) {
            provider.provide(value);
        } else {
            provider.remove(clz);
        }
    }

    /**
     * Same as set.
     */
    public void update(Setter<T> setter) {
        set(setter);
    }

    void notifyObservers(T value) {
        for (IObserver<T> observer : observers) {
            observer.onChanged(value);
        }
    }

    void clearObservers() {
        observers.clear();
    }
}

/*
 * Keeps a synchronized observer list and delivers events to it. Each pause() arms one delivery,
 * and the next notifyObservers call uses it up and clears it.
 */
package com.velvatra.imservice.sdk;

import java.util.Vector;

public class IMObservable<T> {

    private Vector<IMObserver<T>> observers = new Vector();


    public synchronized void registerObserver(IMObserver<T> observer) {
        if(observer == null) {
            throw new NullPointerException();
        } else {
            // Duplicates are ignored, so an observer gets one call per event and a single
            // unregister removes it.
            if(!this.observers.contains(observer)) {
                this.observers.addElement(observer);
            }

        }
    }


    public synchronized void unregisterObserver(IMObserver<T> observer) {
        this.observers.removeElement(observer);
    }


    public void notifyObservers(T event) {
        Object[] obs;
        synchronized(this) {
            // observers are only notified while the flag set by pause() is on
            if(!this.isPaused()) {
                return;
            }

            obs = this.observers.toArray();
            // Clearing the flag here means that, after one pause(), only the first of two events
            // in a row reaches observers.
            this.resume();
        }

        // Observers are called from last registered to first, on the caller's thread and with no
        // lock held, so an observer can unregister itself during the callback.
        for(int i = obs.length - 1; i >= 0; --i) {
            ((IMObserver) obs[i]).onEvent(event);
        }

    }


    public synchronized void unregisterAll() {
        this.observers.removeAllElements();
    }

    private boolean paused = false;


    public synchronized void pause() {
        this.paused = true;
    }


    protected synchronized void resume() {
        this.paused = false;
    }


    public synchronized boolean isPaused() {
        return this.paused;
    }


    public synchronized int countObservers() {
        return this.observers.size();
    }
}

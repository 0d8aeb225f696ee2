/*
 * Subject side of the observer pattern, which registers observers of a type extending
 * XBoxObserver.
 */
package com.velvatra.android.xbox.bridge.observer

/**
 * * 功能描述:观察者模式的被观察着
 */
interface XBoxObservable<T : XBoxObserver> {

    fun addObserver(observer: T)

}

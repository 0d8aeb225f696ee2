package com.velvatra.android.xbox.bridge.observer

/**
 * 功能描述:观察者模式的观察者
 */
interface XBoxObserver

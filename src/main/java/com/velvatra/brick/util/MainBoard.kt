/*
 * Keeps, under one lock, a subject per key for observers and the last value per key for state
 * saving. putData updates both. saveState copies the values into a nested bundle, and setBundle
 * replays that bundle through putData.
 */
package com.velvatra.brick.util

import android.os.Bundle
import android.os.Parcelable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.io.Serializable

/**
 * Data shared by the bricks of one page, by key: observers of a key get its latest value and
 * every later one. Parcelable and Serializable values outlive a saved instance state.
 */
class MainBoard {
    private val subjects = HashMap<String, Subject<Any>>()
    private val values = HashMap<String, Any>()

    private fun subject(key: String): Subject<Any> = synchronized(subjects) {
        // Created lazily by the first observe or put, so an early observer waits for the first
        // value. toSerialized lets several threads call onNext.
        subjects.getOrPut(key) { BehaviorSubject.create<Any>().toSerialized() }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> observe(key: String): Observable<T> = subject(key) as Observable<T>

    fun putData(key: String, value: Any) {
        synchronized(subjects) { values[key] = value }
        // Emits outside the lock, so observer callbacks never run while it is held.
        subject(key).onNext(value)
    }

    fun setData(key: String, value: Any) = putData(key, value)

    fun setBundle(bundle: Bundle?) {
        val state = bundle?.getBundle(STATE_KEY) ?: return
        for (key in state.keySet()) {
            // Restored values go through putData, so existing observers receive them as new
            // emissions.
            state.get(key)?.let { putData(key, it) }
        }
    }

    fun saveState(outState: Bundle) {
        val state = Bundle()
        synchronized(subjects) {
            for ((key, value) in values) {
                // Parcelable is checked first when a value is both. Values of any other type are
                // not saved.
                when (value) {
                    is Parcelable -> state.putParcelable(key, value)
                    is Serializable -> state.putSerializable(key, value)
                }
            }
        }
        outState.putBundle(STATE_KEY, state)
    }

    fun clear() = synchronized(subjects) {
        // Completes every observer's stream. A later observe on the same key gets a new, empty
        // subject.
        subjects.values.forEach { it.onComplete() }
        subjects.clear()
        values.clear()
    }

    private companion object {
        const val STATE_KEY = "brick/mainBoard"
    }
}

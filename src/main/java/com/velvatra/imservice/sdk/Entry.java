/*
 * Holds a serializable key and value in two final public fields, built by the constructor or by
 * the static create factory, and derives its hash code from both halves.
 */
package com.velvatra.imservice.sdk;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class Entry<K extends Serializable, V extends Serializable> implements Serializable {
    public final K key;

    public final V value;

    public Entry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public static <A extends Serializable, B extends Serializable> Entry<A, B> create(A key, B value) {
        // A supported dispatch result replaces the method, so the Entry below is built only when
        // the dispatcher declines the call.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{key, value}, null, true, 17931, 1);
        if (result.isSupported) {
            return (Entry) result.result;
        }
        // Each i call here is matched by an o call with the same number before the method returns.
        AppMethodBeat.i(44299);
        Entry entry = new Entry<>(key, value);
        AppMethodBeat.o(44299);
        return entry;
    }

    @Override
    public int hashCode() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 17931, 0);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(44298);
        K key = this.key;
        // A null half adds 0, and XOR makes the hash symmetric: key hash 5 and value hash 3 give
        // 6, the same as the swapped pair, while two equal hashes cancel to 0.
        int hashCode = key == null ? 0 : key.hashCode();
        V value = this.value;
        int hashCode2 = hashCode ^ (value != null ? value.hashCode() : 0);
        AppMethodBeat.o(44298);
        return hashCode2;
    }
}

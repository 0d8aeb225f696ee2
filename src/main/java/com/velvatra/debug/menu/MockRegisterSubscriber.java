/*
 * Records the outcome of a mock-registration stream in DebugSP. A delivered value sets key_mock to
 * true, and an IOException error does too, while other errors and completion only log.
 */
package com.velvatra.debug.menu;

import android.util.Log;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.debug.debug.DebugSP;

import io.reactivex.subscribers.DisposableSubscriber;

import java.io.IOException;

public class MockRegisterSubscriber extends DisposableSubscriber<Object> {
    @Override
    public void onNext(Object o) {
        if (!PatchDispatcher.dispatch(new Object[]{o}, this, false, 8440, 0).isSupported) {
            // Every emitted value sets the flag; the value itself is only logged.
            Log.d("devlog", "mockRegister onNext = " + o);
            DebugSP.put("key_mock", true);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!PatchDispatcher.dispatch(new Object[]{t}, this, false, 8440, 1).isSupported) {
            // Errors of other types leave key_mock unchanged.
            if (t instanceof IOException) {
                DebugSP.put("key_mock", true);
            }

            Log.d("devlog", "mockRegister onError = " + t);
        }
    }

    @Override
    public void onComplete() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 8440, 2).isSupported) {
            Log.d("devlog", "mockRegister onComplete ");
        }
    }
}

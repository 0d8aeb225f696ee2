/*
 * Subscriber that only logs. onNext casts each item to APNGDrawable and forwards it to
 * onDrawableNext. That method, onComplete and onError each write a log line, unless
 * PatchDispatcher reports support, in which case they return without logging. Subclasses override
 * onDrawableNext to consume drawables.
 */
package com.velvatra.animation.apng;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.util.log.LogUtil;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * RxJava2 DrawableSubscribe， 便于直接调用
 */

public class APNGDrawableSubscribe extends DisposableSubscriber {

    public void onDrawableNext(APNGDrawable drawable) {
        if (PatchDispatcher.dispatch(new Object[]{drawable}, this, false, 17206, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(41540);
        LogUtil.log("APNGDrawableSubscribe onNext ");
        AppMethodBeat.o(41540);
    }

    @Override
    public void onComplete() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17206, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(41541);
        LogUtil.log("APNGDrawableSubscribe onComplete ");
        AppMethodBeat.o(41541);
    }

    @Override
    public void onError(Throwable t) {
        if (PatchDispatcher.dispatch(new Object[]{t}, this, false, 17206, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(41539);
        LogUtil.log("APNGDrawableSubscribe onError " + t.toString());
        AppMethodBeat.o(41539);
    }

    /**
     * This method has no patch check, and its cast throws ClassCastException for any item that is
     * not an APNGDrawable.
     */
    @Override
    public void onNext(Object o) {
        AppMethodBeat.i(41544);
        onDrawableNext((APNGDrawable) o);
        AppMethodBeat.o(41544);
    }
}

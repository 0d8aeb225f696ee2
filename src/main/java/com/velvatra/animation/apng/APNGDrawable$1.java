package com.velvatra.animation.apng;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.avenger.base.PatchDispatcher;

import io.reactivex.Emitter;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import org.jetbrains.annotations.NotNull;

/**
 * Subscription body for the asset variant. No constructor sets context or assetPath, so both must
 * be assigned before the Flowable is subscribed.
 */
public class APNGDrawable$1 implements FlowableOnSubscribe<APNGDrawable> {
    public Context context;
    public String assetPath;

    @Override
    public void subscribe(@NotNull FlowableEmitter<APNGDrawable> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 17199, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(41458);
        FrameAnimationDrawable drawable = APNGDrawable.fromAsset(context, assetPath);
        // Forces parsing before emission.
        drawable.getIntrinsicWidth();
        ((Emitter) emitter).onNext(drawable);
        emitter.onComplete();
        AppMethodBeat.o(41458);
    }
}

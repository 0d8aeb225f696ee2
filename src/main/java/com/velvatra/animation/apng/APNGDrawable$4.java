package com.velvatra.animation.apng;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.animation.decode.DecodeOption;
import com.velvatra.avenger.base.PatchDispatcher;

import io.reactivex.Emitter;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import org.jetbrains.annotations.NotNull;

/**
 * Asset variant with a caller-supplied DecodeOption. All three public fields must be assigned
 * before subscribing; nothing here checks them for null.
 */
public class APNGDrawable$4 implements FlowableOnSubscribe<APNGDrawable> {
    public Context context;
    public String assetPath;
    public DecodeOption option;

    @Override
    public void subscribe(@NotNull FlowableEmitter<APNGDrawable> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 17202, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(41476);
        FrameAnimationDrawable drawable = APNGDrawable.fromAssetWithOption(context, assetPath, option);
        // Reads the size so the image is parsed before emission.
        drawable.getIntrinsicWidth();
        ((Emitter) emitter).onNext(drawable);
        emitter.onComplete();
        AppMethodBeat.o(41476);
    }
}

package com.velvatra.animation.apng;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.avenger.base.PatchDispatcher;

import io.reactivex.Emitter;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import org.jetbrains.annotations.NotNull;

/**
 * File-path counterpart of the asset subscription. filePath must be set before subscribing;
 * exactly one drawable is emitted, then completion.
 */
public class APNGDrawable$2 implements FlowableOnSubscribe<APNGDrawable> {
    public String filePath;

    @Override
    public void subscribe(@NotNull FlowableEmitter<APNGDrawable> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 17200, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(41464);
        FrameAnimationDrawable drawable = APNGDrawable.fromFile(filePath);
        // Parsing happens here, before the subscriber sees it.
        drawable.getIntrinsicWidth();
        ((Emitter) emitter).onNext(drawable);
        emitter.onComplete();
        AppMethodBeat.o(41464);
    }
}

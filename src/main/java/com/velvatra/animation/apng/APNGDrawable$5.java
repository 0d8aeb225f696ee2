package com.velvatra.animation.apng;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.animation.decode.DecodeOption;
import com.velvatra.avenger.base.PatchDispatcher;

import io.reactivex.Emitter;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import org.jetbrains.annotations.NotNull;

/**
 * File variant with a caller-supplied DecodeOption. filePath and option must be set before
 * subscribing; it emits one drawable, then completes.
 */
public class APNGDrawable$5 implements FlowableOnSubscribe<APNGDrawable> {
    public String filePath;
    public DecodeOption option;

    @Override
    public void subscribe(@NotNull FlowableEmitter<APNGDrawable> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 17203, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(41483);
        FrameAnimationDrawable drawable = APNGDrawable.fromFileWithOption(filePath, option);
        // Sizing forces the parse before the drawable is emitted.
        drawable.getIntrinsicWidth();
        ((Emitter) emitter).onNext(drawable);
        emitter.onComplete();
        AppMethodBeat.o(41483);
    }
}

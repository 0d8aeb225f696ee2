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
 * Resource variant with a caller-supplied DecodeOption. context, resId and option must be set
 * first; resId stays 0 if never assigned.
 */
public class APNGDrawable$6 implements FlowableOnSubscribe<APNGDrawable> {
    public Context context;
    public int resId;
    public DecodeOption option;

    @Override
    public void subscribe(@NotNull FlowableEmitter<APNGDrawable> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 17204, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(41490);
        FrameAnimationDrawable drawable = APNGDrawable.fromResourceWithOption(context, resId, option);
        drawable.getIntrinsicWidth();//获取宽度，打开图片进行解析
        ((Emitter) emitter).onNext(drawable);
        emitter.onComplete();
        AppMethodBeat.o(41490);
    }
}

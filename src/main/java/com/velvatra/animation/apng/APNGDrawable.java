/*
 * Builds APNG animation drawables from assets, files or resources by pairing a loader with a
 * DecodeOption and handing both to the FrameAnimationDrawable parent. The factories without an
 * option use a freshly constructed DecodeOption. The createFrameSeqDecoder hook returns an
 * APNGDecoder made by newDecoder. fromResourceAsync and the nested OnSubscribe classes wrap the
 * synchronous factories in a single-item Flowable: each subscription builds the drawable, touches
 * its intrinsic width, emits it once and completes. Several methods first ask PatchDispatcher and,
 * when it reports support, return its result or return early without running their own body.
 */
package com.velvatra.animation.apng;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.animation.apng.decode.APNGDecoder;
import com.velvatra.animation.decode.DecodeOption;
import com.velvatra.animation.decode.FrameSeqDecoder;
import com.velvatra.animation.loader.AssetStreamLoader;
import com.velvatra.animation.loader.FileLoader;
import com.velvatra.animation.loader.Loader;
import com.velvatra.animation.loader.ResourceStreamLoader;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.rx.RxSchedulers;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import org.jetbrains.annotations.NotNull;

public class APNGDrawable extends FrameAnimationDrawable {

    public APNGDrawable(APNGDecoder decoder) {
        super(decoder);
    }

    /**
     * Main path for the static factories below: the loader chosen there and the option go straight
     * to the parent constructor.
     */
    public APNGDrawable(Loader loader, DecodeOption option) {
        super(loader, option);
    }

    /**
     * Pairs an AssetStreamLoader with a fresh DecodeOption; fromAssetWithOption is the same except
     * that the caller supplies the option.
     */
    @Deprecated
    public static APNGDrawable fromAsset(Context context, String assetPath) {
        AppMethodBeat.i(41504);
        AssetStreamLoader loader = new AssetStreamLoader(context, assetPath);
        APNGDrawable drawable = new APNGDrawable(loader, new DecodeOption());
        AppMethodBeat.o(41504);
        return drawable;
    }

    @Deprecated
    public static APNGDrawable fromAssetWithOption(Context context, String assetPath, DecodeOption option) {
        AppMethodBeat.i(41511);
        AssetStreamLoader loader = new AssetStreamLoader(context, assetPath);
        APNGDrawable drawable = new APNGDrawable(loader, option);
        AppMethodBeat.o(41511);
        return drawable;
    }


    /**
     * Same pairing as fromAsset, but the bytes come from a file path through FileLoader.
     */
    @Deprecated
    public static APNGDrawable fromFile(String filePath) {
        AppMethodBeat.i(41506);
        FileLoader loader = new FileLoader(filePath);
        APNGDrawable drawable = new APNGDrawable(loader, new DecodeOption());
        AppMethodBeat.o(41506);
        return drawable;
    }


    @Deprecated
    public static APNGDrawable fromFileWithOption(String filePath, DecodeOption option) {
        AppMethodBeat.i(41513);
        FileLoader loader = new FileLoader(filePath);
        APNGDrawable drawable = new APNGDrawable(loader, option);
        AppMethodBeat.o(41513);
        return drawable;
    }

    /**
     * Resource variant; fromResourceAsync builds its drawables through this method, so it never
     * takes a caller option.
     */
    @Deprecated
    public static APNGDrawable fromResource(Context context, int resId) {
        AppMethodBeat.i(41509);
        ResourceStreamLoader loader = new ResourceStreamLoader(context, resId);
        APNGDrawable drawable = new APNGDrawable(loader, new DecodeOption());
        AppMethodBeat.o(41509);
        return drawable;
    }

    @Deprecated
    public static APNGDrawable fromResourceWithOption(Context context, int resId, DecodeOption option) {
        AppMethodBeat.i(41516);
        ResourceStreamLoader loader = new ResourceStreamLoader(context, resId);
        APNGDrawable drawable = new APNGDrawable(loader, option);
        AppMethodBeat.o(41516);
        return drawable;
    }


    /**
     * Returns a cold Flowable: nothing is loaded until subscription, and each subscriber triggers
     * its own fromResource call and gets its own drawable.
     */
    public static Flowable<APNGDrawable> fromResourceAsync(final Context context, final int resId) {
        // resId is boxed to fit the Object array handed to PatchDispatcher; a supported patch
        // result replaces the whole Flowable, and the cast to the raw Flowable is unchecked.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, new Integer(resId)}, null, true, 17205, 3);
        if (patchResult.isSupported) {
            return (Flowable) patchResult.result;
        }
        AppMethodBeat.i(41526);
        // LATEST backpressure keeps only the newest undelivered item; with exactly one onNext per
        // subscription, it just holds the drawable until downstream requests it.
        Flowable result =
            Flowable.create(new FlowableOnSubscribe<APNGDrawable>() {
                @Override
                public void subscribe(@NotNull FlowableEmitter<APNGDrawable> emitter) {
                    // When the patch handles it, this returns before onNext and onComplete, so
                    // this body signals nothing to the emitter.
                    if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 17201, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(41469);
                    FrameAnimationDrawable drawable = APNGDrawable.fromResource(context, resId);
                    // The return value is discarded; making the call inside subscribe runs that
                    // parsing work during the subscription, before the drawable is passed to
                    // onNext and onComplete follows.
                    drawable.getIntrinsicWidth();
                    ((Emitter) emitter).onNext(drawable);
                    emitter.onComplete();
                    AppMethodBeat.o(41469);
                }
            }, BackpressureStrategy.LATEST).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(41526);
        return result;
    }


    /**
     * Decoder hook; because it delegates to newDecoder, a patch on newDecoder also governs this
     * path.
     */
    @Override
    public FrameSeqDecoder createFrameSeqDecoder(Loader loader, FrameSeqDecoder.RenderListener renderListener, DecodeOption option) {
        AppMethodBeat.i(41534);
        APNGDecoder apngDecoder = newDecoder(loader, renderListener, option);
        AppMethodBeat.o(41534);
        return apngDecoder;
    }

    /**
     * Builds an APNGDecoder from the same loader, listener and option; when PatchDispatcher
     * reports support, its result is cast and returned instead.
     */
    public APNGDecoder newDecoder(Loader loader, FrameSeqDecoder.RenderListener renderListener, DecodeOption option) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{loader, renderListener, option}, this, false, 17205, 0);
        if (patchResult.isSupported) {
            return (APNGDecoder) patchResult.result;
        }
        AppMethodBeat.i(41500);
        APNGDecoder decoder = new APNGDecoder(loader, renderListener, option);
        AppMethodBeat.o(41500);
        return decoder;
    }

    /**
     * Subscribe body driven by public fields: context and assetPath are read only when subscribe
     * runs, so they must be assigned before then, or fromAsset receives null.
     */
    public static class FromAssetOnSubscribe implements FlowableOnSubscribe<APNGDrawable> {
        public Context context;
        public String assetPath;

        @Override
        public void subscribe(@NotNull FlowableEmitter<APNGDrawable> emitter) {
            if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 17199, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(41458);
            FrameAnimationDrawable drawable = APNGDrawable.fromAsset(context, assetPath);
            // Same emit-once sequence as fromResourceAsync: build, parse through
            // getIntrinsicWidth, emit, complete.
            drawable.getIntrinsicWidth();
            ((Emitter) emitter).onNext(drawable);
            emitter.onComplete();
            AppMethodBeat.o(41458);
        }
    }

    /**
     * File-path counterpart; filePath must be assigned before subscribe runs, because it starts
     * out null.
     */
    public static class FromFileOnSubscribe implements FlowableOnSubscribe<APNGDrawable> {
        public String filePath;

        @Override
        public void subscribe(@NotNull FlowableEmitter<APNGDrawable> emitter) {
            if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 17200, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(41464);
            FrameAnimationDrawable drawable = APNGDrawable.fromFile(filePath);
            drawable.getIntrinsicWidth();
            ((Emitter) emitter).onNext(drawable);
            emitter.onComplete();
            AppMethodBeat.o(41464);
        }
    }

    /**
     * Adds option to the asset variant; whatever option holds, including null, is passed unchanged
     * to fromAssetWithOption.
     */
    public static class FromAssetWithOptionOnSubscribe implements FlowableOnSubscribe<APNGDrawable> {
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
            drawable.getIntrinsicWidth();
            ((Emitter) emitter).onNext(drawable);
            emitter.onComplete();
            AppMethodBeat.o(41476);
        }
    }

    /**
     * Option-taking file variant; both fields are read at subscription time and forwarded as they
     * are.
     */
    public static class FromFileWithOptionOnSubscribe implements FlowableOnSubscribe<APNGDrawable> {
        public String filePath;
        public DecodeOption option;

        @Override
        public void subscribe(@NotNull FlowableEmitter<APNGDrawable> emitter) {
            if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 17203, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(41483);
            FrameAnimationDrawable drawable = APNGDrawable.fromFileWithOption(filePath, option);
            drawable.getIntrinsicWidth();
            ((Emitter) emitter).onNext(drawable);
            emitter.onComplete();
            AppMethodBeat.o(41483);
        }
    }

    /**
     * Unlike fromResourceAsync, which always uses a fresh DecodeOption, this variant decodes with
     * the caller's option; resId stays 0 if it is never assigned.
     */
    public static class FromResourceWithOptionOnSubscribe implements FlowableOnSubscribe<APNGDrawable> {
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
}

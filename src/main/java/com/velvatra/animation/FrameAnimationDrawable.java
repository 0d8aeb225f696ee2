/*
 * Wraps a FrameSeqDecoder as an Android Drawable. The decoder draws frames on its worker thread
 * and reports through RenderListener; this class turns onRender into invalidateSelf on the main
 * thread, where draw scales the decoder's latest front bitmap onto the bounds. onStart and onEnd
 * are forwarded, also on the main thread, to the registered Animatable2Compat callbacks.
 * Visibility drives playback: becoming visible starts the decoder when autoPlay is on and it is
 * not running, and becoming invisible stops it. Subclasses supply the decoder for a format through
 * createFrameSeqDecoder.
 */
package com.velvatra.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.velvatra.animation.decode.DecodeOption;
import com.velvatra.animation.decode.FrameSeqDecoder;
import com.velvatra.animation.loader.Loader;

import java.util.ArrayList;
import java.util.List;

/**
 * 帧动画 Drawable：由 FrameSeqDecoder 在工作线程逐帧绘制，这里在主线程刷新并把最近一帧缩放画到 bounds 上。
 * 设为可见时自动开始播放（setImageDrawable 即可播放），不可见时停止。
 */
public abstract class FrameAnimationDrawable<Decoder extends FrameSeqDecoder> extends Drawable
        implements Animatable2Compat, FrameSeqDecoder.RenderListener {

    protected final Decoder frameSeqDecoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Rect srcRect = new Rect();
    private final List<AnimationCallback> animationCallbacks = new ArrayList<>();
    /**
     * Listener work is posted here because the decoder calls RenderListener from its worker thread
     * or from whatever thread called stop.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean autoPlay = true;

    /**
     * One Runnable is reused for every rendered frame, so onRender allocates nothing per frame.
     */
    private final Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    /**
     * Takes a ready decoder and makes this drawable its RenderListener, replacing any listener it
     * had.
     */
    public FrameAnimationDrawable(Decoder frameSeqDecoder) {
        this.frameSeqDecoder = frameSeqDecoder;
        frameSeqDecoder.setRenderListener(this);
    }

    /**
     * The subclass builds the decoder with this drawable passed in as its RenderListener.
     */
    public FrameAnimationDrawable(Loader loader, DecodeOption option) {
        this.frameSeqDecoder = createFrameSeqDecoder(loader, this, option);
    }

    public abstract Decoder createFrameSeqDecoder(Loader loader, FrameSeqDecoder.RenderListener renderListener, DecodeOption option);

    public Decoder getFrameSeqDecoder() {
        return frameSeqDecoder;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * @param loopLimit 小于 0 按图片自带次数播放，0 为无限循环
     */
    public void setLoopLimit(int loopLimit) {
        frameSeqDecoder.setLoopLimit(loopLimit);
    }

    /**
     * 同 setLoopLimit：播放次数，0 为无限循环
     */
    public void setPlayTimes(int playTimes) {
        setLoopLimit(playTimes);
    }

    /**
     * 提前读取并解析图片，播放时不再等待解析
     */
    public void prepare() {
        // getWidth makes the decoder read and parse the image on the calling thread if it has not
        // done so yet, so a later start skips that work.
        frameSeqDecoder.getWidth();
    }

    /**
     * 回到第一帧重新计数，正在播放时从第一帧继续播
     */
    public void reset() {
        // The decoder applies the reset on its worker thread, after any frame step already queued
        // there.
        frameSeqDecoder.reset();
    }

    /**
     * 停止播放并回到第一帧
     */
    public void resetAnimation() {
        // Stopping first fires onEnd and cancels pending frames; the reset is then queued on the
        // worker, so the next start begins at the first frame.
        stop();
        reset();
    }

    @Override
    public void start() {
        frameSeqDecoder.start();
    }

    @Override
    public void stop() {
        frameSeqDecoder.stop();
    }

    @Override
    public boolean isRunning() {
        return frameSeqDecoder.isRunning();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // super records the visibility and reports whether it changed; playback is adjusted even
        // when it did not change, so a repeated visible call with autoPlay on restarts a stopped
        // animation.
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            stop();
        } else if (autoPlay && !isRunning()) {
            start();
        }
        return changed;
    }

    @Override
    public void registerAnimationCallback(@NonNull AnimationCallback animationCallback) {
        synchronized (animationCallbacks) {
            animationCallbacks.add(animationCallback);
        }
    }

    public void addAnimationCallback(@NonNull AnimationCallback animationCallback) {
        registerAnimationCallback(animationCallback);
    }

    @Override
    public boolean unregisterAnimationCallback(@NonNull AnimationCallback animationCallback) {
        synchronized (animationCallbacks) {
            return animationCallbacks.remove(animationCallback);
        }
    }

    @Override
    public void clearAnimationCallbacks() {
        synchronized (animationCallbacks) {
            animationCallbacks.clear();
        }
    }

    /**
     * Returns a copy taken under the lock, so a callback can register or unregister callbacks
     * while the others are being notified.
     */
    private List<AnimationCallback> callbacks() {
        synchronized (animationCallbacks) {
            return new ArrayList<>(animationCallbacks);
        }
    }

    @Override
    public void onStart() {
        // Called by the decoder on its worker thread; the callbacks run on the main thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AnimationCallback callback : callbacks()) {
                    callback.onAnimationStart(FrameAnimationDrawable.this);
                }
            }
        });
    }

    @Override
    public void onRender(Bitmap frame) {
        // Only asks for a redraw; draw reads the frame from the decoder itself, so the bitmap
        // passed here is not kept.
        uiHandler.post(invalidateTask);
    }

    @Override
    public void onEnd() {
        // Reached from the decoder's stop, which runs on the worker after the last loop or on
        // whichever thread called stop.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AnimationCallback callback : callbacks()) {
                    callback.onAnimationEnd(FrameAnimationDrawable.this);
                }
            }
        });
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Locks the decoder, the same monitor it holds while copying a finished frame into its
        // front bitmap, so a half-copied frame is never drawn.
        synchronized (frameSeqDecoder) {
            Bitmap frame = frameSeqDecoder.getFrameBitmap();
            // Nothing is drawn until the first frame step has finished, so the drawable stays
            // blank until then.
            if (frame == null || frame.isRecycled()) {
                return;
            }
            // The whole frame is stretched to the bounds: a 100x100 frame on 200x50 bounds is
            // scaled 2x wide and 0.5x high.
            srcRect.set(0, 0, frame.getWidth(), frame.getHeight());
            canvas.drawBitmap(frame, srcRect, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Parses the image on the calling thread the first time, so measuring a view can trigger
        // reading the whole image.
        return frameSeqDecoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frameSeqDecoder.getHeight();
    }

    /**
     * 一帧画面占用的字节数
     */
    public int getMemorySize() {
        // ARGB_8888 uses four bytes per pixel, so a 100x50 image gives 100 * 50 * 4 = 20000 bytes.
        return frameSeqDecoder.getWidth() * frameSeqDecoder.getHeight() * 4;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Frames can contain transparent pixels and alpha is applied through the paint, so the
        // drawable reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}

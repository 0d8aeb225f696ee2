/*
 * Drives frame-by-frame playback for a subclass that parses one image format. ensureParsed reads
 * and parses the image once, on first need. start then runs step on one worker thread shared by
 * all decoders. step renders each frame onto canvasBitmap, copies it into frontBitmap under the
 * decoder's lock, notifies the RenderListener and schedules itself after the frame's delay. Loops
 * are counted against loopLimit when it is 0 or more and against numPlays otherwise, and playback
 * stops itself after the last allowed loop; frameIndex and playCount change only on the worker
 * thread.
 */
package com.velvatra.animation.decode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.velvatra.animation.io.StreamReader;
import com.velvatra.animation.loader.Loader;

import java.io.IOException;

/**
 * 帧序列解码器：读取并解析图片，在工作线程上按帧延时逐帧绘制到画布位图，
 * 每画完一帧通过 RenderListener 通知。子类负责具体格式的解析与单帧绘制。
 */
public abstract class FrameSeqDecoder {

    public interface RenderListener {
        void onStart();

        void onRender(Bitmap frame);

        void onEnd();
    }

    /**
     * Created by handler() on first use; one thread runs every decoder, so a slow frame in one
     * image delays the others.
     */
    private static Handler workHandler;

    protected final Loader loader;
    protected final DecodeOption option;
    private RenderListener renderListener;

    protected int width;
    protected int height;
    protected int frameCount;
    /**
     * 图片自带的播放次数，0 为无限循环
     */
    protected int numPlays;

    private boolean parsed;
    /**
     * volatile because start and stop may run on the main thread while step reads the flag on the
     * worker.
     */
    private volatile boolean running;
    private int loopLimit = -1;
    /**
     * -1 means no frame has been drawn yet, so the next step draws frame 0.
     */
    private int frameIndex = -1;
    private int playCount;
    /**
     * Working bitmap where frames build up on one another; only the worker thread draws into it.
     */
    private Bitmap canvasBitmap;
    private Bitmap frontBitmap;
    private final Paint clearPaint = new Paint();

    private final Runnable renderTask = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public FrameSeqDecoder(Loader loader, RenderListener renderListener, DecodeOption option) {
        this.loader = loader;
        this.renderListener = renderListener;
        this.option = option == null ? new DecodeOption() : option;
        // CLEAR mode makes clearRect set pixels to fully transparent instead of painting over
        // them.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private static synchronized Handler handler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("FrameSeqDecoder");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    /**
     * 解析图片头与帧信息
     */
    protected abstract void read(byte[] data) throws IOException;

    /**
     * 帧延时，毫秒
     */
    protected abstract int getFrameDelay(int index);

    /**
     * 在已有画面上绘制第 index 帧（index 为 0 时画布已清空）
     */
    protected abstract void renderFrame(int index, Canvas canvas, Bitmap canvasBitmap);

    protected synchronized void ensureParsed() {
        if (parsed) {
            return;
        }
        // Set before reading so a failed read is not retried; any exception leaves frameCount 0,
        // which makes start give up.
        parsed = true;
        try {
            read(StreamReader.readAll(loader.obtain()));
        } catch (Exception e) {
            frameCount = 0;
        }
    }

    protected void clearRect(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.drawRect(left, top, right, bottom, clearPaint);
    }

    public int getWidth() {
        ensureParsed();
        return width;
    }

    public int getHeight() {
        ensureParsed();
        return height;
    }

    public int getFrameCount() {
        ensureParsed();
        return frameCount;
    }

    /**
     * @param limit 小于 0 按图片自带次数播放，0 为无限循环
     */
    public void setLoopLimit(int limit) {
        this.loopLimit = limit;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 最近绘制完成的一帧，未绘制时为 null
     */
    public synchronized Bitmap getFrameBitmap() {
        return frontBitmap;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Posted with this decoder as the token so stop can cancel a start that has not run yet;
        // parsing happens here, on the worker.
        handler().postAtTime(new Runnable() {
            @Override
            public void run() {
                ensureParsed();
                // An image that failed to parse or has no size clears running without calling
                // onStart or onEnd.
                if (frameCount <= 0 || width <= 0 || height <= 0) {
                    running = false;
                    return;
                }
                if (renderListener != null) {
                    renderListener.onStart();
                }
                step();
            }
        }, this, SystemClock.uptimeMillis());
    }

    public void stop() {
        if (!running) {
            return;
        }
        // Cleared before removing queued work, so a step that begins after this returns without
        // drawing.
        running = false;
        handler().removeCallbacks(renderTask);
        handler().removeCallbacksAndMessages(this);
        // onEnd runs on the caller's thread, which is the worker when step stops after the last
        // loop.
        if (renderListener != null) {
            renderListener.onEnd();
        }
    }

    /**
     * 回到第一帧并清零已播放次数
     */
    public void reset() {
        // Posted to the worker so it is ordered with step and never changes frameIndex while a
        // frame is being drawn.
        handler().post(new Runnable() {
            @Override
            public void run() {
                frameIndex = -1;
                playCount = 0;
            }
        });
    }

    private void step() {
        if (!running) {
            return;
        }
        int next = frameIndex + 1;
        // Going past the last frame completes a loop. With numPlays 2 and loopLimit -1, the first
        // wrap makes playCount 1 and playback continues; the second makes it 2, so playback stops
        // and the counters are cleared for the next start. A limit of 0 never stops.
        if (next >= frameCount) {
            playCount++;
            int limit = loopLimit < 0 ? numPlays : loopLimit;
            if (limit > 0 && playCount >= limit) {
                frameIndex = -1;
                playCount = 0;
                stop();
                return;
            }
            next = 0;
        }
        if (canvasBitmap == null) {
            canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(canvasBitmap);
        // Each loop starts from a transparent canvas, which is why renderFrame may treat index 0
        // as drawn on a cleared canvas.
        if (next == 0) {
            canvasBitmap.eraseColor(0);
        }
        renderFrame(next, canvas, canvasBitmap);
        frameIndex = next;
        // The copy is made under the lock that draw and getFrameBitmap also take, so a reader sees
        // either the old frame or the new one, never a partial copy.
        synchronized (this) {
            if (frontBitmap == null) {
                frontBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            frontBitmap.eraseColor(0);
            new Canvas(frontBitmap).drawBitmap(canvasBitmap, 0, 0, null);
        }
        if (renderListener != null) {
            renderListener.onRender(frontBitmap);
        }
        if (frameCount > 1) {
            // A single frame is drawn once and not rescheduled; otherwise the wait is at least 10
            // ms, so a delay of 0 becomes 10 ms.
            handler().postDelayed(renderTask, Math.max(getFrameDelay(next), 10));
        }
    }
}

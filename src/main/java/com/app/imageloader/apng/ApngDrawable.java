/*
 * Android Drawable that plays an APNG from a file URI with the help of a frame decoder, a frame
 * cache and an invalidation handler. The constructor reads only the image size and seeds cache
 * slot 0 with a mutable first bitmap. start launches a single-thread executor that prepares the
 * decoder if needed and starts decoding, then posts either a start notice and redraw or a stop.
 * draw paints currentFrame scaled into a rectangle computed once from the canvas. advanceFrame
 * decides at each loop end whether to repeat, and stop tears down the executor and clears the
 * cache.
 */
package com.app.imageloader.apng;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public class ApngDrawable extends Drawable implements Animatable {

    public Paint paint;
    public final ImageView.ScaleType scaleType;
    public static final String TAG = "ApngDrawable";
    public RectF destRect;

    public ScheduledThreadPoolExecutor executor = null;
    public ApngPlayListener playListener = null;
    public Bitmap currentFrame;

    /**
     * -1 before the first start and 0 after start; while it is 0 or less, draw shows cached frame
     * 0.
     */
    public int frameIndex;
    public boolean running = false;
    public int imageWidth;
    public int imageHeight;
    public String cacheDir;
    /**
     * When false, advanceFrame stops after the first pass whatever numPlays is.
     */
    public boolean loop = true;
    public final Uri sourceUri;
    public ApngFrameDecode frameDecoder = new ApngFrameDecode(this);
    public ApngBitmapCache frameCache = new ApngBitmapCache();      //图片列表缓存
    public ApngInvalidationHandler invalidationHandler;

    /**
     * Completed passes, counted by advanceFrame and reset by stop.
     */
    public int playedLoops;


    public ApngDrawable(Bitmap bitmap, Uri uri, ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        frameIndex = -1;
        playedLoops = 0;
        paint = new Paint();
        paint.setAntiAlias(true);
        cacheDir = ApngImageUtil.getCacheDir(ApngLoader.getContext());
        sourceUri = uri;
        if (bitmap != null && bitmap.isMutable()) {
            frameCache.put(0, bitmap);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decode; if the file cannot be decoded, BitmapFactory reports a width and
        // height of -1.
        BitmapFactory.decodeFile(uri.getPath(), options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;

        invalidationHandler = new ApngInvalidationHandler(this);

    }

    /**
     * Canvas 200x100 and image 100x100 give scaleX 2 and scaleY 1. CENTER_CROP yields
     * (0,-50,200,150) and CENTER_INSIDE yields (50,0,150,100). Other scale types stretch the image
     * over the whole canvas.
     */
    public final RectF computeDestRect(Canvas canvas) {
        int cw = canvas.getWidth();
        int ch = canvas.getHeight();

        float dx = 0, dy = 0;
        float dw = cw, dh = ch;
        float sw = imageWidth;
        float sh = imageHeight;
        float scaleX = dw / sw;
        float scaleY = dh / sh;
        switch (scaleType) {
            case CENTER_CROP:
                if (scaleX > scaleY) {
                    dh = sh * scaleX;
                    dy -= (dh - ch) / 2;
                } else {
                    dw = sw * scaleY;
                    dx -= (dw - cw) / 2;
                }
                break;
            case CENTER_INSIDE:
                if (scaleX > scaleY) {
                    dw = sw * scaleY;
                    dx = (cw - dw) / 2;
                } else {
                    dh = sh * scaleX;
                    dy = (ch - dh) / 2;
                }
                break;
            default:
                break;
        }

        return new RectF(dx, dy, dx + dw, dy + dh);
    }


    /**
     * 提前准备帧解码
     */
    public void prepareFrames() {
        if (!frameDecoder.prepared) {
            frameDecoder.prepare();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Until playback advances, the frame comes from cache slot 0.
        if (frameIndex <= 0) {
            currentFrame = frameCache.get(0);
        }
        Bitmap bitmap = currentFrame;
        if (bitmap != null) {
            drawFrame(canvas, bitmap);
        }
    }

    public final void drawFrame(Canvas canvas, Bitmap frame) {
        // Computed from the first canvas drawn and reused afterwards.
        if (destRect == null) {
            destRect = computeDestRect(canvas);
        }

        // Enables anti-aliasing and bitmap filtering for the scaled draw.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(frame, null, destRect, paint);
    }

    /**
     * 获取本地文件路径
     */
    public String getLocalFilePath() {
        // Copies the source into cacheDir under its last path segment unless a file of that name
        // already exists; returns null for a null URI or on any error.
        if (sourceUri == null) {
            return null;
        }
        try {
            String fileName = sourceUri.getLastPathSegment();
            File tmp_file = new File(cacheDir, fileName);
            if (!tmp_file.exists()) {
                ApngImageUtil.copyFile(sourceUri.getPath(), tmp_file.getPath(), false);
            }
            return tmp_file.getPath();
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.toString());
            return null;
        }
    }


    /**
     * 前进至下一帧
     *
     * @return false：已经播放完毕，true可以继续播放
     */
    public boolean advanceFrame() {

        // With numPlays 3, the first two calls continue and the third stops. A numPlays of 0
        // repeats forever, and the counter increments even when loop is false.
        boolean running = ++playedLoops < frameDecoder.numPlays || frameDecoder.numPlays == 0;

        if (!loop) {
            // Each outcome is posted to invalidationHandler instead of running on the decoder
            // thread.
            invalidationHandler.post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
            return false;
        } else if (!running) {
            invalidationHandler.post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
            return false;
        } else {
            invalidationHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (playListener != null) {
                        playListener.onAnimationRepeat(ApngDrawable.this);
                    }
                }
            });
            return true;
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    public void setPlayListener(ApngPlayListener listener) {
        this.playListener = listener;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void start() {
        // A second start while running does nothing.
        if (isRunning()) {
            return;
        }
        running = true;
        frameIndex = 0;
        if (executor != null) {
            executor.shutdownNow();
        }
        // A single thread runs prepare before startDecoding in order. DiscardPolicy drops tasks
        // quietly once shutdownNow has run.
        executor = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());
        if (!frameDecoder.prepared) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    frameDecoder.prepare();
                }
            });
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                frameDecoder.startDecoding();
                invalidationHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the decoder still is not prepared after startDecoding returns,
                        // playback stops instead of announcing a start.
                        if (frameDecoder.prepared) {
                            if (playListener != null) {
                                playListener.onAnimationStart(ApngDrawable.this);
                            }
                            invalidateSelf();   //快速设置第一时间的图片
                        } else {
                            stop();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void stop() {
        // Only a running drawable resets; clearing the cache also drops the seeded first frame, so
        // draw has nothing to show until frames are cached again.
        if (isRunning()) {
            playedLoops = 0;
            running = false;
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
            if (playListener != null) {
                playListener.onAnimationEnd(ApngDrawable.this);
            }
            frameCache.clear();
        }
    }
}

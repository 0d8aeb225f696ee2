// Stand-in for the SVGA player's SVGAImageView: an ImageView that steps through an SVGADrawable's frames at the animation's frame rate and calls its SVGACallback.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Each frame is posted to a main-looper Handler with a delay of 1000 / fps whole milliseconds, so
 * 30 fps gives 33 ms and a 60-frame loop takes about 2 s. The SVGA player's SVGAImageView instead
 * drives frames with a ValueAnimator, whose timing also follows the system animator duration
 * scale.
 */
public class SVGAImageView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private boolean animating;
    private int playedLoops;
    private int frame;
    private int endFrame;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            SVGADrawable drawable = svgaDrawable();
            if (!animating || drawable == null) {
                return;
            }
            SVGAVideoEntity video = drawable.getVideoItem();
            drawable.setCurrentFrame(frame);
            double percentage = (frame + 1) / (double) Math.max(1, video.getFrames());
            if (callback != null) {
                callback.onStep(frame, percentage);
            }
            if (frame < endFrame) {
                frame++;
                mainHandler.postDelayed(this, frameMillis(video));
                return;
            }
            playedLoops++;
            if (loops <= 0 || playedLoops < loops) {
                frame = 0;
                if (callback != null) {
                    callback.onRepeat();
                }
                mainHandler.postDelayed(this, frameMillis(video));
                return;
            }
            animating = false;
            if (clearsAfterStop) {
                drawable.setCleared(true);
            }
            if (callback != null) {
                callback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** 0 plays for ever. */
    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean getClearsAfterDetached() {
        return clearsAfterDetached;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Plays from the first frame; without an SVGADrawable there is nothing to play. */
    public void startAnimation() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        play(0, drawable.getVideoItem().getFrames() - 1);
    }

    public void pauseAnimation() {
        stop(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        stop(clear);
    }

    /** Shows the frame, and plays on from it when andPlay is true. */
    public void stepToFrame(int frame, boolean andPlay) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        int last = drawable.getVideoItem().getFrames() - 1;
        int target = Math.max(0, Math.min(last, frame));
        if (andPlay) {
            play(target, last);
        } else {
            stop(false);
            drawable.setCleared(false);
            drawable.setCurrentFrame(target);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop(clearsAfterDetached);
    }

    private void play(int from, int to) {
        SVGADrawable drawable = svgaDrawable();
        mainHandler.removeCallbacks(nextFrame);
        if (drawable == null || to < 0) {
            animating = false;
            return;
        }
        drawable.setCleared(false);
        frame = from;
        endFrame = to;
        playedLoops = 0;
        animating = true;
        mainHandler.post(nextFrame);
    }

    private void stop(boolean clear) {
        animating = false;
        mainHandler.removeCallbacks(nextFrame);
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null && clear) {
            drawable.setCleared(true);
        }
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    private static long frameMillis(SVGAVideoEntity video) {
        return 1000L / Math.max(1, video.getFPS());
    }
}

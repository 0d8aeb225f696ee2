/*
 * Shows text in a TextView inside this FrameLayout and, when the text needs more than four lines,
 * scrolls it upward in an endless loop. startMarquee waits for layout, doubles the text so the
 * wrap-around looks seamless, and starts a background thread that posts one scroll step to the
 * main thread every 40 ms. Each step moves marqueeSpeed pixels and jumps back to the top after
 * half the content height. The thread and the main thread share the running flag, the paused flag
 * with its lock, and the current step runnable. pause makes the thread block at its next step
 * until resume, and detaching from the window stops the thread and removes pending steps.
 */
package com.elralix.chatroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.velvatra.util.base.ScreenUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 跑马灯view，可上下滚动允许暂停滚动
 */
public class VerticalMarqueeTextView extends FrameLayout {

    /**
     * The only child, created in initAttributes; all text, scrolling and styling go to it.
     */
    private TextView textView;
    /**
     * Bounds applied by setMarqueeSpeed; speed is pixels scrolled per frame, so 1 moves 25 px per
     * second at the 40 ms frame delay.
     */
    private static final int minSpeed = 1;
    private static final int maxSpeed = 1000;
    /**
     * 延时每次走的位移，单位毫秒
     */
    private static final double frameDelay = 40.0;
    /**
     * Text with more lines than this scrolls; four lines or fewer stay still.
     */
    private static final int maxLines = 4;
    private static final String TAG = VerticalMarqueeTextView.class.getName();
    // Handlers and Runnables.
    private Handler handler;
    /**
     * Step posted to the main thread each frame; replaced on each start and set to null by
     * stopMarquee.
     */
    private MarqueeRunnable marqueeRunnable;
    private volatile Thread marqueeThread;
    /**
     * Text as last passed to setText, kept apart from the doubled copy shown while scrolling.
     */
    private CharSequence sourceText;

    // Marquee - behavior variables.
    private volatile boolean running;
    private int marqueeSpeed = minSpeed;
    /**
     * Monitor the scroll thread waits on while paused is true; resume clears the flag and notifies
     * it.
     */
    private final Object lock = new Object();
    private AtomicBoolean paused = new AtomicBoolean(false);

    public VerticalMarqueeTextView(Context context) {
        super(context);
        AppMethodBeat.i(9990);
        initAttributes(context, null);
        AppMethodBeat.o(9990);
    }

    public VerticalMarqueeTextView(Context context, AttributeSet xmlAttributes) {
        super(context, xmlAttributes);
        AppMethodBeat.i(9991);
        initAttributes(context, xmlAttributes);
        AppMethodBeat.o(9991);
    }

    public VerticalMarqueeTextView(Context context, AttributeSet xmlAttributes, int defStyle) {
        super(context, xmlAttributes, defStyle);
        AppMethodBeat.i(9992);
        initAttributes(context, xmlAttributes);
        AppMethodBeat.o(9992);
    }

    /**
     * Returns the caller's original text when one was set, so startMarquee doubles the source
     * rather than an already doubled string.
     */
    public CharSequence getText() {
        AppMethodBeat.i(9993);
        CharSequence text = sourceText != null ? sourceText : textView.getText();
        AppMethodBeat.o(9993);
        return text;
    }

    /**
     * Drops any input-method composition before replacing the content, then restarts the marquee,
     * which first stops any running one.
     */
    public void setText(CharSequence text) {
        AppMethodBeat.i(9994);
        textView.clearComposingText();
        sourceText = text;
        textView.setText(text);
        startMarquee();
        AppMethodBeat.o(9994);
    }

    /**
     * Reset the marquee.
     */
    private void resetMarquee() {
        AppMethodBeat.i(9995);
        handler.removeCallbacks(marqueeRunnable);
        marqueeRunnable = new MarqueeRunnable(textView);
        textView.scrollTo(0,0);
        AppMethodBeat.o(9995);
    }

    /**
     * Start scrolling the marquee.
     */
    private void startMarquee() {
        AppMethodBeat.i(9995);
        // Stopping first resets the scroll to the top and clears running, so the posted check
        // below can start a new thread.
        stopMarquee();
        // Posting defers the line check until after layout, since getLineCount is 0 while the
        // TextView has no layout yet.
        textView.post(new Runnable() {

            @Override
            public void run() {
                AppMethodBeat.i(9986);
                if (isOverflowing()) {
                    String text = getText().toString();
                    // With a blank line between the copies, the content repeats after exactly half
                    // its height: five unwrapped lines become 5 + 1 + 5 + 1 = 12 lines, and after
                    // scrolling 6 lines the second copy sits where the first started, so the jump
                    // back to 0 is not visible.
                    textView.setText(text + "\n\n" + text + "\n");
                    marqueeRunnable = new MarqueeRunnable(textView);
                    // Only one thread is started while running is true; a restart after
                    // stopMarquee creates a new one, and an older thread exits once marqueeThread
                    // no longer points to it.
                    if (!running) {
                        running = true;
                        marqueeThread = new MarqueeThread();
                        marqueeThread.start();
                    }
                }
                AppMethodBeat.o(9986);
            }
        });
        AppMethodBeat.o(9995);
    }

    /**
     * Stop scrolling the marquee.
     */
    public void stopMarquee() {
        AppMethodBeat.i(9995);
        // Runs on the main thread: it resets the view, clears running so the loop ends, drops any
        // queued step, and interrupts the thread to cut short its sleep or pause wait.
        textView.scrollTo(0,0);
        running = false;
        handler.removeCallbacks(marqueeRunnable);
        marqueeRunnable = null;
        if (marqueeThread != null) {
            marqueeThread.interrupt();
        }
        AppMethodBeat.o(9995);
    }

    /**
     * Blocks the scroll thread while paused. The flag is checked again under the lock because
     * resume clears it before taking the lock, so a resume that lands between the two checks is
     * not missed. An interrupt ends the wait early, and the result is the flag after waking.
     */
    private boolean waitWhilePaused() {
        AppMethodBeat.i(9996);
        if (paused.get()) {
            synchronized (lock) {
                if (paused.get()) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        boolean paused1 = paused.get();
        AppMethodBeat.o(9996);
        return paused1;
    }

    /**
     * Runnable that manages the marquee for the TextView.
     */
    private final class MarqueeRunnable implements Runnable {

        /**
         * Captured at construction, so the runnable has to be created after the TextView has been
         * added to this layout.
         */
        private final ViewGroup parentView;
        private final TextView textView;

        public MarqueeRunnable(TextView textView) {
            AppMethodBeat.i(9987);
            parentView = (ViewGroup) textView.getParent();
            this.textView = textView;
            AppMethodBeat.o(9987);
        }

        @Override
        public void run() {
            AppMethodBeat.i(9988);
            // For doubled text this is the height of both copies; half of it is one copy plus its
            // blank line.
            int textRealHeight = measureTextHeight(textView);
            final int mWidth = parentView.getHeight();
            // Skips the step before layout, while the text or the parent still has zero height.
            if (textRealHeight / 2 > 0 && mWidth > 0) {

                int startScrollY = textView.getScrollY();
                // Example with 12 lines of 40 px: the height is 480, so scrollY grows by
                // marqueeSpeed each frame until it reaches 240, then snaps back to 0.
                if (startScrollY >= textRealHeight/2) {
                    textView.scrollTo(0, 0);
                } else {
                    textView.scrollBy(0, marqueeSpeed);
                }
                textView.invalidate();
            }
            AppMethodBeat.o(9988);
        }
    }

    /**
     * Thread for scrolling the marquee.
     */
    private class MarqueeThread extends Thread {

        @Override
        public void run() {
            AppMethodBeat.i(9989);
            // The identity check makes a superseded thread exit once a newer one has been
            // assigned.
            while (running && marqueeThread == this) {
                // If the marquee is paused, we wait here.
                waitWhilePaused();

                // Scrolling runs on the main looper because views may only be changed on the UI
                // thread; this thread only paces the steps.
                handler.post(marqueeRunnable);

                try {
                    // An interrupt from stopMarquee lands here or in the pause wait; it is logged,
                    // and the loop condition then checks running again.
                    Thread.sleep((int) frameDelay);
                } catch (InterruptedException e) {
                    Log.v(TAG, e.getMessage(), e);
                }
            }
            AppMethodBeat.o(9989);
        }
    }

    /**
     * 取消暂停状态并唤醒等待中的滚动线程.
     */
    public void resume() {
        AppMethodBeat.i(9995);
        // Clearing the flag before notifying under the lock lets the thread either skip the wait
        // or wake from it.
        paused.set(false);
        synchronized (lock) {
            lock.notifyAll();
        }
        AppMethodBeat.o(9995);
    }

    /**
     * 设置跑马灯改为暂停状态.
     */
    public void pause() {
        AppMethodBeat.i(9995);
        // Only sets the flag; the thread blocks at the start of its next frame, so one step
        // already posted may still run.
        paused.set(true);
        AppMethodBeat.o(9995);
    }

    public int getMarqueeSpeed() {
        return marqueeSpeed;
    }

    public void setMarqueeSpeed(int speed) {
        AppMethodBeat.i(9997);
        // Clamps to the range 1 to 1000: 0 becomes 1 and 5000 becomes 1000.
        marqueeSpeed = Math.min(maxSpeed, Math.max(minSpeed, speed));
        AppMethodBeat.o(9997);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(9995);
        super.onAttachedToWindow();
        // Restarts only if a thread was created earlier, that is if the text overflowed once,
        // because stopMarquee does not clear marqueeThread.
        if (marqueeThread != null) {
            startMarquee();
        }
        AppMethodBeat.o(9995);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(9995);
        // Stopping before detaching ends the thread and removes queued steps as the view leaves
        // the window.
        stopMarquee();
        super.onDetachedFromWindow();
        AppMethodBeat.o(9995);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        AppMethodBeat.i(9998);
        if (getChildCount() == 0) {
            AppMethodBeat.o(9998);
            return 0.0F;
        }
        // Fade strength grows with scroll inside the first fade length: with the 30 px length set
        // in initAttributes, scrollY 15 gives 0.5, and 30 or more gives full strength.
        final int length = getVerticalFadingEdgeLength();
        final int scrollY = textView.getScrollY();
        if (scrollY < length) {
            AppMethodBeat.o(9998);
            return scrollY / (float) length;
        }
        AppMethodBeat.o(9998);
        return 1.0F;
    }

    private void initAttributes(Context context, AttributeSet xmlAttributes) {
        AppMethodBeat.i(9991);
        // Handler on the main looper that receives the scroll steps posted from the background
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        // Here we prepare the TextView that displays the scrolling text.
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.scrollTo(0,-getHeight());
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength(30);//跑马灯上下渐变消失和渐显
        // Retrieve the values from the XML attributes - the "default"
        // values are in place if XML attributes (they shouldn't) are missing.
        if (xmlAttributes != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(xmlAttributes, R.styleable.VerticalMarqueeTextView, 0, 0);
            final int indexedColor = android.R.color.primary_text_light;
            final float indexedSize = 14.0F;
            final int textId = typedArray.getResourceId(R.styleable.VerticalMarqueeTextView_text,
                    0);
            if (textId > 0) {
                textView.setText(context.getText(textId));
            }

            // The color is first read as a value and then, if the attribute names a resource, read
            // again from that resource; without the attribute the light primary text color is
            // used.
            final int color = typedArray.getColor(R.styleable.VerticalMarqueeTextView_marqueeTextColor,
                    context.getResources().getColor(indexedColor));
            textView.setTextColor(color);
            final int colorResId = typedArray.getResourceId(R.styleable.VerticalMarqueeTextView_marqueeTextColor,
                    0);
            if (colorResId > 0) {
                textView.setTextColor(context.getResources().getColor(colorResId));
            }

            // The dimension arrives in pixels, defaulting to 14 dp, and is turned back into sp
            // because the one-argument setTextSize takes sp.
            final float textSize = typedArray.getDimensionPixelSize(R.styleable.VerticalMarqueeTextView_marqueeTextSize, ScreenUtil.dp2px(indexedSize));
            if (textSize > 0) {
                float rawTextSize = ScreenUtil.px2sp(context, textSize);
                textView.setTextSize(rawTextSize);
            }
            int index = typedArray.getInt(R.styleable.VerticalMarqueeTextView_marqueeTypeface, 0);

            final Typeface tf;
            // Typeface attribute values: 1 is sans serif, 2 serif, 3 monospace, and anything else
            // the default face; the style value is passed as Typeface style bits.
            switch (index) {
                case 1:
                    tf = Typeface.SANS_SERIF;
                    break;
                case 2:
                    tf = Typeface.SERIF;
                    break;
                case 3:
                    tf = Typeface.MONOSPACE;
                    break;
                default:
                    tf = Typeface.DEFAULT;
                    break;
            }
            final int tfStyle = typedArray.getInt(R.styleable.VerticalMarqueeTextView_marqueeTextStyle, 0);
            textView.setTypeface(tf, tfStyle);

            final int textAppearanceResId = typedArray.getResourceId(R.styleable.VerticalMarqueeTextView_textAppearance, 0);
            if (textAppearanceResId > 0) {
                // Applied after color, size and typeface, so any of those defined in the
                // appearance override the values set above.
                textView.setTextAppearance(context, textAppearanceResId);
            }

            // A missing speed reads as 0 and is clamped to 1; a speed given as an integer resource
            // overrides the plain value.
            setMarqueeSpeed(typedArray.getInt(R.styleable.VerticalMarqueeTextView_marqueeSpeed, 0));
            int marqueeSpeedId = typedArray.getResourceId(R.styleable.VerticalMarqueeTextView_marqueeSpeed, 0);
            if (marqueeSpeedId > 0) {
                setMarqueeSpeed(context.getResources().getInteger(marqueeSpeedId));
            }

            // The padding attributes are plain integers treated as dp: 8 at density 3 becomes 24
            // px.
            int padding_left = (int) (typedArray.getInt(R.styleable.VerticalMarqueeTextView_left_padding, 0) * getResources().getDisplayMetrics().density);
            int padding_top = (int) (typedArray.getInt(R.styleable.VerticalMarqueeTextView_top_padding, 0) * getResources().getDisplayMetrics().density);
            int padding_right = (int) (typedArray.getInt(R.styleable.VerticalMarqueeTextView_right_padding, 0) * getResources().getDisplayMetrics().density);
            int padding_bottom = (int) (typedArray.getInt(R.styleable.VerticalMarqueeTextView_bottom_padding, 0) * getResources().getDisplayMetrics().density);
            textView.setPadding(padding_left, padding_top, padding_right, padding_bottom);

            // Must call this at the end.
            typedArray.recycle();
        }


        AppMethodBeat.o(9991);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(9999);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(9999);
    }


    private boolean isOverflowing() {
        AppMethodBeat.i(9996);
        // Needs a laid-out TextView; before layout the count is 0 and this returns false.
        boolean mFadeLength = textView.getLineCount() > maxLines;
        AppMethodBeat.o(9996);
        return mFadeLength;
    }

    private int measureTextHeight(TextView textViewTemp) {
        AppMethodBeat.i(10000);
        int result = 0;
        // Assumes every line has the same height: 12 lines of 40 px give 480, and no lines give 0.
        if (textViewTemp.getLineCount() > 0) {
            result = textViewTemp.getLineHeight() * textViewTemp.getLineCount();
        }
        AppMethodBeat.o(10000);
        return result;
    }
}

/*
 * Hosts a content frame as a floating overlay window that the user can drag around the screen.
 * show() and hide() use the showing flag so the view is added to or removed from the window
 * manager only once, and addToWindowWithSize builds the layout params that onScroll later shifts.
 * Touches go from onTouchEvent into the GestureDetector: onDown records the raw pointer position,
 * and onScroll moves the window by the distance from that point. startCounter separately ticks a 0
 * to 9 counter into a given TextView. Most methods first ask PatchDispatcher and return early,
 * with its result, when it reports isSupported.
 */
package com.ixrovio.streaming.pcprojection.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class FloatingView extends FrameLayout implements GestureDetector.OnGestureListener {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Raw screen coordinates of the last pointer position handled. onDown sets them and each
     * onScroll advances them, so every move applies only the change since the previous event.
     */
    public float lastRawX, lastRawY;
    public GestureDetector gestureDetector;
    public Context context;
    /**
     * True while the view is attached through show(). It keeps show() and hide() from adding or
     * removing the view twice.
     */
    public boolean showing = false;
    /**
     * Last value shown by the counter, kept in the range 0 to 9.
     */
    public int counter = 0;

    public FloatingView(Context context) {
        super(context);
        AppMethodBeat.i(49095);
        this.context = context;
        // The view itself is the gesture listener, so onDown and onScroll below receive the events
        // that onTouchEvent forwards.
        gestureDetector = new GestureDetector(context, this);
        AppMethodBeat.o(49095);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(49097);
        this.context = context;
        gestureDetector = new GestureDetector(context, this);
        AppMethodBeat.o(49097);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(49099);
        this.context = context;
        gestureDetector = new GestureDetector(context, this);
        AppMethodBeat.o(49099);
    }

    public FloatingView(Context context, int resId) {
        super(context);
        AppMethodBeat.i(49101);
        this.context = context;
        // Inflates the layout resource straight into this frame, so that content is what the
        // floating window shows.
        View.inflate(context, resId, this);
        gestureDetector = new GestureDetector(context, this);
        AppMethodBeat.o(49101);
    }

    private void updateCounter(TextView counterTV, Long aLong) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{counterTV, aLong}, this, false, 649, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(49115);
        // Wraps at 10: after 9 the next tick gives 0, so the text cycles 1, 2, ..., 9, 0. The tick
        // value aLong is not used.
        counter = (counter + 1) % 10;
        if (counterTV != null) {
            counterTV.setText(String.valueOf(counter));
        }
        AppMethodBeat.o(49115);
    }

    public Disposable startCounter(TextView counterTV) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{counterTV}, this, false, 649, 0);
        if (result.isSupported) {
            return (Disposable) result.result;
        }
        AppMethodBeat.i(49103);
        // The first tick comes after 10 ms, then one every 20 ms. Ticks are timed on the io
        // scheduler but observed on the main thread, so setText in updateCounter runs on the UI
        // thread. The caller owns the returned Disposable and must dispose it to stop the ticks.
        Disposable disposable = Flowable.interval(10L, 20L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Long aLong) -> updateCounter(counterTV, aLong));
        AppMethodBeat.o(49103);
        return disposable;
    }

    public void hide() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 649, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(49114);
        // Removing only while showing keeps removeViewImmediate from being called on a view that
        // was never added.
        if (showing) {
            removeFromWindow();
        }
        showing = false;
        AppMethodBeat.o(49114);
    }

    public void removeFromWindow() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 649, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(49107);
        if (windowManager != null) {
            // Removes synchronously, so the view is already detached when this returns.
            windowManager.removeViewImmediate(this);
        }
        // Clearing the reference turns a repeated call into a no-op.
        windowManager = null;
        AppMethodBeat.o(49107);
    }

    public void show() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 649, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(49113);
        // The window manager refuses to add a view that is already added, so the flag blocks a
        // second add.
        if (!showing) {
            addToWindow(this);
        }
        showing = true;
        AppMethodBeat.o(49113);
    }

    public void addToWindow(View element) {
        if (PatchDispatcher.dispatch(new Object[]{element}, this, false, 649, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(49105);
        addToWindowWithSize(element, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        AppMethodBeat.o(49105);
    }

    public void addToWindowWithSize(View element, int width, int height) {
        if (PatchDispatcher.dispatch(new Object[]{element, new Integer(width), new Integer(height)}, this, false, 649, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(49106);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int flagType;
        // Picks the window type by API level. Level 26 and above uses TYPE_APPLICATION_OVERLAY,
        // exactly 25 uses TYPE_PHONE, and 24 or lower uses TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= 26) {
            flagType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > 24) {
            flagType = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            flagType = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // New params are built on each add, so x and y start at 0 and an earlier drag position is
        // lost after hide() then show().
        layoutParams = new WindowManager.LayoutParams(flagType);
        // NOT_FOCUSABLE lets key input keep going to the windows behind. WATCH_OUTSIDE_TOUCH still
        // reports an outside-touch event when the user touches elsewhere.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        windowManager.addView(element, layoutParams);
        AppMethodBeat.o(49106);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{event}, this, false, 649, 4);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(49108);
        // All touch handling goes to the gesture detector, and its return value decides whether
        // later events of the gesture reach this view.
        boolean handled = gestureDetector.onTouchEvent(event);
        AppMethodBeat.o(49108);
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{event}, this, false, 649, 5);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(49109);
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        AppMethodBeat.o(49109);
        // Returning true claims the gesture, so the following move events arrive and reach
        // onScroll.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent downMotionEvent,
                            MotionEvent moveMotionEvent, float distanceX, float distanceY) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{downMotionEvent, moveMotionEvent, new Float(distanceX), new Float(distanceY)}, this,
                false, 649, 6);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(49111);
        float rawX = moveMotionEvent.getRawX();
        float rawY = moveMotionEvent.getRawY();
        // The offset is measured from the last handled position, not from the down event. For
        // example, lastRawX 100 and a move to 130 gives offsetX 30, then a move to 135 gives 5.
        float offsetX = rawX - lastRawX;
        float offsetY = rawY - lastRawY;

        // Compound assignment to the int x and y truncates the float sum, so 10 + 2.7 stores 12.
        layoutParams.x += offsetX;
        layoutParams.y += offsetY;
        windowManager.updateViewLayout(this, layoutParams);
        // Moving the reference point forward keeps the next offset incremental.
        lastRawX = rawX;
        lastRawY = rawY;
        AppMethodBeat.o(49111);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent downMotionEvent,
            MotionEvent moveMotionEvent, float velocityX, float velocityY) {
        return false;
    }
}

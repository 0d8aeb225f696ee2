/*
 * A touch listener that turns raw touch events into single-click, double-click, long-press and
 * touch-down callbacks for one list position. ACTION_DOWN counts taps and compares tap times
 * against a 300ms window. It also schedules a long-press runnable 600ms out. ACTION_UP may post a
 * single-click runnable. Movement beyond a 50px slop cancels everything. All pending work goes
 * through one Handler, and each runnable resets clickCount and isDoubleClick when it fires, so the
 * next tap starts a fresh sequence.
 */
package com.elralix.chatroom.home.widget;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;

public class OnDoubleClickListener implements View.OnTouchListener {
    /**
     * Number of downs since the last reset; reset by a detected double click, a move beyond the
     * slop, or either runnable firing.
     */
    private int clickCount;
    private long lastClickTime;
    private long downTime;
    private long upTime;
    private long currentTime;
    private boolean isDoubleClick = false;
    /**
     * All three delays are milliseconds, compared against System.currentTimeMillis differences.
     */
    private int doubleClickInterval = 300;
    private int longPressDelay = 600;
    private int singleClickDelay = 150;
    private int position;

    /**
     * Slop in pixels, checked per axis against the ACTION_DOWN coordinates.
     */
    private int touchSlop = 50;
    private int moveX;
    private int moveY;
    private int downX;
    private int downY;
    private boolean moved;


    private ClickCallback callback;

    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper, and the
     * runnables run there.
     */
    private Handler handler = new Handler();

    public OnDoubleClickListener(ClickCallback callback, int position){
        AppMethodBeat.i(8870);
        this.callback = callback;
        this.position = position;
        AppMethodBeat.o(8870);
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        AppMethodBeat.i(8871);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;

                if(callback != null) {
                    callback.onTouchDown();
                }
                downTime=System.currentTimeMillis();
                downX =  (int)event.getX();
                downY =  (int)event.getY();

                clickCount++;
                // A new down cancels a pending single click, which lets a second tap replace the
                // first.
                if(singleClickRunnable!= null) {
                    handler.removeCallbacks(singleClickRunnable);
                }
                if(longPressRunnable != null) {
                    // The long press is scheduled on each down; ACTION_UP, ACTION_CANCEL, a large
                    // move or a double click removes it.
                    handler.postDelayed(longPressRunnable, longPressDelay);
                }

                if(1==clickCount){//第一次点击
                    isDoubleClick=false;
                    lastClickTime=System.currentTimeMillis();
                } else{//非第一次点击
                    currentTime= System.currentTimeMillis();
                    // Example: first down at t=1000, second at t=1250 gives 250 ≤ 300, a double
                    // click. A second down at t=1400 instead gives 400, and that down becomes the
                    // new reference time.
                    if(currentTime-lastClickTime<= doubleClickInterval) {
                        //判定为双击
                        isDoubleClick=true;
                        lastClickTime = currentTime;
                        currentTime=0;
                        clickCount=0;
                        handler.removeCallbacks(singleClickRunnable);
                        handler.removeCallbacks(longPressRunnable);
                        if(callback != null) {
                            // isDoubleClickEnabled is asked at each qualifying tap, so the mode
                            // can change at runtime. When disabled, a quick second tap is reported
                            // as a single click.
                            if(callback.isDoubleClickEnabled()) {
                                callback.onDoubleClick(event);
                            } else {
                                callback.onSingleClick();
                            }
                        }

                    } else {
                        isDoubleClick=false;
                        lastClickTime=currentTime;
                        currentTime=0;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                // A release within 600ms cancels the pending long press; a longer hold has already
                // fired it.
                if(upTime - downTime <= longPressDelay ){
                    handler.removeCallbacks(longPressRunnable);
                }

                // Only a short (≤150ms), unmoved tap that did not complete a double click can
                // produce a single click from ACTION_UP.
                if((upTime - downTime <= singleClickDelay) && (!isDoubleClick) && !moved){
                    int delay = singleClickDelay;
                    if(callback != null) {
                        // with double click enabled no single click is posted here
                        if(callback.isDoubleClickEnabled()){
                            break;
                        } else {
                            // With double clicks off there is no second tap to wait for, so the
                            // click is posted with no delay. With a null callback the 150ms
                            // default stays.
                            delay = 0;
                        }
                    }
                    handler.postDelayed(singleClickRunnable, delay);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops only the long press; a single click already posted by
                // ACTION_UP can still run.
                handler.removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                moveY = (int) event.getY();

                int xGap =  Math.abs(moveX - downX);
                int yGap =  Math.abs(moveY - downY);
                // Exceeding the slop on either axis turns the gesture into a drag. It clears
                // pending callbacks and sets moved so the coming ACTION_UP posts no click.
                if(xGap > touchSlop || yGap > touchSlop){
                    handler.removeCallbacks(longPressRunnable);
                    handler.removeCallbacks(singleClickRunnable);
                    isDoubleClick=false;
                    clickCount=0;
                    moved = true;
                }

                break;
        }
        AppMethodBeat.o(8871);
        return true;
    }

    /**
     * After a long press the hold time already exceeds 150ms, so the following ACTION_UP cannot
     * also produce a single click.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(8868);
            clickCount=0;
            isDoubleClick=false;
            if(callback != null) {
                callback.onLongPress(position);
            }
            AppMethodBeat.o(8868);
        }
    };
    private Runnable singleClickRunnable = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(8869);
            clickCount=0;
            isDoubleClick=false;

            if(callback != null) {
                callback.onSingleClick();
            }
            AppMethodBeat.o(8869);
        }
    };

    /**
     * Receiver of the detected gestures; onTouchDown is called on every ACTION_DOWN before any
     * click logic runs.
     */
    public interface ClickCallback{
        boolean isDoubleClickEnabled();
        void onDoubleClick(MotionEvent event);
        void onLongPress(int position);
        void onTouchDown();
        void onSingleClick();
    }
}

/*
 * A hold-to-record button that turns touch events into recording states and reports them through
 * IRecordCallback. Pressing down enters the pressed state. Dragging beyond the allowed area
 * switches to will-cancel, and coming back into range returns to recording. Lifting the finger
 * calls onRecordCancel when in will-cancel and onRecordStop otherwise, then returns to idle. Until
 * setPermissionsGranted(true) is called, touches only ask for permission, and abortRecording marks
 * the current gesture as interrupted.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class PressRecordAudioView extends View {

    public static final int STATUS_IDLE = 0x64; //空闲
    public static final int STATUS_RECORDING = 0x65; //录音
    public static final int STATUS_PRESSED = 0x68; //按住
    public static final int STATUS_WILL_CANCEL = 0x66; //取消
    public static final int STATUS_PREPARE = 0x67; // 准备就绪

    /**
     * Extra slack in pixels above and below the view, in touch coordinates, before a drag counts
     * as leaving it.
     */
    private static final int CANCEL_MARGIN = 50;

    private int status = STATUS_IDLE; //当前状态
    private boolean longPressed = false;
    private boolean recordingStarted = false; // 标记录音开始
    private boolean interrupted = false; // 标记录音中断
    private boolean touchEnabled = true; // 手指触摸响应
    private IRecordCallback recordCallback;
    private int pendingDuration = 0;
    private boolean permissionsGranted = false;

    public PressRecordAudioView(Context context) {
        super(context);
        initView();
    }

    public PressRecordAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PressRecordAudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPressed = true;
                // Returning false leaves the long click unconsumed; the flag only records that one
                // happened.
                return false;
            }
        });
        setCurrentStatus(STATUS_IDLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        // Each touch event while permission is missing asks the callback again, and the event goes
        // on to the default handling.
        if (!permissionsGranted) {
            if (recordCallback != null) {
                recordCallback.onRequestPermission();
            }
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                interrupted = false;
                setCurrentStatus(STATUS_PRESSED);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // All these branches reduce to one rule: an interrupted gesture stops with mode 1,
                // and otherwise the mode is 0 in will-cancel and 1 in any other status. For
                // example, releasing after dragging well above the view cancels.
                if (longPressed || interrupted) {
                    if (interrupted) {
                        stopRecording(1);
                    } else if (recordingStarted) {
                        if (status == STATUS_WILL_CANCEL) {
                            stopRecording(0);
                        } else {
                            stopRecording(1);
                        }
                    } else {
                        // While in the will-cancel state the mode is 0 (cancel), otherwise 1 (stop).
                        stopRecording(status == STATUS_WILL_CANCEL ? 0 : 1);
                    }
                } else {
                    stopRecording(status == STATUS_WILL_CANCEL ? 0 : 1);
                }
                longPressed = false;
                recordingStarted = false;
                setCurrentStatus(STATUS_IDLE);
                break;
            case MotionEvent.ACTION_MOVE:
                // recordingStarted is set when ACTION_DOWN enters the pressed state, so moves are
                // tracked only during a press that has not been aborted.
                if (!recordingStarted || interrupted) {
                    break;
                }
                if (isTouchOutside(x, y)) {
                    setCurrentStatus(STATUS_WILL_CANCEL);
                } else {
                    setCurrentStatus(STATUS_RECORDING);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void setCurrentStatus(int newStatus) {
        // Repeated statuses are ignored, so the callback fires only on transitions. Entering
        // pressed or recording marks recording as started, and going idle clears the long-press
        // flag.
        if (status != newStatus) {
            switch (newStatus) {
                case STATUS_RECORDING:
                case STATUS_PRESSED:
                    recordingStarted = true;
                    break;
                case STATUS_IDLE:
                    longPressed = false;
                    break;
            }
            status = newStatus;
            if (recordCallback != null) {
                recordCallback.onStatusChanged(newStatus);
            }
        }
    }


    /**
     * 检测触摸点是否在区域外
     */
    private boolean isTouchOutside(int x, int y) {
        // Horizontally the view's own bounds apply with no margin, while vertically 50 pixels of
        // slack are allowed. For a height of 100, a y of -40 or 140 is inside and -60 is outside.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < -CANCEL_MARGIN || y > getHeight() + CANCEL_MARGIN) {
            return true;
        }
        return false;
    }

    public void setPermissionsGranted(boolean permissionsGranted) {
        this.permissionsGranted = permissionsGranted;
    }

    public void setRecordCallback(IRecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    public void abortRecording() {
        interrupted = true;
        setCurrentStatus(STATUS_IDLE);
    }

    private void stopRecording(int mode) {
        if (recordCallback != null) {
            // Mode 0 means cancel; any other value means stop.
            if (mode == 0) {
                recordCallback.onRecordCancel();
            } else {
                recordCallback.onRecordStop();
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public void setCanTouch(boolean autoCancel) {
        this.touchEnabled = autoCancel;
    }

    public interface IRecordCallback {

        void onStatusChanged(int newStatus);

        boolean isPermissionGranted();

        void onRequestPermission();

        void onRecordStop();

        void onRecordCancel();
    }
}

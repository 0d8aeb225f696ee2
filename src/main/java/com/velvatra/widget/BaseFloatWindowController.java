/*
 * Manages a draggable floating overlay and a full-width trash strip at the bottom, both added to
 * the WindowManager as overlay windows. show builds whatever is missing: the trash window, then
 * the drag window with content from the subclass's createDragView, a move zone and drag callbacks.
 * Dragging toward the bottom scales the trash, and a release past halfway destroys both windows
 * and calls moveToTrashListener. destroyWindows saves the drag position in static fields so the
 * next show reopens there, and reset clears it. Windows are added only below Android M or with
 * overlay permission.
 */
package com.velvatra.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.floatwindow.util.FloatWindowUtils;

public abstract class BaseFloatWindowController {

    /**
     * Values passed to onStateChanged: ATTACHED when the drag window is first added, SHOWN and
     * HIDDEN from showDragWindow and hideDragWindow, CLOSED from destroyWindows.
     */
    public static final int STATE_ATTACHED = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_HIDDEN = 3;
    public static final int STATE_CLOSED = 4;
    /**
     * Static, so the saved position is shared by all controllers and outlives destroyWindows; -1
     * in either means no saved value, and updateDragParams falls back to the default corner.
     */
    private static int lastX = -1;
    private static int lastY = -1;
    private WindowManager windowManager;
    private DragFloatWindow<View> dragWindow;
    private TrashFloatWindow trashWindow;
    private MoveToTrashListener moveToTrashListener;
    private FloatWindowStateChangeListener stateChangeListener;
    private Context context;

    public BaseFloatWindowController(Context context) {
        this.context = context;
    }

    /**
     * If the drag window already exists, show takes its update branch, so clearing the saved
     * position here moves the window back to the default corner.
     */
    public void reset() {
        lastX = -1;
        lastY = -1;
        show();
    }

    public void show() {
        // 1. 创建windowManager
        if (this.windowManager == null) {
            this.windowManager = FloatWindowUtils.getWindowManager(getContext());
        }

        // 2. 创建trashWindow
        if (this.trashWindow == null) {
            trashWindow = new TrashFloatWindow(getContext());
            initTrashParams(trashWindow.getWindowParams());
            trashWindow.setVisibility(View.GONE);
            //add trash window to wm
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getContext())) {
                windowManager.addView(trashWindow, trashWindow.getWindowParams());
            }
        }

        // 3. 创建dragWindow, 并添加
        if (this.dragWindow == null) {
            dragWindow = new DragFloatWindow<>(getContext());
            // createDragView is called again below for setCustomView, so a subclass must tolerate
            // repeated calls; this first result is only tested for null.
            if (createDragView(dragWindow) != null) {
                //获取可移动区域，未设置时按默认边距计算
                Rect moveArea = getMoveZone();
                if (moveArea == null) {
                    // Default bottom margin uses the trash height in pixels, as the other branch
                    // does.
                    moveArea = new Rect();
                    moveArea.left = FloatWindowUtils.dipToPx(getContext(), 20);
                    moveArea.right = FloatWindowUtils.dipToPx(getContext(), 20);
                    moveArea.top = FloatWindowUtils.dipToPx(getContext(), 55);
                    if (trashWindow != null) {
                        moveArea.bottom = trashWindow.getWindowHeight();
                    }
                    dragWindow.setMoveZoneRect(moveArea);
                } else {
                    //垃圾桶高度和moveArea比较，取moveArea高度和trashWindow高度的最大值
                    if (trashWindow != null) {
                        // The subclass rect is changed in place; e.g. a bottom of 300 px against a
                        // 200 px trash stays 300, while a bottom of 100 is raised to 200.
                        if (moveArea.bottom > trashWindow.getWindowHeight()) {
                            dragWindow.setMoveZoneRect(moveArea);
                        } else {
                            moveArea.bottom = trashWindow.getWindowHeight();
                            dragWindow.setMoveZoneRect(moveArea);
                        }
                    }

                }
                dragWindow.setCustomView(createDragView(dragWindow));
            }
            //垃圾桶距离顶部高度
            final int trashTop = FloatWindowUtils.getScreenHeight(getContext()) -
                    FloatWindowUtils.getStatusBarHeight(getContext()) -
                    dragWindow.getWindowHeight() -
                    trashWindow.getWindowHeight();
            // trashTop is screen height minus status bar, drag height and trash height, e.g. 2000
            // - 60 - 150 - 200 = 1590, and is computed once per drag window.
            dragWindow.setWindowTouchListener(new DragFloatWindow.WindowTouchListener() {
                @Override
                public void onDragMove(float x, float y) {
                    AppMethodBeat.i(32606);
                    if (trashWindow == null) {
                        AppMethodBeat.o(32606);
                        return;
                    }
                    if (y > trashTop) {
                        // Scale grows linearly from 0 at trashTop to 1 one trash height lower and
                        // is clamped there; with the numbers above, y 1690 gives 0.5 and y 1900
                        // gives 1.0.
                        float scale = ((float) (y - trashTop)) / (float) trashWindow.getWindowHeight();
                        if (scale > 1.0f) {
                            scale = 1.0f;
                        }
                        trashWindow.setScale(scale);
                    } else {
                        trashWindow.setScale(0.0f);
                    }
                    AppMethodBeat.o(32606);
                }

                @Override
                public void onDragEnd() {
                    AppMethodBeat.i(32607);
                    if (trashWindow != null) {
                        float newTrashScale = trashWindow.getScale();
                        // Only a scale strictly above 0.5 counts as a drop. destroyWindows nulls
                        // trashWindow, so after a drop the hideTrash call below finds nothing to
                        // hide.
                        if (newTrashScale > 0.5f) {
                            destroyWindows();
                            if (moveToTrashListener != null) {
                                moveToTrashListener.onMoveToTrash();
                            }
                        }
                        hideTrash();
                    }
                    AppMethodBeat.o(32607);
                }

                @Override
                public void onDragStart() {
                    AppMethodBeat.i(32607);
                    showTrash();
                    AppMethodBeat.o(32607);
                }
            });
            // 设置dragWindow的参数
            updateDragParams(dragWindow.getWindowParams());

            // STATE_ATTACHED is sent only when the window is actually added; without permission
            // dragWindow stays set but detached, so later show calls take the update branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getContext())) {
                windowManager.addView(dragWindow, dragWindow.getWindowParams());
                //发送状态回调
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(STATE_ATTACHED);
                }
            }
        } else {
            //如果dragWindow已经有了，只需要更新
            updateDragParams(dragWindow.getWindowParams());
            // Only an attached window is updated; one never added due to missing permission is skipped.
            if (dragWindow.isAttachedToWindow()) {
                windowManager.updateViewLayout(dragWindow, dragWindow.getWindowParams());
            }
            dragWindow.setVisibility(View.VISIBLE);
        }
    }

    public void showDragWindow() {
        if (dragWindow != null) {
            dragWindow.setVisibility(View.VISIBLE);
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(STATE_SHOWN);
            }
        }
    }

    public void hideDragWindow() {
        if (dragWindow != null) {
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(STATE_HIDDEN);
            }
            dragWindow.setVisibility(View.GONE);
        }
    }

    /**
     * 销毁当前浮窗
     */
    public void destroyWindows() {
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(STATE_CLOSED);
        }
        if (dragWindow != null && dragWindow.isAttachedToWindow()) {
            // The position is saved only for an attached window with WindowManager params;
            // otherwise lastX and lastY keep their earlier values.
            if (dragWindow.getLayoutParams() instanceof WindowManager.LayoutParams) {
                lastX = ((WindowManager.LayoutParams) dragWindow.getLayoutParams()).x;
                lastY = ((WindowManager.LayoutParams) dragWindow.getLayoutParams()).y;
            }
            windowManager.removeView(dragWindow);
        }
        if (trashWindow != null && trashWindow.isAttachedToWindow()) {
            windowManager.removeView(trashWindow);
        }

        if (dragWindow != null) {
            dragWindow.removeAllViews();
        }
        dragWindow = null;
        trashWindow = null;
    }

    public Context getContext() {
        return this.context;
    }

    public abstract View createDragView(ViewGroup parent);

    /**
     * Deprecated
     */
    @Deprecated
    public void setDestroyListener(DestroyListener destroyListener) {

    }

    /**
     * dragWindow的参数，例如：可以设置背景透明等
     *
     * @param attr dragWindow参数
     */
    private void updateDragParams(WindowManager.LayoutParams attr) {
        attr.type = FloatWindowUtils.getWindowType();
        attr.format = PixelFormat.TRANSPARENT;
        // These flags let touches outside the window reach the windows behind it and keep the
        // overlay from taking key focus.
        attr.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        attr.gravity = Gravity.TOP | Gravity.LEFT;

        attr.width = dragWindow.getWindowWidth();
        attr.height = dragWindow.getWindowHeight();


        if (lastX != -1) {
            attr.x = lastX;
        } else {
            // The default x places the window's right edge one move-zone right margin from the
            // screen edge; e.g. 1080 - 150 - 60 = 870.
            attr.x = FloatWindowUtils.getScreenWidth(context) - dragWindow.getWindowWidth() - dragWindow.getMoveZoneRect().right;
        }
        if (lastY != -1) {
            attr.y = lastY;
        } else {
            // The default y sits above the bottom margin, the status bar and a 2dp gap; e.g. 2000
            // - 200 - 60 - 150 - 6 = 1584.
            attr.y = FloatWindowUtils.getScreenHeight(context) -
                    dragWindow.getMoveZoneRect().bottom -  //底部距离
                    FloatWindowUtils.getStatusBarHeight(context) - //状态高度
                    dragWindow.getWindowHeight() - // 设置拖动view高度
                    FloatWindowUtils.dipToPx(context, 2);
        }


    }

    /**
     * trash window的参数，例如：可以设置背景透明等
     *
     * @param attr trash window参数
     */
    private void initTrashParams(WindowManager.LayoutParams attr) {
        attr.type = FloatWindowUtils.getWindowType();
        attr.format = PixelFormat.TRANSPARENT;
        attr.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        attr.gravity = Gravity.TOP | Gravity.LEFT;

        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = trashWindow.getWindowHeight();
        attr.x = 0;
        // The trash spans the full width and is one trash height tall, with its top at screen
        // height minus status bar height, e.g. 2000 - 60 = 1940.
        attr.y = FloatWindowUtils.getScreenHeight(context) - FloatWindowUtils.getStatusBarHeight(context);
    }

    private void showTrash() {
        // No isShown check: a trash still sliding out of the last drag is shown too, and show
        // slides it back up.
        if (trashWindow != null) {
            trashWindow.show();
        }
    }

    private void hideTrash() {
        if (trashWindow != null && trashWindow.isShown()) {
            trashWindow.hide();
        }
    }

    public void setMoveToTrashListener(MoveToTrashListener moveToTrashListener) {
        this.moveToTrashListener = moveToTrashListener;
    }

    public void setStateChangeListener(FloatWindowStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * 获取可移动区域，默认返回null
     */
    public Rect getMoveZone() {
        // Subclasses return a margin rect; right and bottom are read as distances from the screen
        // edges, and show raises the bottom to at least the trash height.
        return null;
    }

    public interface MoveToTrashListener {
        void onMoveToTrash();
    }

    public interface FloatWindowStateChangeListener {
        void onStateChanged(int state);
    }

    @Deprecated
    public interface DestroyListener {
        void onDestroy();
    }

}

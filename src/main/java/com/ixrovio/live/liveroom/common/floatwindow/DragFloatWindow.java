/*
 * Holds one content view in a window driven directly through WindowManager and lets the user drag
 * that window within screen margins. onInterceptTouchEvent takes a gesture from the children only
 * once it moves moveThreshold on an axis, so taps still reach them. Later moves arrive in
 * onTouchEvent, which adds the raw finger delta to windowParams, clamps it with clampX and clampY
 * and applies it via setWindowPosition; lastTouchX and lastTouchY carry state between these steps.
 * setCustomView should run first, because the clamps subtract the size it records, which is 0
 * until then. Methods other than constructors, getters and setters first return PatchDispatcher's
 * result when it reports isSupported.
 */
package com.ixrovio.live.liveroom.common.floatwindow;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxDeviceUtil;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.util.base.ScreenUtil;

public class DragFloatWindow<T extends View> extends LinearLayout {
    public T customView;// 自定义内容的布局View
    public WindowManager windowManager;// 窗口管理器
    public WindowManager.LayoutParams windowParams;// 窗口属性
    public int windowWidth;// 悬浮窗View的宽度
    public int windowHeight;// 悬浮窗View的高度

    public float lastTouchX;// 记录上一次触屏的X坐标点
    public float lastTouchY;// 记录上一次触屏的Y坐标点
    public final float moveThreshold;// 超过此阀值才能移动

    /**
     * Used as four margins, not as a rectangle: left is the least x, top is the least y, and right
     * and bottom are the gaps kept to the right and bottom screen edges.
     */
    public Rect moveZoneRect;
    /**
     * Cached usable screen height from getFixScreenHeight; 0 or less means it has not been
     * computed yet.
     */
    public int fixedScreenHeight;

    public DragFloatWindow(Context context) {
        this(context, null);
    }

    public DragFloatWindow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DragFloatWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(14882);
        // At a density of 3 this is 6px, and both axes must stay under it for the children to keep
        // the gesture.
        moveThreshold = ScreenUtil.dp2px(getContext(), 2.0F);     // 超过此阀值才能移动
        lastTouchY = 0;// 记录上一次触屏的Y坐标点

        // The field has no initializer, so it is still null here and the defaults are always set:
        // 20dp at both sides, 55dp at the top and 50dp at the bottom.
        if (moveZoneRect == null) {
            moveZoneRect = new Rect();
            moveZoneRect.left = ScreenUtil.dp2px(context, 20F);
            moveZoneRect.right = ScreenUtil.dp2px(context, 20F);
            moveZoneRect.top = ScreenUtil.dp2px(context, 55F);
            moveZoneRect.bottom = ScreenUtil.dp2px(context, 50F);
        }

        windowManager = getWindowManager();// 获取窗口管理器
        // These are fresh parameters with x and y at 0. Only x and y are changed by the methods
        // here, so any other window attribute keeps its LayoutParams default unless a caller sets
        // it through getWindowParams.
        windowParams = new WindowManager.LayoutParams();// 创建布局参数
        AppMethodBeat.o(14882);
    }

    public void setCustomView(T customView) {
        if (PatchDispatcher.dispatch(new Object[]{customView}, this, false, 3321, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(14883);
        this.customView = customView;// 设置自定义内容的布局
        removeAllViews();// 清空当前悬浮窗View的所有子View
        addView(customView);// 把自定义内容的布局View添加到当前悬浮窗View
        // The sizes come straight from the child's layout params, so they are pixel sizes only
        // when set explicitly; MATCH_PARENT (-1) or WRAP_CONTENT (-2) would be used as is by the
        // clamps. Reading after addView lets the parent supply default params when the child had
        // none.
        windowWidth = customView.getLayoutParams().width;// 获取当前悬浮窗的宽
        windowHeight = customView.getLayoutParams().height;// 获取当前悬浮窗的高
        AppMethodBeat.o(14883);
    }

    /**
     * 开始移动悬浮窗
     *
     * @param xInScreen 相对于手机屏幕左上角的X坐标点
     * @param yInScreen 相对于手机屏幕左上角的Y坐标点
     */
    public void setWindowPosition(float xInScreen, float yInScreen) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(xInScreen), new Float(yInScreen)}, this, false, 3321, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(14884);
        // The cast truncates, so 10.9 becomes 10. onTouchEvent carries the dropped fraction in lastTouch.
        windowParams.x = (int) xInScreen;
        windowParams.y = (int) yInScreen;
        Log.d(this.getClass().getSimpleName(), "setWindowPosition****" + "X:" + xInScreen + "Y:" + yInScreen);
        // updateViewLayout needs this view to be already added to windowManager; unlike setWindowX
        // and setWindowY, this method has no isShown check.
        windowManager.updateViewLayout(this, windowParams);// 更新View布局
        AppMethodBeat.o(14884);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{event}, this, false, 3321, 2);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(14886);
        final int action = event.getAction();
        // Raw coordinates are relative to the screen, so they stay steady while the window itself
        // moves; view-relative getX and getY would shift with each window update.
        final float xInScreen = event.getRawX();
        final float yInScreen = event.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时的坐标
                lastTouchX = xInScreen;
                lastTouchY = yInScreen;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchX and lastTouchY stay at the DOWN point when the gesture is
                // intercepted, so the first move in onTouchEvent includes the distance covered
                // before the threshold was passed, and the window catches up with the finger.
                final float distanceX = xInScreen - lastTouchX;
                final float distanceY = yInScreen - lastTouchY;
                // Example at a density of 3: a drift of 4px on x and 1px on y stays under 6px, so
                // the children keep the gesture; 6px on either axis is intercepted.
                if (Math.abs(distanceX) < moveThreshold && Math.abs(distanceY) < moveThreshold) {
                    // 如果有点击事件，不拦截，直接给孩子处理，这样不影响孩子的点击事件
                    break;
                } else {
                    // 直接拦截，拦截之后可以把后续的触摸事件通过 onTouchEvent 返回
                    AppMethodBeat.o(14886);
                    return true;
                }
        }
        // DOWN and moves below the threshold fall through to the LinearLayout default.
        boolean b = super.onInterceptTouchEvent(event);
        AppMethodBeat.o(14886);
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{event}, this, false, 3321, 3);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(14887);
        final int action = event.getAction();
        final float xInScreen = event.getRawX();
        final float yInScreen = event.getRawY();

        switch (action) {
            // Only ACTION_MOVE moves the window; DOWN was already recorded in
            // onInterceptTouchEvent.
            case MotionEvent.ACTION_MOVE:
                final float distanceX = xInScreen - lastTouchX;
                final float distanceY = yInScreen - lastTouchY;
                // 改变View的坐标，产生视觉上的移动效果
                final float targetX = clampX(windowParams.x + distanceX);
                final float targetY = clampY(windowParams.y + distanceY);
                setWindowPosition(targetX, targetY);
                // 重新记录触摸坐标
                lastTouchX = xInScreen - (targetX - windowParams.x);
                lastTouchY = yInScreen - (targetY - windowParams.y);
                break;
        }

        boolean b = super.onTouchEvent(event);
        AppMethodBeat.o(14887);
        return b;
    }

    /**
     * dx is an absolute x, not a delta. The upper bound is tested first, so if windowWidth plus
     * both margins exceeds ScreenUtil.getScreenWidth, that bound wins even when it is below moveZoneRect.left.
     * With ScreenUtil.getScreenWidth at 1080, a right margin of 60 and a width of 300, x is capped at 720.
     */
    public float clampX(float dx) {
        PatchResult proxyResult = PatchDispatcher.dispatch(new Object[]{new Float(dx)}, this, false, 3321, 4);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        AppMethodBeat.i(14888);
        float left = dx;
        if (left > ScreenUtil.getScreenWidth(getContext()) - moveZoneRect.right - windowWidth) {
            left = ScreenUtil.getScreenWidth(getContext()) - moveZoneRect.right - windowWidth;
        } else if (left < moveZoneRect.left) {
            left = moveZoneRect.left;
        }
        AppMethodBeat.o(14888);
        return left;
    }

    /**
     * Same scheme as clampX on the y axis, bounded by getFixScreenHeight, with the upper bound
     * again tested first. With a fixed height of 2260, a bottom margin of 150 and a window height
     * of 400, y is capped at 1710, and values below moveZoneRect.top are raised to it.
     */
    public float clampY(float dy) {
        PatchResult proxyResult = PatchDispatcher.dispatch(new Object[]{new Float(dy)}, this, false, 3321, 5);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        AppMethodBeat.i(14889);
        float top = dy;
        if (top > getFixScreenHeight() - moveZoneRect.bottom - windowHeight) {
            top = getFixScreenHeight() - moveZoneRect.bottom - windowHeight;
        } else if (top < moveZoneRect.top) {
            top = moveZoneRect.top;
        }
        AppMethodBeat.o(14889);
        return top;
    }

    /**
     * Stores x without clamping. The window is updated only while isShown is true; otherwise the
     * value simply waits in windowParams.
     */
    public void setWindowX(float dx) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(dx)}, this, false, 3321, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(14890);
        windowParams.x = (int) dx;
        if (isShown()) {
            windowManager.updateViewLayout(this, windowParams);// 更新View布局
        }
        AppMethodBeat.o(14890);
    }

    /**
     * Same as setWindowX, for y.
     */
    public void setWindowY(float dy) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(dy)}, this, false, 3321, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(14892);
        windowParams.y = (int) dy;
        if (isShown()) {
            windowManager.updateViewLayout(this, windowParams);// 更新View布局
        }
        AppMethodBeat.o(14892);
    }

    /**
     * Computed on the first call and cached, so later changes such as rotation are not picked up;
     * a result of 0 or less is computed again next time. It starts from the QMUI screen height.
     * When that height is below the usable height, it adds the status bar height on Huawei or
     * Xiaomi devices whose notch-setting check returns true. It then subtracts the status bar
     * height. Example: 2340 with an 80px status bar and neither device case gives 2260.
     */
    public int getFixScreenHeight() {
        PatchResult proxyResult = PatchDispatcher.dispatch(new Object[0], this, false, 3321, 8);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        AppMethodBeat.i(14893);
        if (fixedScreenHeight <= 0) {
            fixedScreenHeight = com.qmuiteam.qmui.util.QMUIDisplayHelper.getScreenHeight(getContext());
            if (fixedScreenHeight < com.qmuiteam.qmui.util.QMUIDisplayHelper.getUsefulScreenHeight(this)) {
                if (LuxDeviceUtil.isHuawei() && com.qmuiteam.qmui.util.QMUIDisplayHelper.huaweiIsNotchSetToShowInSetting(getContext())) {
                    fixedScreenHeight += LuxStatusBarHelper.getStatusBarHeight(getContext());
                }
                if (com.qmuiteam.qmui.util.QMUIDeviceHelper.isXiaomi() && com.qmuiteam.qmui.util.QMUIDisplayHelper.xiaomiIsNotchSetToShowInSetting(getContext())) {
                    fixedScreenHeight += LuxStatusBarHelper.getStatusBarHeight(getContext());
                }
            }
            fixedScreenHeight -= LuxStatusBarHelper.getStatusBarHeight(getContext());
        }
        int i = fixedScreenHeight;
        AppMethodBeat.o(14893);
        return i;
    }

    /**
     * Each call does a fresh getSystemService lookup; the constructor calls it once and stores the
     * result in windowManager.
     */
    public WindowManager getWindowManager() {
        PatchResult proxyResult = PatchDispatcher.dispatch(new Object[0], this, false, 3321, 9);
        if (proxyResult.isSupported) {
            return (WindowManager) proxyResult.result;
        }
        AppMethodBeat.i(14894);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        AppMethodBeat.o(14894);
        return windowManager;
    }

    public T getCustomView() {
        return customView;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public Rect getMoveZoneRect() {
        return moveZoneRect;
    }

    /**
     * The rect is kept by reference and read by the clamps on every move, so changes to it apply
     * from the next drag step. It must not be null, since the clamps read its fields.
     */
    public void setMoveZoneRect(Rect moveZoneRect) {
        this.moveZoneRect = moveZoneRect;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }
}

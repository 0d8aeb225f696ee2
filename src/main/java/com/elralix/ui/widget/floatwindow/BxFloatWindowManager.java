/*
 * Holds one process-wide set of window parameters for a 74dp-square floating view, placed at first
 * near the bottom-right corner. floatListener moves the view by writing positions into
 * layoutParams and calling updateViewLayout. It acts only when windowManager, layoutParams and
 * floatWindow are all set and the view is attached to a window.
 */
package com.elralix.ui.widget.floatwindow;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.util.base.ScreenUtil;

public class BxFloatWindowManager {

    /**
     * Holder idiom: instance is built the first time Inner is accessed, and JVM class
     * initialization runs that once even across threads.
     */
    public static class Inner {
        public static BxFloatWindowManager instance;

        static {
            AppMethodBeat.i(61432);
            instance = new BxFloatWindowManager();
            AppMethodBeat.o(61432);
        }
    }

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public BxFloatWindow floatWindow;
    public BxFloatWindow.OnFloatListener floatListener = new BxFloatWindow.OnFloatListener() {
        @Override
        public void onFloatMoved(float x, float y) {
            if(PatchDispatcher.dispatch(new Object[]{new Float(x),new Float(y)},this,false,16019,0).isSupported){return;}
            AppMethodBeat.i(61428);
            // updateViewLayout is skipped for a detached view, so a move arriving before
            // attachment or after removal changes nothing.
            if (windowManager != null && layoutParams != null && floatWindow != null && floatWindow.isAttachedToWindow()) {
                // The int casts drop fractions: 120.7 becomes 120.
                layoutParams.x = (int) x;
                layoutParams.y = (int) y;
                windowManager.updateViewLayout(floatWindow, layoutParams);
            }
            AppMethodBeat.o(61428);
        }
    };


    private BxFloatWindowManager() {
        AppMethodBeat.i(61434);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = BxFloatHelper.getWindowType();
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = ScreenUtil.dp2px(74.0F);
        layoutParams.height = ScreenUtil.dp2px(74.0F);
        try {
            // Not focusable, so key input stays with the app underneath; not touch modal, so
            // touches outside the view pass to the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Places the 74dp-wide view flush against the right edge: on a 1080px-wide screen at 2x
        // density, x = 1080 - 148 = 932.
        layoutParams.x = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(74.0F);
        // Lifts the view a further 66dp above the bottom edge.
        layoutParams.y = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(74.0F) - ScreenUtil.dp2px(66.0F);
        AppMethodBeat.o(61434);
    }
}

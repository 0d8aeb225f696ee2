/*
 * Turns codes posted by the wheel's timer tasks into wheel actions on the thread whose Looper
 * created this handler: 1000 redraws, 2000 starts smoothScroll(1) once inertia ends, 3000 calls
 * onScrollEnd, and any other code does nothing.
 */
package com.ixrovio.doric.widget.picker;

import android.os.Handler;
import android.os.Message;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 绘制/弹性回弹/滚轮停止
 */
public final class XxqLuxPickerMessageHandler extends Handler {

    public final XxqLuxPickerWheelView wheelView;

    public XxqLuxPickerMessageHandler(XxqLuxPickerWheelView wheelView) {
        super();
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message message) {
        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 10273, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(26519);
        // The chain tests 1000 and then excludes 2000, so the final else branch is the 2000 case.
        int what = message.what;
        if (what == 1000) {
            wheelView.invalidate();
        } else if (what != 2000) {
            if (what == 3000) {
                wheelView.onScrollEnd();
            }
        } else {
            wheelView.smoothScroll(1);
        }
        AppMethodBeat.o(26519);
    }
}

package com.ixrovio.beauty.thirdparty.core.util;

import android.view.OrientationEventListener;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class OrientationSensor$1 extends OrientationEventListener {
    protected OrientationSensor$1() {
        super(null);
    }

    @Override // android.view.OrientationEventListener
    public void onOrientationChanged(int newOrientation) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(newOrientation)}, this, false, 12176, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(11952);
        // -1 is ORIENTATION_UNKNOWN. The last stored orientation is kept.
        if (newOrientation == -1) {
            AppMethodBeat.o(11952);
            return;
        }
        // 取整到最近的 90 度
        int roundedOrientation = (((newOrientation + 45) / 90) * 90) % 360;
        if (roundedOrientation != OrientationSensor.getOrientation()) {
            OrientationSensor.setOrientation(roundedOrientation);
        }
        AppMethodBeat.o(11952);
    }
}

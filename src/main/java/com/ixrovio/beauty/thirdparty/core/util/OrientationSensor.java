/*
 * Keeps the device orientation, rounded to a multiple of 90, in one static field shared across the
 * process. RoundedOrientationListener writes it from sensor callbacks, and getOrientation and
 * toRotation read it. toRotation maps 90, 180 and 270 to the matching clockwise constants and
 * every other value, including 0, to CLOCKWISE_ROTATE_0. The listener only receives callbacks
 * after its enable method has been called.
 */
package com.ixrovio.beauty.thirdparty.core.util;

import android.view.OrientationEventListener;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.EnvironmentService;

/**
 * <p> 功能: 获取当前方向的帮助类 </p>
*/

public class OrientationSensor {
    public static int orientation = 0;

    public static int getOrientation() {
        return orientation;
    }

    public static EffectsSDKEffectConstants.Rotation toRotation() {
        switch (orientation) {
            case 90:
                return EffectsSDKEffectConstants.Rotation.CLOCKWISE_ROTATE_90;
            case 180:
                return EffectsSDKEffectConstants.Rotation.CLOCKWISE_ROTATE_180;
            case 270:
                return EffectsSDKEffectConstants.Rotation.CLOCKWISE_ROTATE_270;
            default:
                return EffectsSDKEffectConstants.Rotation.CLOCKWISE_ROTATE_0;
        }
    }

    /**
     * Returns the value it was given.
     */
    public static int setOrientation(int orientation) {
        OrientationSensor.orientation = orientation;
        return orientation;
    }

    public static class RoundedOrientationListener extends OrientationEventListener {
        protected RoundedOrientationListener() {
            // Registers against the context held by EnvironmentService.
            super(EnvironmentService.getInstance().getContext());
        }

        @Override // android.view.OrientationEventListener
        public void onOrientationChanged(int newOrientation) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(newOrientation)}, this, false, 12176, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(11952);
            // The last stored orientation is kept.
            if (newOrientation == ORIENTATION_UNKNOWN) {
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
}

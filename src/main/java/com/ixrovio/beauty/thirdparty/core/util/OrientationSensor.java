package com.ixrovio.beauty.thirdparty.core.util;

import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;

/**
 * <p> 功能: 获取当前方向的帮助类 </p>
*/

public class OrientationSensor {
    /**
     * Degrees, written by setOrientation. toRotation recognises only 0, 90, 180 and 270.
     */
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
            // Any other value, including negative or unrounded angles, maps to no rotation.
            default:
                return EffectsSDKEffectConstants.Rotation.CLOCKWISE_ROTATE_0;
        }
    }

    public static int setOrientation(int orientation) {
        OrientationSensor.orientation = orientation;
        return orientation;
    }

}

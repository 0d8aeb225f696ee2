package com.ixrovio.beauty.thirdparty.core.lens;

import android.content.Context;

import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;

/**
 * 图像质量模块的管理类.
 */
public class ImageQualityManager implements ImageQualityInterface {

    /**
     * A shared static default, so changing it affects every ImageQualityManager.
     */
    public static EffectsSDKEffectConstants.LensVideoAlgType defaultAlgType = EffectsSDKEffectConstants.LensVideoAlgType.SR_R15_TYPE;

    public Context context;

}

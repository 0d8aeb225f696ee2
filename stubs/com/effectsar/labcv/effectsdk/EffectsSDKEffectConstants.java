// Stand-in for the EffectsAR (BytePlus) effect SDK's EffectsSDKEffectConstants: the texture formats, rotations and lens algorithm types that the beauty code passes around.
package com.effectsar.labcv.effectsdk;

public class EffectsSDKEffectConstants {
    public enum TextureFormat {
        Texure2D,
        Texture_Oes
    }

    public enum Rotation {
        CLOCKWISE_ROTATE_0,
        CLOCKWISE_ROTATE_90,
        CLOCKWISE_ROTATE_180,
        CLOCKWISE_ROTATE_270
    }

    public enum LensVideoAlgType {
        SR_R15_TYPE
    }
}

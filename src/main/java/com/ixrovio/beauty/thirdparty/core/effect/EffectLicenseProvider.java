package com.ixrovio.beauty.thirdparty.core.effect;

/**
 * 特效模块所需的授权信息，由外部提供.
 */
public interface EffectLicenseProvider {
}

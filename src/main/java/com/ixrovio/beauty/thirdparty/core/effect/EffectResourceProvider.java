package com.ixrovio.beauty.thirdparty.core.effect;

import com.ixrovio.beauty.thirdparty.core.algorithm.base.AlgorithmResourceProvider;

/**
 * 定义特效模块所需的外部资源，由外部以合适的方式提供.
 */
public interface EffectResourceProvider extends AlgorithmResourceProvider {

}

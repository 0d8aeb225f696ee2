package com.ixrovio.beauty.thirdparty.core.algorithm.base;

/**
 * 算法模块所需的外部资源，由外部以合适的方式提供.
 */
public interface AlgorithmResourceProvider {
}

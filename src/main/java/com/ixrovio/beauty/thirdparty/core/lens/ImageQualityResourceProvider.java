package com.ixrovio.beauty.thirdparty.core.lens;

/**
 * 定义image_quality模块所需的外部资源，由外部以合适的方式提供.
 */
public interface ImageQualityResourceProvider {

}

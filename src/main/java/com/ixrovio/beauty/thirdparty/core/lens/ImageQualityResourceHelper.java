package com.ixrovio.beauty.thirdparty.core.lens;

/**
 * 为image_quality算法相关的资源处理提供辅助类
 */
public class ImageQualityResourceHelper implements ImageQualityResourceProvider {

}

/*
 * Declares a result holder whose defaults are quality code -1 and zero sharpen and denoise levels.
 */
package com.ixrovio.beauty.thirdparty.core.lens;

/**
 * ImageQuality模块的接口声明，用来定义对外接口使用
 */
public interface ImageQualityInterface {
    class ImageQualityResult {
        public int qualityCode = -1;
        public int sharpenLevel = 0;
        public int denoiseLevel = 0;
    }
}

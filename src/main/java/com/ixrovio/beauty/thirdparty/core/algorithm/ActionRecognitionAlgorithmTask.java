package com.ixrovio.beauty.thirdparty.core.algorithm;

import com.ixrovio.beauty.thirdparty.core.algorithm.base.AlgorithmResourceProvider;

/**
 * 动作识别算法任务.
 */
public class ActionRecognitionAlgorithmTask {

    /**
     * 动作识别所需的外部资源.
     */
    public interface ActionRecognitionResourceProvider extends AlgorithmResourceProvider {
    }
}

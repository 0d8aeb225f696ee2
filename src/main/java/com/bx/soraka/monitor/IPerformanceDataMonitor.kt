package com.bx.soraka.monitor

/**
 * @Description: 性能监控系统组件共同接口
 */
interface IPerformanceDataMonitor : ISceneManager {

    /**
     * 立即触发采样一次，并在当前的场景中添加到上报队列
     */
    fun triggerSample()
}

package com.bx.soraka.monitor

/**
 * 场景管理接口
 */
interface ISceneManager {

    /**
     * 开始采集性能的场景
     */
    fun startScene(scene: Scene): Boolean

    /**
     * 结束某个场景
     */
    fun endScene(sceneName: String): Boolean
}

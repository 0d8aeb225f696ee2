/*
 * Plugin observer that receives each reward broadcast as a string.
 */
package com.velvatra.sona.plugin.observer

interface RewardObserver : PluginObserver {

    /*
     奖励的广播回调，
     需根据不同奖励类型，自定义拼装支持的效果
      */
    fun onRewardReceived(reward: String)
}

/*
 * Delivers reward notifications from the room's connection messages to an app-side observer.
 * dispatchMessage keeps only CONNECT_REV_MESSAGE messages in the REWARD group that have a non-null
 * body, and passes that body string to onRewardReceived. onRewardReceived posts the observer call
 * through the room driver only while the driver reports itself active. configure stores a non-null
 * RewardConfig on the driver, and release clears registrations and drops the observer.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.RewardPlugin
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.RewardConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.RewardObserver

internal class RewardPluginDelegate(val roomDriver: RoomDriver) : SonaPluginDelegate(), RewardPlugin, RewardObserver {

    private var observer: RewardObserver? = null

    override fun getType(): PluginEnum = PluginEnum.REWARD

    override fun configure(config: RewardConfig?): SonaPlugin<RewardConfig, RewardObserver> {
        config?.let { roomDriver.provide(it) }
        return this
    }

    override fun setObserver(observer: RewardObserver?) {
        this.observer = observer
    }

    override fun onRewardReceived(reward: String) {
        // When the driver is not active, the reward is discarded rather than queued.
        if (roomDriver.isActive()) {
            roomDriver.post(Runnable {
                observer?.onRewardReceived(reward)
            })
        }
    }

    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        msgType?.let {
            when (it) {
                ComponentMessage.CONNECT_REV_MESSAGE -> {
                    // A null message returns early, and every message type other than
                    // CONNECT_REV_MESSAGE falls into the empty else branch.
                    val connectionMessage = message as ConnectionMessage? ?: return
                    if (connectionMessage.group == MessageGroupEnum.REWARD) {
                        connectionMessage.message?.let {
                            onRewardReceived(it)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun release() {
        super.release()
        // Posted runnables read the observer when they run, so a reward posted before release but
        // run afterwards reaches no one.
        observer = null
    }
}

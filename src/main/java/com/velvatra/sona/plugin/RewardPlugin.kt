/*
 * Tags a SonaPlugin over RewardConfig and RewardObserver with PluginEnum.REWARD and adds no
 * methods.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.RewardConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.RewardObserver

@SonaPluginAnnotation(PluginEnum.REWARD)
interface RewardPlugin:SonaPlugin<RewardConfig,RewardObserver>

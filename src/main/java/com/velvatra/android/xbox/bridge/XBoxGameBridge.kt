/*
 * Contract for a game bridge: send a named action with optional JSON and callback toward the game,
 * accept a plugin factory, and expose the helper that holds its fetchers.
 */
package com.velvatra.android.xbox.bridge

import com.velvatra.android.xbox.bridge.helper.GameBridgeHelper
import com.velvatra.android.xbox.bridge.plugin.XBoxPluginFactory
import com.velvatra.android.xbox.core.Callback

interface XBoxGameBridge {

    fun dispatchAction(action: String, dataJson: String?, callback: Callback?)

    fun registerPluginFactory(pluginFactory: XBoxPluginFactory)

    fun getBridgeHelper(): GameBridgeHelper

}

/*
 * findFragmentManager yields the configured activity's support FragmentManager, or null without a
 * config, an activity or a FragmentActivity; showToast passes any message to ToastHelper.
 */
package com.velvatra.sona.component.internel.game

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.velvatra.sona.component.internel.game.helper.ToastHelper
import com.velvatra.sona.plugin.config.GameConfig

fun GameComponent.findFragmentManager(): FragmentManager? {
    val activity = acquire(GameConfig::class.java)?.activity
    if (activity == null || activity !is FragmentActivity) {
        return null
    }
    return activity.supportFragmentManager
}

fun showToast(message: Any) {
    ToastHelper.show(message)
}

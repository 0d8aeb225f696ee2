/*
 * A null config defers to a ConfigService flag that defaults to false; otherwise only useYx equal
 * to 1 counts as enabled.
 */
package com.velvatra.hermes.channel.repository.model

import com.velvatra.configservice.ConfigService

fun ImYunxinConfig?.isYunxinEnabled(): Boolean = if (this == null) {
    ConfigService.getInstance().getBoolean("enableLoginNetEaseDefault", false)
} else {
    useYx == 1
}

/*
 * Serializable holder that pairs an optional custom parameter with a mutable list of content
 * entries, both null by default.
 */
package com.velvatra.demeter.entity

import java.io.Serializable

class DemeterEntity(
    var customParam:CustomParam? = null,
    var content: MutableList<ContentEntity>? = null
):Serializable

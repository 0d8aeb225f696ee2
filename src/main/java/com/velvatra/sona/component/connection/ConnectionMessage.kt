/*
 * Message with a group, optional text and item, defaulting to BASIC, null and UNKNOWN.
 */
package com.velvatra.sona.component.connection

/**
 *备注:消息体
 **/
class ConnectionMessage constructor(
    var group: MessageGroupEnum,
    var message: String?,
    var item: MessageItemEnum
) {
    constructor() : this(MessageGroupEnum.BASIC, null, MessageItemEnum.UNKNOWN)
}

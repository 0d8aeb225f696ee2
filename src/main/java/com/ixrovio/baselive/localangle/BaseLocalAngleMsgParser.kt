package com.ixrovio.baselive.localangle

import com.ixrovio.baselive.im.msg.AbsCRoomMessage

/**
 * 角标消息转为 IM 消息的解析器
 */
abstract class BaseLocalAngleMsgParser<T> {

    /**
     * @param t 待解析的数据
     */
    abstract fun parse(t: T): List<AbsCRoomMessage>
}

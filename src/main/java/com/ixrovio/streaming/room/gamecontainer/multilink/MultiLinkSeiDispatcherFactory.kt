package com.ixrovio.streaming.room.gamecontainer.multilink

/**
 * 连麦 sei 消息发送器
 */
internal val MultiLinkSeiDispatcherFactory = { StmMultiLinkSEIDispatch() }

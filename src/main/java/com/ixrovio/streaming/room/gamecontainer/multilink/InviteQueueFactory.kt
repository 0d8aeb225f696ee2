package com.ixrovio.streaming.room.gamecontainer.multilink

import com.ixrovio.baselive.im.msg.MultiLinkBeInviteMsg

import java.util.LinkedList

/**
 * 连麦被邀请消息队列
 */
internal val InviteQueueFactory = { LinkedList<MultiLinkBeInviteMsg>() }

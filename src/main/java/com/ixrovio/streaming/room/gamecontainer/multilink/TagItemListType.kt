package com.ixrovio.streaming.room.gamecontainer.multilink

import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.im.msg.MultiLinkTagItem

/**
 * 连麦标签泛型
 */
internal class TagItemListType : TypeToken<List<MultiLinkTagItem>>()

package com.ixrovio.baselive.user.model

/**
 * 消息中 labelList 字段解析出的标签列表
 */
class LabelList : ArrayList<UserLabel>()
